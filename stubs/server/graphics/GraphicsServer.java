package server.graphics;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import server.RequestVerifier;

/**
 * Stand-in for the graphics server, on localhost. It serves
 * POST /api/public/v1/graphics/pep_detection: with a known api_key, a device string that decrypts
 * and a valid X-Signature (the pep client signs with the API secret's text), it fetches
 * body.image_url and answers "not flagged" unless a test marked that URL flagged. No recogniser
 * runs. Further endpoints (e.g. cross_dress) are added with addEndpoint.
 */
public class GraphicsServer {
    public static final String PEP_PATH = "/api/public/v1/graphics/pep_detection";

    private final String apiKey;
    private final String apiSecret;
    private final String desKey;
    private final Set<String> flagged = ConcurrentHashMap.newKeySet();
    private final HttpServer server;

    public GraphicsServer(String apiKey, String apiSecret, String desKeyBase64) throws IOException {
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.desKey = desKeyBase64;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PEP_PATH, this::pepDetection);
    }

    public GraphicsServer addEndpoint(String path, HttpHandler handler) {
        server.createContext(path, handler);
        return this;
    }

    public GraphicsServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Later checks of this image URL answer "flagged". */
    public void markFlagged(String imageUrl) {
        flagged.add(imageUrl);
    }

    /** The device JSON when api_key, device string and the signature under signKey all check out, else null. */
    public String checkRequest(HttpExchange exchange, byte[] signKey, String body) {
        Map<String, String> query = RequestVerifier.query(exchange);
        if (!apiKey.equals(query.get("api_key"))) return null;
        String device = RequestVerifier.decryptDevice(query.get("device"), desKey);
        if (device == null || !RequestVerifier.verifySignature(exchange, signKey, body)) return null;
        return device;
    }

    private void pepDetection(HttpExchange exchange) throws IOException {
        String body = new String(RequestVerifier.readBody(exchange), StandardCharsets.UTF_8);
        if (checkRequest(exchange, apiSecret.getBytes(StandardCharsets.UTF_8), body) == null) {
            RequestVerifier.sendEnvelope(exchange, 200, 40001, "bad signature or device", null);
            return;
        }
        String imageUrl = JsonParser.parseString(body).getAsJsonObject().get("image_url").getAsString();
        byte[] image = RequestVerifier.fetch(imageUrl);
        if (image == null || image.length == 0) {
            RequestVerifier.sendEnvelope(exchange, 200, 40002, "image not reachable", null);
            return;
        }
        boolean isFlagged = flagged.contains(imageUrl);
        JsonObject output = new JsonObject();
        output.addProperty("name", isFlagged ? "flagged" : "");
        output.addProperty("verified", isFlagged);
        output.addProperty("confidence", isFlagged ? 0.99 : 0.0);
        JsonObject data = new JsonObject();
        data.addProperty("request_id", UUID.randomUUID().toString());
        data.addProperty("output", output.toString());
        RequestVerifier.sendEnvelope(exchange, 200, 0, "", data);
    }
}
