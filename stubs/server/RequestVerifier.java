package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * What the stand-in servers share: reading requests, answering, and the server side of the app's
 * request signing: the X-Signature header must be URL-safe Base64 (no padding) of
 * HmacSHA256(key, METHOD\nPATH\nQUERY\nBODY), and the "device" query parameter must decrypt
 * (DES/ECB/PKCS5, key = Base64 of the DES key) to a JSON object.
 */
public final class RequestVerifier {
    private RequestVerifier() {
    }

    public static String sign(byte[] key, String method, String path, String query, String body) {
        return hmac(key, method + "\n" + path + "\n" + query + "\n" + body);
    }

    /** URL-safe Base64 (no padding) of HmacSHA256(key, text). */
    public static String hmac(byte[] key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when the request's X-Signature matches its method, raw path, raw query and body. */
    public static boolean verifySignature(HttpExchange exchange, byte[] key, String body) {
        String sent = exchange.getRequestHeaders().getFirst("X-Signature");
        if (sent == null) return false;
        String query = exchange.getRequestURI().getRawQuery();
        String expected = sign(key, exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                query == null ? "" : query, body);
        return MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), sent.getBytes(StandardCharsets.UTF_8));
    }

    /** The device JSON text, or null when the parameter does not decrypt under the key. */
    public static String decryptDevice(String device, String desKeyBase64) {
        if (device == null) return null;
        try {
            byte[] key = Base64.getMimeDecoder().decode(desKeyBase64.replace('-', '+').replace('_', '/'));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
            String json = new String(cipher.doFinal(Base64.getUrlDecoder().decode(device)), StandardCharsets.UTF_8);
            return json.trim().startsWith("{") ? json : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> map = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    public static byte[] readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    public static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void sendJson(HttpExchange exchange, int code, String json) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** Answers in the graphics and token services' {error_code, error_message, data} envelope. */
    public static void sendEnvelope(HttpExchange exchange, int status, int code, String message, JsonObject data)
            throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("error_code", code);
        envelope.addProperty("error_message", message);
        envelope.add("data", data);
        sendJson(exchange, status, envelope.toString());
    }

    /** What a GET of the URL answers with status 200, or null. */
    public static byte[] fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return connection.getResponseCode() == 200 ? in.readAllBytes() : null;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
