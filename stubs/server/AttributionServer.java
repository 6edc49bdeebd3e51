// Stand-in for the attribution ("vrf") server and its audit endpoint: an HTTP server on localhost.
// Every request must carry the X-Signature the client computes (HMAC-SHA256 with the product's sign
// key over method, path, query and plain body) and a DES-encrypted body (Base64); it keeps users
// by device id (phead.androidid), answers user info from what it holds (the channel of a user is
// set by the test; an unknown device is organic), records activations and events.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class AttributionServer implements AutoCloseable {
    /** A user as the server holds it. */
    public static final class User {
        public int userFrom = -1;
        public String campaign;
        public String campaignId;
        public String channel;
        public boolean activated;

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("userFrom", userFrom).put("campaign", campaign)
                    .put("campaignId", campaignId).put("channel", channel);
        }
    }

    /** One accepted request: endpoint and decrypted body. */
    public static final class Received {
        public final String endpoint;
        public final JSONObject body;

        Received(String endpoint, JSONObject body) {
            this.endpoint = endpoint;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final String desKey;
    private final Map<String, String> signKeys = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final List<Received> received = new ArrayList<>();
    private int rejected;

    public AttributionServer(String desKey) throws IOException {
        this.desKey = desKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The product (prodKey) and its sign key. */
    public synchronized void addProduct(String prodKey, String signKey) {
        signKeys.put(prodKey, signKey);
    }

    /** The user of a device, as attribution found it. */
    public synchronized User user(String androidId) {
        return users.computeIfAbsent(androidId, k -> new User());
    }

    public synchronized List<Received> received() {
        return new ArrayList<>(received);
    }

    public synchronized int rejected() {
        return rejected;
    }

    /** Waits up to timeoutMs for a request to the endpoint; the latest one. */
    public Received await(String endpoint, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (this) {
            while (true) {
                for (int i = received.size() - 1; i >= 0; i--) {
                    if (received.get(i).endpoint.equals(endpoint)) {
                        return received.get(i);
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                wait(left);
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String answer;
        try {
            String path = exchange.getRequestURI().getPath();
            String endpoint = path.substring(path.lastIndexOf('/') + 1);
            String plain = decrypt(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject body = new JSONObject(plain);
            String prodKey = body.optString("prodKey");
            String signKey;
            synchronized (this) {
                signKey = signKeys.get(prodKey);
            }
            if (signKey == null
                    || !RequestVerifier.verifySignature(exchange, signKey.getBytes(StandardCharsets.UTF_8), plain)) {
                synchronized (this) {
                    rejected++;
                }
                code = 403;
                answer = new JSONObject().put("status", 0).put("msg", "bad signature").toString();
            } else {
                answer = answer(endpoint, body).toString();
                synchronized (this) {
                    received.add(new Received(endpoint, body));
                    notifyAll();
                }
            }
        } catch (Exception e) {
            code = 400;
            answer = "{\"status\":0,\"msg\":\"bad request\"}";
        }
        RequestVerifier.sendJson(exchange, code, answer);
    }

    private synchronized JSONObject answer(String endpoint, JSONObject body) throws JSONException {
        JSONObject phead = body.optJSONObject("phead");
        String androidId = phead == null ? "" : phead.optString("androidid");
        switch (endpoint) {
            case "ISO1818011":
            case "ISO1818014":
                return ok().put("userInfo", user(androidId).toJson());
            case "ISO1818002":
                User user = user(androidId);
                user.activated = true;
                return ok().put("userInfo", user.toJson());
            case "ISO1818005":
            case "ISO1818015":
                return ok();
            case "ISO1950001":
                return new JSONObject().put("status", 0).put("auditInfo", new JSONObject().put("isAuditing", false));
            default:
                return new JSONObject().put("status", 0).put("msg", "unknown endpoint");
        }
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("status", 1).put("msg", "ok");
    }

    private String decrypt(String data) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(desKey.getBytes(StandardCharsets.UTF_8))));
        return new String(cipher.doFinal(Base64.getDecoder().decode(data.trim())), StandardCharsets.UTF_8);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
