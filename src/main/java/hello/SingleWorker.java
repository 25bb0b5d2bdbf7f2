/*
 * Fetches a URL on a background thread, one request at a time, for the MIDlet. The UI sets mURL
 * and calls go(); run() waits on this object's monitor until mGo is set, clears it, then calls
 * connect(). connect() reads the whole response, stores its byte count and passes the text to
 * mostrarPagina. An IOException goes to networkException unless cancel() closed the connection.
 * stopWorker() clears mTrucking and wakes the loop so it ends.
 */
package hello;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class SingleWorker extends Thread {

    private HelloMidlet mMIDlet;
    public String mURL;
    private int bytesHttpTransfer;
    private HttpConnection mHttpConnection;
    private boolean mTrucking;
    private boolean mCancel;
    private boolean mGo;

    public SingleWorker(HelloMidlet midlet, String url) {
        mMIDlet = midlet;
        mURL = url;
        mTrucking = true;
    }

    public int getBytesHttpTransfer() {
        return bytesHttpTransfer;
    }

    
    public void run() {
        while (mTrucking) {
            synchronized (this) {
                try {
                    // Testing mGo before waiting keeps a go() that came during the last request
                    // from being lost.
                    if (!mGo) {
                        wait();
                    }
                } catch (InterruptedException ie) {
                }
                mGo = false;
            }
            
            // Checked again after waking, since stopWorker() also calls notify.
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
                mHttpConnection.close();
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
            
            in = mHttpConnection.openInputStream();
            
            int ch;int i=0;
            StringBuffer b=new StringBuffer();
            while ((ch = in.read()) != -1) {
                 // Each byte becomes one char without decoding, so a two-byte UTF-8 letter yields
                 // two chars.
                 b.append((char)ch);
                 i++;
            }
            bytesHttpTransfer=i;
            
            in.close();
            mHttpConnection.close();
            
            mMIDlet.mostrarPagina(b.toString());
            
        } catch (IOException ioe) {
            try {
                if (in != null) {
                    in.close();
                }
                if (mHttpConnection != null) {
                    mHttpConnection.close();
                }
            } catch (IOException ignored) {}
            // A failure caused by cancel() closing the connection is not reported.
            if (!mCancel) {
                mMIDlet.networkException(ioe.toString());
            }
            mCancel = false;
        }
        
        
    }
}
