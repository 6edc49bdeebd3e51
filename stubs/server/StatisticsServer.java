// Stand-in for the statistics upload server (19/45/104/103 logs and the TA events): an HTTP server
// on localhost that keeps every log it receives, one record a log, for tests to read back.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatisticsServer implements AutoCloseable {
    /** One received log. */
    public static final class Record {
        public final int logId;
        public final int funId;
        public final String kind;
        public final String userId;
        public final String data;

        Record(int logId, int funId, String kind, String userId, String data) {
            this.logId = logId;
            this.funId = funId;
            this.kind = kind;
            this.userId = userId;
            this.data = data;
        }

        /** The "||"-separated fields of the line. */
        public String[] fields() {
            return data.split("\\|\\|", -1);
        }

        @Override
        public String toString() {
            return kind + ":" + logId + "/" + funId + " " + data;
        }
    }

    private final HttpServer server;
    private final List<Record> records = new ArrayList<>();

    public StatisticsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/upload", this::handleUpload);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handleUpload(HttpExchange exchange) throws IOException {
        int code = 200;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                code = 405;
            } else {
                Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                String body = readAll(exchange.getRequestBody());
                synchronized (records) {
                    records.add(new Record(Integer.parseInt(query.get("log")), Integer.parseInt(query.get("fun")),
                            query.get("kind"), query.get("uid"), body));
                    records.notifyAll();
                }
            }
        } catch (RuntimeException e) {
            code = 400;
        }
        byte[] answer = (code == 200 ? "{\"status\":1}" : "{\"status\":0}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    public List<Record> records() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }

    /** Waits up to timeoutMs for a record of the log id (and kind) to arrive. */
    public Record await(int logId, String kind, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (records) {
            while (true) {
                for (Record r : records) {
                    if (r.logId == logId && r.kind.equals(kind)) {
                        return r;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                records.wait(left);
            }
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    static String readAll(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
}
