// Stand-in for the app's own backend (not available here): a plain Java HTTP server for this machine.
// GET /api/common/applets_pay/getToken?title=&fileName= issues a video id, an upload auth that is
// valid for authTtlMillis, and an upload address on this server; PUT /upload/<videoId> with a valid
// auth in the Authorization header stores the file and answers the stored object's path, an unknown
// or expired auth gets 403.
// Run: java -cp target/classes backend.BackendServer [port] [folder] [authTtlMillis]
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer implements AutoCloseable {
    private final HttpServer server;
    private final File folder;
    private final long authTtlMillis;
    private final Map<String, Long> authExpiry = new ConcurrentHashMap<>();
    private final Map<String, String> fileNames = new ConcurrentHashMap<>();

    public BackendServer(int port, File folder, long authTtlMillis) throws IOException {
        this.folder = folder;
        this.authTtlMillis = authTtlMillis;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/common/applets_pay/getToken", this::token);
        server.createContext("/upload/", this::upload);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public File stored(String object) {
        return new File(folder, object);
    }

    private void token(HttpExchange exchange) throws IOException {
        String fileName = "video.mp4";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals("fileName") && kv.length == 2 && !kv[1].isEmpty()) {
                fileName = new File(URLDecoder.decode(kv[1], StandardCharsets.UTF_8)).getName();
            }
        }
        String videoId = UUID.randomUUID().toString().replace("-", "");
        String auth = UUID.randomUUID().toString();
        authExpiry.put(auth, System.currentTimeMillis() + authTtlMillis);
        fileNames.put(videoId, fileName);
        reply(exchange, 200, "{\"result\":{\"VideoId\":\"" + videoId + "\",\"UploadAuth\":\"" + auth
                + "\",\"UploadAddress\":\"" + baseUrl() + "/upload/" + videoId + "\"}}");
    }

    private void upload(HttpExchange exchange) throws IOException {
        String videoId = exchange.getRequestURI().getPath().substring("/upload/".length());
        Long expiry = authExpiry.get(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
        if (!"PUT".equals(exchange.getRequestMethod()) || !fileNames.containsKey(videoId)) {
            reply(exchange, 404, "no such upload");
            return;
        }
        if (expiry == null || expiry < System.currentTimeMillis()) {
            reply(exchange, 403, "auth expired");
            return;
        }
        String object = "videos/" + videoId + "/" + fileNames.get(videoId);
        File target = stored(object);
        target.getParentFile().mkdirs();
        try (InputStream in = exchange.getRequestBody()) {
            Files.write(target.toPath(), in.readAllBytes());
        }
        reply(exchange, 200, "/" + object);
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File folder = new File(args.length > 1 ? args[1] : "target/backend");
        long ttl = args.length > 2 ? Long.parseLong(args[2]) : 3_600_000L;
        BackendServer server = new BackendServer(port, folder, ttl);
        System.out.println("backend at " + server.baseUrl() + ", files in " + folder.getAbsolutePath());
    }
}
