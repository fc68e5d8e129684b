/*
 * Each exchange looks up the request path in the map and answers with its bytes or an empty 404;
 * url adds the path to the port the system picked.
 */
package host;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;

/**
 * Test helper: serves fixed files on 127.0.0.1, with their length or chunked; any other path is 404.
 */
public class LocalServer implements AutoCloseable {
    private final HttpServer server;

    public LocalServer(Map<String, byte[]> files) throws IOException {
        this(files, true);
    }

    public LocalServer(Map<String, byte[]> files, boolean sendLength) throws IOException {
        // Port 0 lets the system choose a free port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // With HttpServer, a length of -1 means no body and 0 means a chunked body of unknown
            // length.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : sendLength ? body.length : 0);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
