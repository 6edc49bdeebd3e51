package server.storage;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import server.RequestVerifier;

/**
 * Stand-in for the storage-token (STS) service, on localhost: POST api/v1/xkeys/sts_token with a
 * known api_key, a device string that decrypts, a valid X-Signature (key = Base64-decoded API
 * secret) and a JSON body {bucket_name, cloud_provider, user_id} gets fresh temporary credentials
 * in the {error_code, error_message, data} envelope. The object storage stand-in accepts them.
 */
public class StsTokenServer {
    public static final String PATH = "/api/v1/xkeys/sts_token";

    /** Issued credentials: security token to {access key, secret key}. */
    private final Map<String, String[]> issued = new ConcurrentHashMap<>();
    private final String apiKey;
    private final byte[] signKey;
    private final String desKey;
    private HttpServer server;

    public StsTokenServer(String apiKey, String apiSecretBase64, String desKeyBase64) {
        this.apiKey = apiKey;
        this.signKey = Base64.getDecoder().decode(apiSecretBase64);
        this.desKey = desKeyBase64;
    }

    public StsTokenServer start() throws IOException {
        return start(0);
    }

    /** Starts on this port (0: a free one). */
    public StsTokenServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** True when the access key belongs to the issued security token. */
    public boolean isIssued(String accessKey, String securityToken) {
        String[] pair = securityToken == null ? null : issued.get(securityToken);
        return pair != null && pair[0].equals(accessKey);
    }

    public int issuedCount() {
        return issued.size();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(RequestVerifier.readBody(exchange), StandardCharsets.UTF_8);
        Map<String, String> query = RequestVerifier.query(exchange);
        if (!"POST".equals(exchange.getRequestMethod()) || !apiKey.equals(query.get("api_key"))
                || RequestVerifier.decryptDevice(query.get("device"), desKey) == null
                || !RequestVerifier.verifySignature(exchange, signKey, body)) {
            RequestVerifier.sendEnvelope(exchange, 401, 401, "bad request signature", null);
            return;
        }
        JsonObject payload = JsonParser.parseString(body).getAsJsonObject();
        String ak = "STS.ak." + UUID.randomUUID();
        String sk = "sk" + UUID.randomUUID();
        String token = "token" + UUID.randomUUID();
        issued.put(token, new String[]{ak, sk});
        JsonObject data = new JsonObject();
        data.addProperty("access_key", ak);
        data.addProperty("secret_key", sk);
        data.addProperty("sts_token", token);
        data.addProperty("bucket_name", payload.get("bucket_name").getAsString());
        data.addProperty("bucket_endpoint", "");
        data.addProperty("expire_unix", System.currentTimeMillis() / 1000 + 3600);
        data.addProperty("cache", "");
        RequestVerifier.sendEnvelope(exchange, 200, 0, "", data);
    }
}
