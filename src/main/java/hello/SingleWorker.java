package hello;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;

public class SingleWorker extends Thread {

    private HelloMidlet mMIDlet;
    public String mURL;
    private int bytesHttptranfer;
    private HttpConnection mHttpConnection;
    private boolean mTrucking;
    private boolean mCancel;
    private boolean mGo;

    public SingleWorker(HelloMidlet midlet, String url) {
        mMIDlet = midlet;
        mURL = url;
        mTrucking = true;
    }

    public int getbytesHttpTransfer() {
        return bytesHttptranfer;
    }

    
    public void run() {
        while (mTrucking) {
            synchronized (this) {
                try {
                    if (!mGo) {
                        wait();
                    }
                } catch (InterruptedException ie) {
                }
                mGo = false;
            }
            
            if (mTrucking) {
                connect();
            }
        }
    }

    public synchronized void go() {
        mGo = true;
        notify();
    }

    public void cancel() {
        try {
            mCancel = true;
            if (mHttpConnection != null) {
                ((Connection) mHttpConnection).close();
            }
        } catch (IOException ignored) {
        }
    }

    public synchronized void stopWorker() {
        mTrucking = false;
        notify();
    }

    private void connect() {
        mCancel = false;
        InputStream in = null;
        try {
             
            mHttpConnection = (HttpConnection) Connector.open(mURL);
            mHttpConnection.setRequestProperty("Connection", "close");
            
            in = ((InputConnection) mHttpConnection).openInputStream();
            
            int ch;int i=0;
            StringBuffer b=new StringBuffer();
            while ((ch = in.read()) != -1) {
                 b.append((char)ch);
                 i++;
            }
            bytesHttptranfer=i;
            
            in.close();
            ((Connection) mHttpConnection).close();
            String s = b.toString();
            
            mMIDlet.mostrarPagina(s);
            
        } catch (IOException ioe) {
            try {
                if (in != null) {
                    in.close();
                }
                if (mHttpConnection != null) {
                    ((Connection) mHttpConnection).close();
                }
            } catch (IOException ignored) {}
            if (!mCancel) {
                mMIDlet.networkException(ioe.toString());
            }
            mCancel = false;
        }
        
        
    }
}
