package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the remote config server (no such server can be had here): serves
 * GET /m/config?...&type=NAME on 127.0.0.1 with the file NAME.json of a directory, or 404.
 * It also takes the feedback that FeedbackActivity posts to /apps/feedback/add and keeps each body.
 * AdConfigLoader is pointed at it through the system property AdConfigLoader.SERVER_PROPERTY.
 */
public class ConfigServer {

    private final HttpServer server;

    /** The bodies posted to /apps/feedback/add, in order. */
    public final List<String> feedback = new CopyOnWriteArrayList<>();

    public ConfigServer(final File dir) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/m/config", (HttpExchange ex) -> {
            String type = null;
            String query = ex.getRequestURI().getQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("type=")) {
                    type = pair.substring(5);
                }
            }
            File file = new File(dir, type + ".json");
            if (type == null || type.contains("/") || !file.isFile()) {
                ex.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(200, body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            }
            ex.close();
        });
        server.createContext("/apps/feedback/add", (HttpExchange ex) -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            feedback.add(body.toString("UTF-8"));
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
