/*
 * Stand-in for the library's circulation server (the CGI script at HelloMidlet's urlBiblio), which can't be had
 * here. It answers HelloMidlet's requests from a plain text data file (see sample.txt beside this folder);
 * renewals last while it runs. Start: java stubs/server/biblio/LibraryServer.java PORT DATAFILE
 */
package biblio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LibraryServer {

    /** The path of the script in HelloMidlet's urlBiblio. */
    public static final String PATH = "/cgi-bin/koha/j2me/j2me.pl";
    /** Days a renewal adds to a loan's due date. */
    static final int LOAN_DAYS = 14;
    /** Rows of HelloMidlet's tables: loans, holds and records in all. */
    static final int MAX_LOANS = 8, MAX_HOLDS = 4, MAX_RECORDS = 10;

    /** A data file line, split at ';'. */
    private final List<String[]> patrons = new ArrayList<>(), loans = new ArrayList<>(), holds = new ArrayList<>();

    LibraryServer(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            String[] f = line.split(";", -1);
            if (f[0].equals("PATRON")) {
                patrons.add(f);
            } else if (f[0].equals("LOAN")) {
                loans.add(f);
            } else if (f[0].equals("HOLD")) {
                holds.add(f);
            }
        }
    }

    public static HttpServer start(int port, String dataFile) throws IOException {
        LibraryServer library = new LibraryServer(dataFile);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, library::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1]);
        System.out.println("Library server stand-in on 127.0.0.1:" + args[0] + PATH);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        byte[] body = answer(params.get("user"), params.get("passwd"), "1".equals(params.get("renewall")))
                .getBytes(StandardCharsets.ISO_8859_1);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** PATRON;user;password;card valid until;suspended (SI or NO) */
    String answer(String user, String password, boolean renewAll) {
        String[] patron = null;
        for (String[] p : patrons) {
            if (p[1].equals(user) && p[2].equals(password)) {
                patron = p;
            }
        }
        if (patron == null) {
            return "PASSWORDINVALID;Usuario o password incorrectos";
        }
        LocalDate today = LocalDate.now();
        String notAllowed = null;
        if (LocalDate.parse(patron[3]).isBefore(today)) {
            notAllowed = "carnet vencido el " + patron[3];
        } else if (patron[4].equals("SI")) {
            notAllowed = "usuario suspendido";
        }
        if (renewAll && notAllowed != null) {
            return "NOTALLOWMESSAGE;" + notAllowed;
        }
        StringBuilder answer = new StringBuilder();
        int records = 0;
        // LOAN;user;item number;title;author;due date
        for (String[] loan : loans) {
            if (loan[1].equals(user) && records < MAX_LOANS) {
                boolean renewable = notAllowed == null && !LocalDate.parse(loan[5]).isBefore(today);
                if (renewAll && renewable) {
                    loan[5] = LocalDate.parse(loan[5]).plusDays(LOAN_DAYS).toString();
                }
                answer.append("PRESTAMO;").append(loan[2]).append(';').append(loan[3]).append(';').append(loan[4])
                        .append(';').append(loan[5]).append(';').append(renewable ? "SI" : "NO").append(';');
                records++;
            }
        }
        // HOLD;user;number;title;author;from;until
        int holdsShown = 0;
        for (String[] hold : holds) {
            if (hold[1].equals(user) && holdsShown < MAX_HOLDS && records < MAX_RECORDS) {
                answer.append("RESERVA;").append(hold[2]).append(';').append(hold[3]).append(';').append(hold[4])
                        .append(';').append(hold[5]).append(';').append(hold[6]).append(';');
                holdsShown++;
                records++;
            }
        }
        return answer.toString();
    }
}
