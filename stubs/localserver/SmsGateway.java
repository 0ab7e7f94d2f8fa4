// Stand-in for the SureSMS gateway that activities/TDSHelpActivity.kt calls to text the rider's
// emergency contact: a small HTTP server on this machine at the address in the string resource
// sms_gateway_url. GET <path>?login=..&password=..&text=..&to=.. with the account it was started
// with and a phone number (optional +, 8 to 15 digits, nothing else) puts the message in the outbox
// and answers 200; a wrong account answers 401, a missing text or a bad number 400, another path
// 404. Nothing is sent anywhere: tests read outbox().
// Tests (or a start script) start it in the app's process: SmsGateway.start(url, login, password).
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SmsGateway {

    /** One accepted message. */
    public static final class Sms {
        public final String to;
        public final String text;

        Sms(String to, String text) {
            this.to = to;
            this.text = text;
        }
    }

    private final HttpServer server;
    private final String login;
    private final String password;
    private final List<Sms> outbox = new ArrayList<>();

    private SmsGateway(HttpServer server, String login, String password) {
        this.server = server;
        this.login = login;
        this.password = password;
    }

    /** Listens on the host and port of url and answers on its path (e.g. http://127.0.0.1:9244/Script/SendSMS.aspx). */
    public static SmsGateway start(String url, String login, String password) throws IOException {
        URI uri = URI.create(url);
        HttpServer http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        SmsGateway g = new SmsGateway(http, login, password);
        http.createContext("/", ex -> g.handle(ex, uri.getPath()));
        http.start();
        return g;
    }

    public void stop() {
        server.stop(0);
    }

    /** The messages accepted so far, oldest first. */
    public synchronized List<Sms> outbox() {
        return new ArrayList<>(outbox);
    }

    private void handle(HttpExchange ex, String path) throws IOException {
        Map<String, String> params = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    // OkHttp leaves '+' as it is in a query, so '+' is kept (a phone number's prefix)
                    String value = URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B"), StandardCharsets.UTF_8);
                    params.put(pair.substring(0, eq), value);
                }
            }
        }
        int status;
        String reply;
        String to = params.get("to");
        String text = params.get("text");
        if (!ex.getRequestURI().getPath().equals(path)) {
            status = 404;
            reply = "Unknown script";
        } else if (!login.equals(params.get("login")) || !password.equals(params.get("password"))) {
            status = 401;
            reply = "Wrong login or password";
        } else if (to == null || !to.matches("\\+?[0-9]{8,15}")) {
            status = 400;
            reply = "Bad recipient number";
        } else if (text == null || text.isEmpty()) {
            status = 400;
            reply = "Empty text";
        } else {
            synchronized (this) {
                outbox.add(new Sms(to, text));
            }
            status = 200;
            reply = "OK";
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
