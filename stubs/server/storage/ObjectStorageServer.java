package server.storage;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import server.RequestVerifier;

/**
 * Stand-in for the object storage, on localhost: a PUT from the OSS SDK signed with credentials
 * the token stand-in issued ("Authorization: OSS ak:..." plus x-oss-security-token) stores the body
 * under the request path; GET of that path serves it back (the public URL).
 */
public class ObjectStorageServer {
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();
    private final StsTokenServer tokens;
    private HttpServer server;

    public ObjectStorageServer(StsTokenServer tokens) {
        this.tokens = tokens;
    }

    public ObjectStorageServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        switch (exchange.getRequestMethod()) {
            case "PUT": {
                byte[] body = RequestVerifier.readBody(exchange);
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                String token = exchange.getRequestHeaders().getFirst("x-oss-security-token");
                String ak = auth != null && auth.startsWith("OSS ") && auth.indexOf(':') > 4
                        ? auth.substring(4, auth.indexOf(':')) : null;
                if (ak == null || !tokens.isIssued(ak, token)) {
                    RequestVerifier.send(exchange, 403, "application/xml", ("<Error><Code>InvalidAccessKeyId</Code>"
                            + "<Message>unknown credentials</Message></Error>").getBytes(StandardCharsets.UTF_8));
                    return;
                }
                objects.put(path, body);
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                types.put(path, type == null ? "application/octet-stream" : type);
                exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
                exchange.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
                RequestVerifier.send(exchange, 200, "application/xml", new byte[0]);
                return;
            }
            case "GET": {
                byte[] body = objects.get(path);
                if (body == null) {
                    RequestVerifier.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    RequestVerifier.send(exchange, 200, types.get(path), body);
                }
                return;
            }
            default:
                RequestVerifier.send(exchange, 405, "text/plain", new byte[0]);
        }
    }
}
