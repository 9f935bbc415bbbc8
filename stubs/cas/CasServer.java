// Stand-in for a CAS sign-in (passport) server, for CASAuthentication: the real server can't be had here.
package cas;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A CAS sign-in server on a loopback port (the system property "cas.port", 0 for any free one).
 * GET /login gives a page whose first quoted value is a one-time login ticket; POST /login with
 * username, password and that ticket sets the CASTGC cookie when the password matches; GET /logout
 * ends the sign-in. Run it with "user:password" arguments.
 */
public class CasServer {
    private final HttpServer server;
    private final Map<String, String> passwords;
    private final Set<String> loginTickets = ConcurrentHashMap.newKeySet();

    public CasServer(int port, Map<String, String> passwords) throws IOException {
        this.passwords = passwords;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/login", this::login);
        server.createContext("/logout", this::logout);
        server.start();
    }

    /** The root URL that CASAuthentication is given. */
    public String getRootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void login(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            String ticket = "LT-" + UUID.randomUUID();
            loginTickets.add(ticket);
            reply(exchange, 200, "<input value=\"" + ticket + "\" name=\"lt\" type=\"hidden\"/>");
            return;
        }
        Map<String, String> form = form(exchange.getRequestBody());
        String password = passwords.get(form.get("username"));
        boolean ticketValid = form.get("lt") != null && loginTickets.remove(form.get("lt"));
        if (!ticketValid || password == null || !password.equals(form.get("password"))) {
            reply(exchange, 401, "Invalid credentials");
            return;
        }
        // The granting ticket is not recorded anywhere, and the service parameter is ignored; a
        // real CAS server keeps the ticket and, when a service is named, redirects to it with a
        // service ticket, which this stub never issues.
        String grantingTicket = "TGT-" + UUID.randomUUID();
        exchange.getResponseHeaders().add("Set-Cookie", "CASTGC=" + grantingTicket + "; Path=/");
        reply(exchange, 200, "Log In Successful: " + form.get("username"));
    }

    private void logout(HttpExchange exchange) throws IOException {
        // Logout only expires the cookie; unlike a real CAS server, which destroys the granting
        // ticket, nothing is ended on the server side.
        exchange.getResponseHeaders().add("Set-Cookie", "CASTGC=; Path=/; Max-Age=0");
        reply(exchange, 200, "Logout successful");
    }

    private static Map<String, String> form(InputStream body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = body.read(buffer)) > 0;) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                form.put(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> passwords = new HashMap<String, String>();
        for (String arg : args) {
            String[] pair = arg.split(":", 2);
            passwords.put(pair[0], pair.length == 2 ? pair[1] : "");
        }
        CasServer server = new CasServer(Integer.getInteger("cas.port", 8443), passwords);
        System.out.println("CAS stand-in at " + server.getRootUrl());
    }
}
