package server.graphics;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import server.RequestVerifier;

/**
 * Stand-in for the graphics server's cross_dress renderer (the real one is not rebuilt), added to a
 * {@link GraphicsServer}: POST /api/public/v1/graphics/cross_dress with a known api_key, a device
 * string that decrypts and a valid X-Signature (key = Base64-decoded API secret, as the app's
 * Retrofit signer uses it) and a body {async, image_url, hair_style} fetches image_url, tints the
 * picture with the colour of hair_style (a hue taken from the style code) and answers
 * {error_code:0, data:{request_id, result_url}}; GET result_url serves that JPEG.
 */
public class CrossDressEndpoint {
    public static final String PATH = "/api/public/v1/graphics/cross_dress";
    public static final String RESULT_PATH = "/results/";

    private final GraphicsServer server;
    private final byte[] signKey;
    private final Map<String, byte[]> results = new ConcurrentHashMap<>();

    private CrossDressEndpoint(GraphicsServer server, byte[] signKey) {
        this.server = server;
        this.signKey = signKey;
    }

    /** Adds the cross_dress endpoint and its result files to the graphics stand-in. */
    public static CrossDressEndpoint install(GraphicsServer server, String apiSecretBase64) {
        CrossDressEndpoint endpoint = new CrossDressEndpoint(server, Base64.getDecoder().decode(apiSecretBase64));
        server.addEndpoint(PATH, endpoint::crossDress).addEndpoint(RESULT_PATH, endpoint::result);
        return endpoint;
    }

    public int resultCount() {
        return results.size();
    }

    /** The colour a style code tints with: one hue per code, full brightness. */
    public static Color styleColor(String hairStyle) {
        float hue = (hairStyle.hashCode() & 0xffff) / 65536f;
        return Color.getHSBColor(hue, 0.8f, 1f);
    }

    private void crossDress(HttpExchange exchange) throws IOException {
        String body = new String(RequestVerifier.readBody(exchange), StandardCharsets.UTF_8);
        if (!"POST".equals(exchange.getRequestMethod()) || server.checkRequest(exchange, signKey, body) == null) {
            RequestVerifier.sendJson(exchange, 200, envelope(40001, "bad signature or device", null));
            return;
        }
        JsonObject payload = JsonParser.parseString(body).getAsJsonObject();
        String imageUrl = text(payload.get("image_url"));
        String hairStyle = text(payload.get("hair_style"));
        if (imageUrl.isEmpty() || hairStyle.isEmpty()) {
            RequestVerifier.sendJson(exchange, 200, envelope(40003, "image_url and hair_style are required", null));
            return;
        }
        BufferedImage picture = fetch(imageUrl);
        if (picture == null) {
            RequestVerifier.sendJson(exchange, 200, envelope(40002, "image not reachable", null));
            return;
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        results.put(id, jpeg(tint(picture, styleColor(hairStyle))));
        JsonObject data = new JsonObject();
        data.addProperty("request_id", id);
        data.addProperty("result_url", server.baseUrl() + RESULT_PATH.substring(1) + id);
        RequestVerifier.sendJson(exchange, 200, envelope(0, "", data));
    }

    private void result(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring(RESULT_PATH.length());
        byte[] jpeg = results.get(id);
        if (jpeg == null) {
            RequestVerifier.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            // as a CDN does: "Range: bytes=N-" gets the rest of the file with 206
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = range != null && range.startsWith("bytes=") ? Integer.parseInt(range.substring(6, range.indexOf('-'))) : -1;
            if (from > 0 && from < jpeg.length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (jpeg.length - 1) + "/" + jpeg.length);
                RequestVerifier.send(exchange, 206, "image/jpeg", java.util.Arrays.copyOfRange(jpeg, from, jpeg.length));
            } else if (from == 0) {
                exchange.getResponseHeaders().set("Content-Range", "bytes 0-" + (jpeg.length - 1) + "/" + jpeg.length);
                RequestVerifier.send(exchange, 206, "image/jpeg", jpeg);
            } else {
                RequestVerifier.send(exchange, 200, "image/jpeg", jpeg);
            }
        }
    }

    /** Each pixel half its own colour, half the style's. */
    private static BufferedImage tint(BufferedImage source, Color color) {
        BufferedImage out = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                int rgb = source.getRGB(x, y);
                int r = (((rgb >> 16) & 0xff) + color.getRed()) / 2;
                int g = (((rgb >> 8) & 0xff) + color.getGreen()) / 2;
                int b = ((rgb & 0xff) + color.getBlue()) / 2;
                out.setRGB(x, y, (r << 16) | (g << 8) | b);
            }
        }
        return out;
    }

    private static BufferedImage fetch(String imageUrl) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            try (InputStream in = connection.getInputStream()) {
                if (connection.getResponseCode() != 200) return null;
                return ImageIO.read(new ByteArrayInputStream(in.readAllBytes()));
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] jpeg(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static String text(JsonElement element) {
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private static String envelope(int code, String message, JsonObject data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("error_code", code);
        envelope.addProperty("error_message", message);
        envelope.add("data", data);
        return envelope.toString();
    }
}
