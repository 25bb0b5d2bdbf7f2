package hello;

import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.netbeans.microedition.lcdui.SimpleTableModel;
import org.netbeans.microedition.lcdui.TableItem;
import org.netbeans.microedition.util.Executable;
import org.netbeans.microedition.util.SimpleCancellableTask;

/**
 * Formulario para poder operar con la biblioteca 
 * desde desde el dispositivo
 * */
public class HelloMidlet extends MIDlet implements CommandListener {
    
    private SingleWorker mWorker;
    private static String urlBiblio="http://biblio.example/cgi-bin/koha/j2me/j2me.pl";
    private static String delimiter=";";
    
    private Form Login;//GEN-BEGIN:MVDFields
    private Command exitCommand;
    private TextField textUsuario;
    private TextField textPassword;
    private StringItem helloStringItem;
    private StringItem stringItem1;
    private Command okCommand1;
    private Form Prestamos;
    private TableItem tablePrestamos;
    private SimpleTableModel simpleTablePrestamos;
    private Command okCommand2;
    private Form Reservas;
    private TableItem tableReservas;
    private SimpleTableModel simpleTableReservas;
    private Command okCommand3;
    private Command screenCommand1;
    private Command backCommand1;
    private Command backCommand2;
    private Command exitCommand1;
    private Command okCommand4;
    private Command itemCommand1;
    private Command itemCommand2;
    private Command okCommand5;
    private Command okCommand6;
    private Command screenCommand2;
    private Command screenCommand3;
    private Command okCommand7;
    private Form Renovacion;
    private Command okCommand8;
    private Command backCommand3;
    private StringItem stringItem2;
    private List OrigenDeDatos;
    private Font font1;
    private SimpleCancellableTask simpleCancellableTask1;
    private Form waitConnect;
    private StringItem stringItem3;
    private StringItem stringLoginInfo;
    private Form NotAllowMessage;
    private StringItem stringNotAllowMessage;
    private Command exitCommand2;
    private Command cancelCommand1;
    private StringItem stringBytesTransferidos;//GEN-END:MVDFields
    
    
    /*
     * Crea un thread para manejar las conexiones http 
     */ 
    private void initialize() {
        mWorker = new SingleWorker(this,"");
        mWorker.start();
        getDisplay ().setCurrent (get_Login ());
    }//GEN-LINE:MVDInitBegin
    
    /**
     * Codifica un valor para usarlo como parametro de la URL.
     */
    private static String encode(String s) {
        byte[] bytes;
        try {
            bytes = s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            bytes = s.getBytes();
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int c = bytes[i] & 0xff;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_' || c == '.') {
                sb.append((char) c);
            } else {
                sb.append('%');
                sb.append("0123456789ABCDEF".charAt(c >> 4));
                sb.append("0123456789ABCDEF".charAt(c & 0xf));
            }
        }
        return sb.toString();
    }
    
    /**
     * Manejador de acciones sobre formularios.
     */
    public void commandAction(Command command, Displayable displayable) {
        
        if (displayable == Login) {
            if (command == exitCommand) {
                exitMIDlet();
            }
            else if (command == okCommand1) {
                if(!textUsuario.getString().equals(""))
                    if(!textPassword.getString().equals(""))
                        getDisplay().setCurrent (get_OrigenDeDatos());
            }
        }
        
        else if (displayable == Prestamos) {
            if (command == okCommand2) {
                getDisplay().setCurrent (get_Reservas ());
            }
            else if (command == screenCommand3) {
                getDisplay().setCurrent (get_Renovacion ());
            }
        }
        
        else if (displayable == Reservas) {
            if (command == backCommand2) {
                getDisplay().setCurrent (get_Prestamos ());
            }
            else if (command == exitCommand1) {
                exitMIDlet();
            }
        }
        
        else if (displayable == Renovacion) {
            if (command == backCommand3) {
                getDisplay().setCurrent (get_Prestamos ());
            }
            else if (command == okCommand8) {
                mWorker.mURL=urlBiblio+"?user="+encode(textUsuario.getString())+"&passwd="+encode(textPassword.getString())+"&renewall=1";
                getDisplay().setCurrent(get_waitConnect());
                mWorker.go();
            }
        }
        
        else if (displayable == OrigenDeDatos) {
            if (command == OrigenDeDatos.SELECT_COMMAND) {
                switch (get_OrigenDeDatos().getSelectedIndex()) {
                    
                    
                    case 0:
                        System.out.println(urlBiblio+"?user="+encode(textUsuario.getString()));
                        mWorker.mURL=urlBiblio+"?user="+encode(textUsuario.getString())+"&passwd="+encode(textPassword.getString());
                        getDisplay().setCurrent(get_waitConnect());
                        mWorker.go();
                        break;
                        
                    case 1:
                        getDisplay().setCurrent(get_Prestamos());
                        break;
                }
            }
        }
        
        else if (displayable == NotAllowMessage) {
            if (command == exitCommand2) {
                exitMIDlet();
            }
        }//GEN-END:MVDCmdAct
    }
    
    /**
     * Return the Display instance associated with the MIDlet.
     * @return the Display instance
     */
    public Display getDisplay () {
        return Display.getDisplay(this);
    }
    
    /**
     * Exits the MIDlet.
     */
    public void exitMIDlet() {
        getDisplay ().setCurrent (null);
        destroyApp(true);
        notifyDestroyed();
    }
    
    /**
     * Returns an initiliazed instance of Login component.
     * @return the initialized component instance
     */
    public Form get_Login () {
        if (Login == null) {//GEN-END:MVDGetBegin0
            Login = new Form ("BIBLIO ING", new Item[] { get_helloStringItem(), get_stringLoginInfo(), get_textUsuario(), get_textPassword(), get_stringItem1() });//GEN-BEGIN:MVDGetInit0
            Login.addCommand (get_exitCommand ());
            Login.addCommand (get_okCommand1 ());
            Login.setCommandListener (this);//GEN-END:MVDGetInit0
        }//GEN-BEGIN:MVDGetEnd0
        return Login;
    }//GEN-END:MVDGetEnd0
    
    /**
     * Returns an initiliazed instance of helloStringItem component.
     * @return the initialized component instance
     */
    public StringItem get_helloStringItem () {
        if (helloStringItem == null) {//GEN-END:MVDGetBegin5
            helloStringItem = new StringItem ("Biblioteca Ejemplo", "");//GEN-LINE:MVDGetInit5
        }//GEN-BEGIN:MVDGetEnd5
        return helloStringItem;
    }//GEN-END:MVDGetEnd5
    
    /**
     * Returns an initiliazed instance of exitCommand component.
     * @return the initialized component instance
     */
    public Command get_exitCommand () {
        if (exitCommand == null) {//GEN-END:MVDGetBegin10
            exitCommand = new Command ("Exit", Command.EXIT, 1);//GEN-LINE:MVDGetInit10
        }//GEN-BEGIN:MVDGetEnd10
        return exitCommand;
    }//GEN-END:MVDGetEnd10
    
    /**
     * Returns an initiliazed instance of textUsuario component.
     * @return the initialized component instance
     */
    public TextField get_textUsuario () {
        if (textUsuario == null) {//GEN-END:MVDGetBegin11
            textUsuario = new TextField ("Usuario", null, 120, TextField.ANY);//GEN-LINE:MVDGetInit11
        }//GEN-BEGIN:MVDGetEnd11
        return textUsuario;
    }//GEN-END:MVDGetEnd11
    
    /**
     * Returns an initiliazed instance of textPassword component.
     * @return the initialized component instance
     */
    public TextField get_textPassword () {
        if (textPassword == null) {//GEN-END:MVDGetBegin14
            textPassword = new TextField ("Password", null, 120, TextField.PASSWORD);//GEN-LINE:MVDGetInit14
        }//GEN-BEGIN:MVDGetEnd14
        return textPassword;
    }//GEN-END:MVDGetEnd14
    
    /**
     * Returns an initiliazed instance of stringItem1 component.
     * @return the initialized component instance
     */
    public StringItem get_stringItem1 () {
        if (stringItem1 == null) {//GEN-END:MVDGetBegin17
            stringItem1 = new StringItem ("Importante:", "Los datos del  usuario y passw (si son correctos) serán guardados en el celular para futuros accesos.");//GEN-LINE:MVDGetInit17
        }//GEN-BEGIN:MVDGetEnd17
        return stringItem1;
    }//GEN-END:MVDGetEnd17
    
    /**
     * Returns an initiliazed instance of okCommand1 component.
     * @return the initialized component instance
     */
    public Command get_okCommand1 () {
        if (okCommand1 == null) {//GEN-END:MVDGetBegin20
            okCommand1 = new Command ("Ok", Command.OK, 1);//GEN-LINE:MVDGetInit20
        }//GEN-BEGIN:MVDGetEnd20
        return okCommand1;
    }//GEN-END:MVDGetEnd20
    
    /**
     * Returns an initiliazed instance of Prestamos component.
     * @return the initialized component instance
     */
    public Form get_Prestamos () {
        if (Prestamos == null) {//GEN-END:MVDGetBegin23
            Prestamos = new Form (null, new Item[] { get_tablePrestamos (), get_stringBytesTransferidos() });//GEN-BEGIN:MVDGetInit23
            Prestamos.addCommand (get_okCommand2 ());
            Prestamos.addCommand (get_screenCommand3 ());
            Prestamos.setCommandListener (this);//GEN-END:MVDGetInit23
        }//GEN-BEGIN:MVDGetEnd23
        return Prestamos;
    }//GEN-END:MVDGetEnd23
    
    /**
     * Returns an initiliazed instance of tablePrestamos component.
     * @return the initialized component instance
     */
    public TableItem get_tablePrestamos () {
        if (tablePrestamos == null) {//GEN-END:MVDGetBegin25
            tablePrestamos = new TableItem(this.getDisplay (), " ", get_simpleTablePrestamos ());//GEN-LINE:MVDGetInit25
            tablePrestamos.setTitle("Prestamos");
            tablePrestamos.setValuesFont(get_font1());
        }//GEN-BEGIN:MVDGetEnd25
        return tablePrestamos;
    }//GEN-END:MVDGetEnd25
    
    /**
     * Returns an initiliazed instance of simpleTablePrestamos component.
     * @return the initialized component instance
     */
    public SimpleTableModel get_simpleTablePrestamos () {
        if (simpleTablePrestamos == null) {//GEN-END:MVDGetBegin26
            simpleTablePrestamos = new SimpleTableModel ();//GEN-LINE:MVDGetInit26
            
            simpleTablePrestamos.setValues (new String [][] { { null, null, null, null }, { null, null, null, null }, { null, null, null, null }, { null, null, null, null }, { null, null, null, null }, { null, null, null, null }, { null, null, null, null }, { null, null, null, null } });
            simpleTablePrestamos.setColumnNames (new String [] { "Titulo", "Autor", "Vencim", "RENOVABLE" });
        }//GEN-BEGIN:MVDGetEnd26
        return simpleTablePrestamos;
    }//GEN-END:MVDGetEnd26
    
    /**
     * Returns an initiliazed instance of okCommand2 component.
     * @return the initialized component instance
     */
    public Command get_okCommand2 () {
        if (okCommand2 == null) {//GEN-END:MVDGetBegin30
            okCommand2 = new Command ("Reservas", Command.OK, 1);//GEN-LINE:MVDGetInit30
        }//GEN-BEGIN:MVDGetEnd30
        return okCommand2;
    }//GEN-END:MVDGetEnd30
    
    /**
     * Returns an initiliazed instance of Reservas component.
     * @return the initialized component instance
     */
    public Form get_Reservas () {
        if (Reservas == null) {//GEN-END:MVDGetBegin32
            Reservas = new Form (null, new Item[] { get_tableReservas () });//GEN-BEGIN:MVDGetInit32
            Reservas.addCommand (get_backCommand2 ());
            Reservas.addCommand (get_exitCommand1 ());
            Reservas.setCommandListener (this);//GEN-END:MVDGetInit32
        }//GEN-BEGIN:MVDGetEnd32
        return Reservas;
    }//GEN-END:MVDGetEnd32
    
    /**
     * Returns an initiliazed instance of tableReservas component.
     * @return the initialized component instance
     */
    public TableItem get_tableReservas () {
        if (tableReservas == null) {//GEN-END:MVDGetBegin34
            tableReservas = new TableItem (this.getDisplay (), "", get_simpleTableReservas ());//GEN-LINE:MVDGetInit34
            tableReservas.setTitle("Reservas");
            tableReservas.setValuesFont(get_font1());
            
        }//GEN-BEGIN:MVDGetEnd34
        return tableReservas;
    }//GEN-END:MVDGetEnd34
    
    /**
     * Returns an initiliazed instance of simpleTableReservas component.
     * @return the initialized component instance
     */
    public SimpleTableModel get_simpleTableReservas () {
        if (simpleTableReservas == null) {//GEN-END:MVDGetBegin35
            simpleTableReservas = new SimpleTableModel ();//GEN-LINE:MVDGetInit35
            simpleTableReservas.setValues (new String [][] { { null, null, null, null }, { null, null, null, null }, { null, null, null, null }, { null, null, null, null } });
            simpleTableReservas.setColumnNames (new String [] { "Titulo", "Autor", "DESDE", "Hasta" });
        }//GEN-BEGIN:MVDGetEnd35
        return simpleTableReservas;
    }//GEN-END:MVDGetEnd35
    
    /**
     * Returns an initiliazed instance of okCommand3 component.
     * @return the initialized component instance
     */
    public Command get_okCommand3 () {
        if (okCommand3 == null) {//GEN-END:MVDGetBegin38
            okCommand3 = new Command ("Ok", Command.OK, 1);//GEN-LINE:MVDGetInit38
        }//GEN-BEGIN:MVDGetEnd38
        return okCommand3;
    }//GEN-END:MVDGetEnd38
    
    /**
     * Returns an initiliazed instance of screenCommand1 component.
     * @return the initialized component instance
     */
    public Command get_screenCommand1 () {
        if (screenCommand1 == null) {//GEN-END:MVDGetBegin40
            screenCommand1 = new Command ("Screen", Command.SCREEN, 1);//GEN-LINE:MVDGetInit40
        }//GEN-BEGIN:MVDGetEnd40
        return screenCommand1;
    }//GEN-END:MVDGetEnd40
    
    /**
     * Returns an initiliazed instance of backCommand1 component.
     * @return the initialized component instance
     */
    public Command get_backCommand1 () {
        if (backCommand1 == null) {//GEN-END:MVDGetBegin42
            backCommand1 = new Command ("Back", Command.BACK, 1);//GEN-LINE:MVDGetInit42
        }//GEN-BEGIN:MVDGetEnd42
        return backCommand1;
    }//GEN-END:MVDGetEnd42
    
    /**
     * Returns an initiliazed instance of backCommand2 component.
     * @return the initialized component instance
     */
    public Command get_backCommand2 () {
        if (backCommand2 == null) {//GEN-END:MVDGetBegin47
            backCommand2 = new Command ("Prestamos", Command.BACK, 1);//GEN-LINE:MVDGetInit47
        }//GEN-BEGIN:MVDGetEnd47
        return backCommand2;
    }//GEN-END:MVDGetEnd47
    
    /**
     * Returns an initiliazed instance of exitCommand1 component.
     * @return the initialized component instance
     */
    public Command get_exitCommand1 () {
        if (exitCommand1 == null) {//GEN-END:MVDGetBegin49
            exitCommand1 = new Command ("Exit", Command.EXIT, 1);//GEN-LINE:MVDGetInit49
        }//GEN-BEGIN:MVDGetEnd49
        return exitCommand1;
    }//GEN-END:MVDGetEnd49
    
    /**
     * Returns an initiliazed instance of okCommand4 component.
     * @return the initialized component instance
     */
    public Command get_okCommand4 () {
        if (okCommand4 == null) {//GEN-END:MVDGetBegin51
            okCommand4 = new Command ("Ok", Command.OK, 1);//GEN-LINE:MVDGetInit51
        }//GEN-BEGIN:MVDGetEnd51
        return okCommand4;
    }//GEN-END:MVDGetEnd51
    
    /**
     * Returns an initiliazed instance of itemCommand1 component.
     * @return the initialized component instance
     */
    public Command get_itemCommand1 () {
        if (itemCommand1 == null) {//GEN-END:MVDGetBegin53
            itemCommand1 = new Command ("Item", Command.ITEM, 1);//GEN-LINE:MVDGetInit53
        }//GEN-BEGIN:MVDGetEnd53
        return itemCommand1;
    }//GEN-END:MVDGetEnd53
    
    /**
     * Returns an initiliazed instance of itemCommand2 component.
     * @return the initialized component instance
     */
    public Command get_itemCommand2 () {
        if (itemCommand2 == null) {//GEN-END:MVDGetBegin56
            itemCommand2 = new Command ("Item", Command.ITEM, 1);//GEN-LINE:MVDGetInit56
        }//GEN-BEGIN:MVDGetEnd56
        return itemCommand2;
    }//GEN-END:MVDGetEnd56
    
    /**
     * Returns an initiliazed instance of okCommand5 component.
     * @return the initialized component instance
     */
    public Command get_okCommand5 () {
        if (okCommand5 == null) {//GEN-END:MVDGetBegin60
            okCommand5 = new Command ("Ok", Command.OK, 1);//GEN-LINE:MVDGetInit60
        }//GEN-BEGIN:MVDGetEnd60
        return okCommand5;
    }//GEN-END:MVDGetEnd60
    
    /**
     * Returns an initiliazed instance of okCommand6 component.
     * @return the initialized component instance
     */
    public Command get_okCommand6 () {
        if (okCommand6 == null) {//GEN-END:MVDGetBegin62
            okCommand6 = new Command ("Ok", Command.OK, 1);//GEN-LINE:MVDGetInit62
        }//GEN-BEGIN:MVDGetEnd62
        return okCommand6;
    }//GEN-END:MVDGetEnd62
    
    /**
     * Returns an initiliazed instance of screenCommand2 component.
     * @return the initialized component instance
     */
    public Command get_screenCommand2 () {
        if (screenCommand2 == null) {//GEN-END:MVDGetBegin64
            screenCommand2 = new Command ("Screen", Command.SCREEN, 1);//GEN-LINE:MVDGetInit64
        }//GEN-BEGIN:MVDGetEnd64
        return screenCommand2;
    }//GEN-END:MVDGetEnd64
    
    /**
     * Returns an initiliazed instance of screenCommand3 component.
     * @return the initialized component instance
     */
    public Command get_screenCommand3 () {
        if (screenCommand3 == null) {//GEN-END:MVDGetBegin69
            screenCommand3 = new Command ("Renovar TODOS", Command.SCREEN, 1);//GEN-LINE:MVDGetInit69
        }//GEN-BEGIN:MVDGetEnd69
        return screenCommand3;
    }//GEN-END:MVDGetEnd69
    
    /**
     * Returns an initiliazed instance of okCommand7 component.
     * @return the initialized component instance
     */
    public Command get_okCommand7 () {
        if (okCommand7 == null) {//GEN-END:MVDGetBegin71
            okCommand7 = new Command ("Ok", Command.OK, 1);//GEN-LINE:MVDGetInit71
        }//GEN-BEGIN:MVDGetEnd71
        return okCommand7;
    }//GEN-END:MVDGetEnd71
    
    /**
     * Returns an initiliazed instance of Renovacion component.
     * @return the initialized component instance
     */
    public Form get_Renovacion () {
        if (Renovacion == null) {//GEN-END:MVDGetBegin73
            Renovacion = new Form (null, new Item[] { get_stringItem2 () });//GEN-BEGIN:MVDGetInit73
            Renovacion.addCommand (get_okCommand8 ());
            Renovacion.addCommand (get_backCommand3 ());
            Renovacion.setCommandListener (this);//GEN-END:MVDGetInit73
        }//GEN-BEGIN:MVDGetEnd73
        return Renovacion;
    }//GEN-END:MVDGetEnd73
    
    /**
     * Returns an initiliazed instance of okCommand8 component.
     * @return the initialized component instance
     */
    public Command get_okCommand8 () {
        if (okCommand8 == null) {//GEN-END:MVDGetBegin75
            okCommand8 = new Command ("Renovar", Command.OK, 1);//GEN-LINE:MVDGetInit75
        }//GEN-BEGIN:MVDGetEnd75
        return okCommand8;
    }//GEN-END:MVDGetEnd75
    
    /**
     * Returns an initiliazed instance of backCommand3 component.
     * @return the initialized component instance
     */
    public Command get_backCommand3 () {
        if (backCommand3 == null) {//GEN-END:MVDGetBegin77
            backCommand3 = new Command ("Back", Command.BACK, 1);//GEN-LINE:MVDGetInit77
        }//GEN-BEGIN:MVDGetEnd77
        return backCommand3;
    }//GEN-END:MVDGetEnd77
    
    /**
     * Returns an initiliazed instance of stringItem2 component.
     * @return the initialized component instance
     */
    public StringItem get_stringItem2 () {
        if (stringItem2 == null) {//GEN-END:MVDGetBegin80
            stringItem2 = new StringItem ("Importante:", "La renovacion solo sera posible dentro de la cantidad de dias permitidos, el carnet no tiene que estar vencido y el usuario no tiene que estar suspendido");//GEN-LINE:MVDGetInit80
        }//GEN-BEGIN:MVDGetEnd80
        return stringItem2;
    }//GEN-END:MVDGetEnd80
    
    /**
     * Returns an initiliazed instance of OrigenDeDatos component.
     * @return the initialized component instance
     */
    public List get_OrigenDeDatos () {
        if (OrigenDeDatos == null) {//GEN-END:MVDGetBegin88
            OrigenDeDatos = new List (null, List.IMPLICIT, new String[] { "Obtener Datos Actualizados", "Ver los ultimos Datos" }, new Image[] { null, null });//GEN-BEGIN:MVDGetInit88
            OrigenDeDatos.setCommandListener (this);
            OrigenDeDatos.setSelectedFlags (new boolean[] { false, false });//GEN-END:MVDGetInit88
        }//GEN-BEGIN:MVDGetEnd88
        return OrigenDeDatos;
    }//GEN-END:MVDGetEnd88
    
    /**
     * Returns an initiliazed instance of font1 component.
     * @return the initialized component instance
     */
    public Font get_font1 () {
        if (font1 == null) {//GEN-END:MVDGetBegin90
            font1 = Font.getFont (Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);//GEN-LINE:MVDGetInit90
        }//GEN-BEGIN:MVDGetEnd90
        return font1;
    }//GEN-END:MVDGetEnd90
    
    /**
     * Returns an initiliazed instance of simpleCancellableTask1 component.
     * @return the initialized component instance
     */
    public SimpleCancellableTask get_simpleCancellableTask1 () {
        if (simpleCancellableTask1 == null) {//GEN-END:MVDGetBegin92
            simpleCancellableTask1 = new SimpleCancellableTask ();//GEN-LINE:MVDGetInit92
            simpleCancellableTask1.setExecutable (new Executable () {
                public void execute () throws Exception {
                }
            });
        }//GEN-BEGIN:MVDGetEnd92
        return simpleCancellableTask1;
    }//GEN-END:MVDGetEnd92
    
    /**
     * Returns an initiliazed instance of waitConnect component.
     * @return the initialized component instance
     */
    public Form get_waitConnect () {
        if (waitConnect == null) {//GEN-END:MVDGetBegin94
            waitConnect = new Form (null, new Item[] { get_stringItem3 () });
        }//GEN-BEGIN:MVDGetEnd94
        return waitConnect;
    }//GEN-END:MVDGetEnd94
    
    /**
     * Returns an initiliazed instance of stringItem3 component.
     * @return the initialized component instance
     */
    public StringItem get_stringItem3 () {
        if (stringItem3 == null) {//GEN-END:MVDGetBegin96
            stringItem3 = new StringItem ("WAIT........\n", "........\n");//GEN-LINE:MVDGetInit96
        }//GEN-BEGIN:MVDGetEnd96
        return stringItem3;
    }//GEN-END:MVDGetEnd96
    
    /**
     * Returns an initiliazed instance of stringLoginInfo component.
     * @return the initialized component instance
     */
    public StringItem get_stringLoginInfo () {
        if (stringLoginInfo == null) {//GEN-END:MVDGetBegin98
            stringLoginInfo = new StringItem ("Ingrese usuario y contraseña:", "\n");//GEN-LINE:MVDGetInit98
        }//GEN-BEGIN:MVDGetEnd98
        return stringLoginInfo;
    }//GEN-END:MVDGetEnd98
    
    /**
     * Returns an initiliazed instance of NotAllowMessage component.
     * @return the initialized component instance
     */
    public Form get_NotAllowMessage () {
        if (NotAllowMessage == null) {//GEN-END:MVDGetBegin99
            NotAllowMessage = new Form (null, new Item[] { get_stringNotAllowMessage() });//GEN-BEGIN:MVDGetInit99
            NotAllowMessage.addCommand (get_exitCommand2 ());
            NotAllowMessage.setCommandListener (this);//GEN-END:MVDGetInit99
        }//GEN-BEGIN:MVDGetEnd99
        return NotAllowMessage;
    }//GEN-END:MVDGetEnd99
    
    /**
     * Returns an initiliazed instance of stringNotAllowMessage component.
     * @return the initialized component instance
     */
    public StringItem get_stringNotAllowMessage () {
        if (stringNotAllowMessage == null) {//GEN-END:MVDGetBegin101
            stringNotAllowMessage = new StringItem ("No es posible hacer operaciones debido:\n", "\n");//GEN-LINE:MVDGetInit101
        }//GEN-BEGIN:MVDGetEnd101
        return stringNotAllowMessage;
    }//GEN-END:MVDGetEnd101
    
    /**
     * Returns an initiliazed instance of exitCommand2 component.
     * @return the initialized component instance
     */
    public Command get_exitCommand2 () {
        if (exitCommand2 == null) {//GEN-END:MVDGetBegin103
            exitCommand2 = new Command ("Exit", Command.EXIT, 1);//GEN-LINE:MVDGetInit103
        }//GEN-BEGIN:MVDGetEnd103
        return exitCommand2;
    }//GEN-END:MVDGetEnd103
    
    /**
     * Returns an initiliazed instance of cancelCommand1 component.
     * @return the initialized component instance
     */
    public Command get_cancelCommand1 () {
        if (cancelCommand1 == null) {//GEN-END:MVDGetBegin105
            cancelCommand1 = new Command ("Cancel", Command.CANCEL, 1);//GEN-LINE:MVDGetInit105
        }//GEN-BEGIN:MVDGetEnd105
        return cancelCommand1;
    }//GEN-END:MVDGetEnd105
    
    /**
     * Returns an initiliazed instance of stringBytesTransferidos component.
     * @return the initialized component instance
     */
    public StringItem get_stringBytesTransferidos () {
        if (stringBytesTransferidos == null) {//GEN-END:MVDGetBegin107
            stringBytesTransferidos = new StringItem ("Bytes Transferidos:\n", "<Enter Text>");//GEN-LINE:MVDGetInit107
            
            stringBytesTransferidos.setText(Integer.toString(mWorker.getBytesHttpTransfer()));
                    
        }//GEN-BEGIN:MVDGetEnd107
        return stringBytesTransferidos;
    }//GEN-END:MVDGetEnd107
    
    /**
     * Called when MIDlet is started.
     */
    public void startApp() {//GEN-END:MVDStartBegin
        if (mWorker == null) {
            initialize ();
        }
    }
    
    /**
     * Called when MIDlet is paused.
     */
    public void pauseApp() {
    }
    
    /**
     * Called to signal the MIDlet to terminate.
     * @param unconditional if true, then the MIDlet has to be unconditionally terminated and all resources has to be released.
     */
    public void destroyApp(boolean unconditional) {
    }
    
    /** 
     * Procesa el String y coloca en la celda correspondiente.
     * @param circulacion String que llega desde el servidor.
     */
    
    public void parsePrestamosyReservasTABLE(String circulacion) {
        
        get_simpleTableReservas();
        
        get_simpleTablePrestamos();
        
        int MAX_Columna=4;
        int MAX_Fila=10;
        String tipo="";
        String comando="";
        String dato="";
        int Fila_Prestamos=0;
        int Fila_Reservas=0;
        int pos=0;
        int columna;
        simpleTablePrestamos.setValues(new String[simpleTablePrestamos.getRowCount()][MAX_Columna]);
        simpleTableReservas.setValues(new String[simpleTableReservas.getRowCount()][MAX_Columna]);
        
        for(int fila=1;fila<=MAX_Fila;fila++) {
            
            if(circulacion.length()==0){ //TERMINO
                break;
            }
            
            pos=circulacion.indexOf(delimiter);//obtengo el TIPO
            tipo=circulacion.substring(0,pos);
            circulacion=circulacion.substring(pos+1);
            
            if(tipo.equals("PRESTAMO")) {
                Fila_Prestamos=Fila_Prestamos+1;
            }
            if(tipo.equals("RESERVA")) {
                Fila_Reservas=Fila_Reservas+1;
            }
            
            pos=circulacion.indexOf(delimiter);//obtengo el COMANDO
            comando=circulacion.substring(0,pos);
            circulacion=circulacion.substring(pos+1);
            
            for(columna=1;columna<=MAX_Columna;columna++) {
                pos=circulacion.indexOf(delimiter);
                if(pos==0) {
                    dato="";
                } else {
                    dato=circulacion.substring(0,pos);//obtengo el DATO
                }
                
                circulacion=circulacion.substring(pos+1);
                
                if(tipo.equals("PRESTAMO") && Fila_Prestamos<=simpleTablePrestamos.getRowCount()) {
                    simpleTablePrestamos.setValue(columna-1, Fila_Prestamos-1,dato);
                }
                if(tipo.equals("RESERVA") && Fila_Reservas<=simpleTableReservas.getRowCount()) {
                    simpleTableReservas.setValue(columna-1, Fila_Reservas-1,dato);
                }
            }//columna
            simpleTablePrestamos.fireTableModelChanged();
            simpleTableReservas.fireTableModelChanged();
        }//fila
    }
    
    public void mostrarPagina(String s) {
        
        int pos=s.indexOf(delimiter);
        String tipo=pos<0 ? "" : s.substring(0,pos);
        String comando=s.substring(pos+1);
        if (tipo.equals("PASSWORDINVALID")) {
            stringLoginInfo.setText(comando);
            getDisplay().setCurrent (get_Login ());
        } else {
            if (tipo.equals("NOTALLOWMESSAGE")) {
                getDisplay().setCurrent (get_NotAllowMessage ());
               stringNotAllowMessage.setText(comando);
            } else{
              getDisplay().setCurrent (get_Prestamos ());
              stringBytesTransferidos.setText(Integer.toString(mWorker.getBytesHttpTransfer()));
              parsePrestamosyReservasTABLE(s);
            }
        }
        
    }
    
    public void networkResponse(String s) {
        Alert a = new Alert("Response", s, null, null);
        a.setTimeout(Alert.FOREVER);
        getDisplay().setCurrent(a, get_Login());
    }
    
    public void networkException(final String ioe) {
        // queued behind the WAIT screen: MicroEmulator shows an Alert at once but other screens in turn
        getDisplay().callSerially(new Runnable() {
            public void run() {
                Alert a = new Alert("Exception", ioe, null, null);
                a.setTimeout(Alert.FOREVER);
                getDisplay().setCurrent(a, get_Login());
            }
        });
    }
    
}
