/*
 * Drives HelloMidlet as a patron would, inside headless MicroEmulator, against a LibraryServer
 * started on a free loopback port from stubs/server/sample.txt. The http.proxyHost and
 * http.proxyPort system properties route the MIDlet's requests for the library URL to that server.
 * The tests fill fields and press commands through MIDletBridge's DisplayAccess on the emulator's
 * event thread via onEventThread, and press then waits out the waitConnect screen. Only after that
 * do the assertions read the current Displayable and the loans and holds SimpleTableModels. start
 * leaves the Login screen showing, and tests that need an outage point the proxy port at a closed
 * port.
 */
package hello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import biblio.LibraryServer;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.netbeans.microedition.lcdui.SimpleTableModel;

/**
 * BIBLIO ING as a patron uses it: HelloMidlet in MicroEmulator, talking to the library server
 * stand-in (stubs/server, with its sample data) through the proxy properties.
 */
public class HelloMidletTest {

    private static final String URL_BIBLIO = "http://biblio.example/cgi-bin/koha/j2me/j2me.pl";

    private HttpServer server;
    private HelloMidlet midlet;
    private Display display;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and the data path is resolved against the
        // working directory, so the tests expect to run from the project root.
        server = LibraryServer.start(0, "stubs/server/sample.txt");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
        // Loading the MIDlet with the system class loader makes it the same HelloMidlet class this
        // test casts to next; a class from another loader would make the cast throw
        // ClassCastException.
        Headless.main(new String[] {"--appclassloader", "system", "hello.HelloMidlet"});
        midlet = (HelloMidlet) MIDletBridge.getCurrentMIDlet();
        display = midlet.getDisplay();
        // The empty action returns only after the event thread has handled what startup queued, so
        // the first screen is set before it is checked.
        onEventThread(() -> { });
        assertShows(midlet.get_Login());
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Stops the server stand-in and sends the requests to a port where nothing listens. */
    private void stopTheServer() throws IOException {
        server.stop(0);
        // Binding port 0 and closing the socket at once gives a loopback port that nothing listens
        // on any more, so the next connection is refused rather than answered.
        ServerSocket closed = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        closed.close();
        System.setProperty("http.proxyPort", Integer.toString(closed.getLocalPort()));
    }

    private void assertShows(Displayable expected) {
        assertSame(expected, display.getCurrent());
    }

    /** Runs the action on MicroEmulator's event thread, as the phone's keys do, after all that it has to do. */
    private void onEventThread(Runnable action) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        display.callSerially(() -> {
            action.run();
            done.countDown();
        });
        // The 10-second bound turns a stuck event thread into a failed assertion instead of a test
        // that never ends.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /** Presses a command of the current screen, then waits until the screen it leads to, past WAIT, shows. */
    private void press(Command command) throws InterruptedException {
        DisplayAccess keys = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        onEventThread(() -> keys.commandAction(command, display.getCurrent()));
        // Once a command has ended the MIDlet, MIDletBridge no longer returns it as the current
        // MIDlet and there is no next screen to wait for.
        if (MIDletBridge.getCurrentMIDlet() != midlet) {
            return; // ended
        }
        onEventThread(() -> { });
        // Polls at most 200 times 50 ms, about 10 seconds, while the connection screen is current;
        // if it is still there after that, the loop gives up and a later assertion fails on the
        // wrong screen.
        for (int i = 0; i < 200 && display.getCurrent() == midlet.get_waitConnect(); i++) {
            Thread.sleep(50);
        }
    }

    private void login(String user, String password) throws InterruptedException {
        onEventThread(() -> {
            midlet.get_textUsuario().setString(user);
            midlet.get_textPassword().setString(password);
        });
        press(midlet.get_okCommand1());
    }

    private void choose(int index) throws InterruptedException {
        assertShows(midlet.get_OrigenDeDatos());
        // Index 0 makes the MIDlet download (freshDataFillsBothTables then sees a byte count),
        // while index 1 shows what it already holds (renewAllShowsTheNewDueDatesAndTheirSize sees
        // "0" bytes, lastDataShowsWhatWasFetchedInThisRun sees earlier dates with no server).
        onEventThread(() -> midlet.get_OrigenDeDatos().setSelectedIndex(index, true));
        press(List.SELECT_COMMAND);
    }

    private void dismissTheExceptionAlert() throws InterruptedException {
        assertEquals("Exception", display.getCurrent().getTitle());
        press(Alert.DISMISS_COMMAND);
        assertShows(midlet.get_Login());
    }

    private static String row(SimpleTableModel table, int row) {
        // Joins the first four columns with ';'; a null cell prints as "null", which is how
        // patronWithNothingOnLoanOrHoldSeesEmptyTables recognises an empty row.
        return table.getValue(0, row) + ";" + table.getValue(1, row) + ";" + table.getValue(2, row) + ";"
                + table.getValue(3, row);
    }

    /** The size of the stand-in's answer, asked for as the MIDlet asks. */
    private static String answerSize(String query) throws Exception {
        // This connection takes the same proxy properties, so it reads the local server's answer;
        // bytes are counted one by one and returned as a decimal string to compare with the
        // label's text.
        InputStream in = new URL(URL_BIBLIO + query).openStream();
        int size = 0;
        while (in.read() != -1) {
            size++;
        }
        in.close();
        return Integer.toString(size);
    }

    private void assertLoans(String dueDate1, String dueDate2) {
        SimpleTableModel prestamos = midlet.get_simpleTablePrestamos();
        // The first two loans' dates change with a renewal, so they are parameters; the third loan
        // is "NO" (not renewable) and keeps 2020-02-01.
        assertEquals("Cien años de soledad;García Márquez;" + dueDate1 + ";SI", row(prestamos, 0));
        assertEquals("Rayuela;Cortázar;" + dueDate2 + ";SI", row(prestamos, 1));
        assertEquals("Ficciones;Borges;2020-02-01;NO", row(prestamos, 2));
    }

    @Test
    public void loginStaysWithAnEmptyFieldAndExitEndsTheMidlet() throws Exception {
        login("ana", "");
        assertShows(midlet.get_Login());
        press(midlet.get_exitCommand());
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void freshDataFillsBothTables() throws Exception {
        login("ana", "ana123");
        choose(0);
        assertShows(midlet.get_Prestamos());
        assertLoans("2045-03-10", "2045-03-17");
        assertEquals(answerSize("?user=ana&passwd=ana123"), midlet.get_stringBytesTransferidos().getText());
        SimpleTableModel reservas = midlet.get_simpleTableReservas();
        assertEquals("El Aleph;Borges;2045-03-01;2045-03-08", row(reservas, 0));
        assertEquals("Pedro Páramo;Rulfo;2045-03-02;2045-03-09", row(reservas, 1));
    }

    @Test
    public void patronWithNothingOnLoanOrHoldSeesEmptyTables() throws Exception {
        login("dora", "dora123");
        choose(0);
        assertShows(midlet.get_Prestamos());
        // With no loans the table still has a row 0 with all four cells null, and the server's
        // answer for a patron with no records is the empty string, so the label reads "0".
        assertEquals("null;null;null;null", row(midlet.get_simpleTablePrestamos(), 0));
        assertEquals("0", midlet.get_stringBytesTransferidos().getText());
    }

    @Test
    public void workerTakesOrdersWhileADownloadWaitsForTheServer() throws Exception {
        // This socket accepts the worker's connection but never writes, so the worker's download
        // stays blocked on the server.
        try (ServerSocket silent = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyPort", Integer.toString(silent.getLocalPort()));
            SingleWorker worker = new SingleWorker(midlet, URL_BIBLIO);
            worker.start();
            while (worker.getState() != Thread.State.WAITING) {
                Thread.sleep(10);
            }
            worker.go();
            // Without the timeout, a worker that never connects would leave accept blocked
            // forever; with it, accept throws and the test fails after 10 seconds.
            silent.setSoTimeout(10000);
            try (Socket download = silent.accept()) {
                // The second go() and stopWorker() run on their own thread so that, if either
                // blocks behind the download, join(2000) still returns and assertFalse reports it.
                Thread orders = new Thread(() -> {
                    worker.go();
                    worker.stopWorker();
                });
                orders.start();
                orders.join(2000);
                assertFalse(orders.isAlive());
            }
        }
    }

    @Test
    public void wrongPasswordBringsBackLoginWithTheMessage() throws Exception {
        login("ana", "nueve");
        choose(0);
        assertShows(midlet.get_Login());
        assertEquals("Usuario o password incorrectos", midlet.get_stringLoginInfo().getText());
    }

    @Test
    public void lastDataShowsWhatWasFetchedInThisRun() throws Exception {
        login("ana", "ana123");
        choose(0);
        assertShows(midlet.get_Prestamos());
        stopTheServer();
        press(midlet.get_screenCommand3());
        assertShows(midlet.get_Renovacion());
        press(midlet.get_okCommand8());
        dismissTheExceptionAlert();
        login("ana", "ana123");
        // Index 1 needs no server, so the loans shown are those fetched at the start, with due
        // dates unchanged because the renewal never reached the server.
        choose(1);
        assertShows(midlet.get_Prestamos());
        assertLoans("2045-03-10", "2045-03-17");
    }

    @Test
    public void resumingKeepsTheScreenAndStartsNoOtherWorker() throws Exception {
        login("ana", "ana123");
        choose(1);
        assertShows(midlet.get_Prestamos());
        // SingleWorker threads are counted before and after the pause and resume, so a worker
        // started again by startApp would raise the count.
        int workers = workers();
        MIDletAccess phone = MIDletBridge.getMIDletAccess(midlet);
        phone.pauseApp();
        phone.startApp();
        onEventThread(() -> { });
        assertShows(midlet.get_Prestamos());
        assertEquals(workers, workers());
    }

    private static int workers() {
        int workers = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof SingleWorker) {
                workers++;
            }
        }
        return workers;
    }

    @Test
    public void unreachableServerAlertsThenLogin() throws Exception {
        stopTheServer();
        login("ana", "ana123");
        choose(0);
        dismissTheExceptionAlert();
    }

    @Test
    public void browseLoansAndHoldsThenExit() throws Exception {
        login("ana", "ana123");
        choose(0);
        assertShows(midlet.get_Prestamos());
        press(midlet.get_okCommand2());
        assertShows(midlet.get_Reservas());
        press(midlet.get_backCommand2());
        assertShows(midlet.get_Prestamos());
        press(midlet.get_okCommand2());
        assertShows(midlet.get_Reservas());
        press(midlet.get_exitCommand1());
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void renewAllShowsTheNewDueDatesAndTheirSize() throws Exception {
        // Each test builds a new server from sample.txt, and renewals are kept only in its memory,
        // so the dates start from the file values here.
        login("ana", "ana123");
        choose(1);
        assertShows(midlet.get_Prestamos());
        assertEquals("0", midlet.get_stringBytesTransferidos().getText());
        press(midlet.get_screenCommand3());
        assertShows(midlet.get_Renovacion());
        press(midlet.get_backCommand3());
        assertShows(midlet.get_Prestamos());
        press(midlet.get_screenCommand3());
        assertShows(midlet.get_Renovacion());
        press(midlet.get_okCommand8());
        assertShows(midlet.get_Prestamos());
        // A renewal adds LOAN_DAYS (14) to each renewable due date: 2045-03-10 becomes 2045-03-24
        // and 2045-03-17 becomes 2045-03-31, while the "NO" loan is left as it was.
        assertLoans("2045-03-24", "2045-03-31");
        // Renewed dates stay on the server, so a later plain query returns the same text as the
        // renewal's answer and therefore the same size.
        assertEquals(answerSize("?user=ana&passwd=ana123"), midlet.get_stringBytesTransferidos().getText());
    }

    @Test
    public void renewalNotAllowedShowsTheReasonAndExitEndsTheMidlet() throws Exception {
        // beto's card expired on 2001-06-30, so the server answers the renewal with
        // NOTALLOWMESSAGE and that reason, shown on its own screen.
        login("beto", "beto123");
        choose(1);
        assertShows(midlet.get_Prestamos());
        press(midlet.get_screenCommand3());
        assertShows(midlet.get_Renovacion());
        press(midlet.get_okCommand8());
        assertShows(midlet.get_NotAllowMessage());
        assertEquals("carnet vencido el 2001-06-30", midlet.get_stringNotAllowMessage().getText());
        press(midlet.get_exitCommand2());
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void parseFillsEachTableInTurnWithInterleavedRecordsAndEmptyFields() {
        // Records are six fields each, type first; columns 0 to 3 of the matching table get the
        // four fields after the item number, in the order records come, with empty fields kept:
        // "PRESTAMO;10022;Rayuela;Cortázar;;SI" gives "Rayuela;Cortázar;;SI".
        midlet.parsePrestamosyReservasTABLE("RESERVA;5001;El Aleph;;2045-03-01;2045-03-08;"
                + "PRESTAMO;10022;Rayuela;Cortázar;;SI;RESERVA;5002;Pedro Páramo;Rulfo;2045-03-02;;"
                + "PRESTAMO;10023;;Borges;2020-02-01;NO;");
        SimpleTableModel prestamos = midlet.get_simpleTablePrestamos();
        assertEquals("Rayuela;Cortázar;;SI", row(prestamos, 0));
        assertEquals(";Borges;2020-02-01;NO", row(prestamos, 1));
        SimpleTableModel reservas = midlet.get_simpleTableReservas();
        assertEquals("El Aleph;;2045-03-01;2045-03-08", row(reservas, 0));
        assertEquals("Pedro Páramo;Rulfo;2045-03-02;", row(reservas, 1));
    }
}
