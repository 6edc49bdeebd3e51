// Stand-in for the statistics upload server (19/45/104/103 logs and the TA events): an HTTP server
// on localhost that keeps every log it receives, one record a log, for tests to read back.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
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
                Map<String, String> query = RequestVerifier.query(exchange);
                String body = new String(RequestVerifier.readBody(exchange), StandardCharsets.UTF_8);
                synchronized (records) {
                    records.add(new Record(Integer.parseInt(query.get("log")), Integer.parseInt(query.get("fun")),
                            query.get("kind"), query.get("uid"), body));
                    records.notifyAll();
                }
            }
        } catch (RuntimeException e) {
            code = 400;
        }
        RequestVerifier.sendJson(exchange, code, code == 200 ? "{\"status\":1}" : "{\"status\":0}");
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
}
