// Stand-in for the analytics collector, a server this machine lacks: an HTTP server on 127.0.0.1
// (the JDK's own) that keeps each JSON object posted to it and answers 400 to any other body.
package collector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsCollector {

    public final List<JSONObject> events = new CopyOnWriteArrayList<>();
    /** When above 0, every post is answered with this status and not kept, as a failing server. */
    public volatile int failWith = 0;
    private final HttpServer server;

    /** Starts on a free port. */
    public AnalyticsCollector() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/events", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/events";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = failWith;
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (status == 0) {
                events.add(new JSONObject(body));
                status = 200;
            }
        } catch (JSONException e) {
            status = 400;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }
}
