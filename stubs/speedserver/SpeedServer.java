package speedserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Random;

/**
 * Stand-in for the speed test's download server (none can be had here): serves GET /download on
 * 127.0.0.1 with the given number of random bytes, each tenth of a second's share written after that tenth has passed, so that
 * the measured speed means something. SpeedTester is pointed at it through the system property
 * SpeedTester.SERVER_PROPERTY.
 */
public class SpeedServer {
    private final HttpServer server;

    public SpeedServer(final int size, final int bytesPerSecond) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/download", ex -> {
            byte[] chunk = new byte[Math.max(1, bytesPerSecond / 10)];
            new Random().nextBytes(chunk);
            ex.sendResponseHeaders(200, size);
            try (OutputStream out = ex.getResponseBody()) {
                for (int sent = 0; sent < size; sent += chunk.length) {
                    Thread.sleep(100);
                    out.write(chunk, 0, Math.min(chunk.length, size - sent));
                    out.flush();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ex.close();
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/download";
    }

    public void stop() {
        server.stop(0);
    }
}
