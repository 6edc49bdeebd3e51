/*
 * Stand-in for the graphics server's cross_dress renderer (the real one is not rebuilt), added to a
 * {@link GraphicsServer}: POST /api/public/v1/graphics/cross_dress with a known api_key, a device
 * string that decrypts and a valid X-Signature (key = Base64-decoded API secret, as the app's
 * Retrofit signer uses it) and a body {async, image_url, hair_style} fetches image_url, tints the
 * picture with the colour of hair_style (a hue taken from the style code) and answers
 * {error_code:0, data:{request_id, result_url}}; GET result_url (a file server of its own, on
 * localhost) serves that JPEG.
 */
package server.graphics;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import server.RequestVerifier;

public class CrossDressEndpoint {
    public static final String PATH = "/api/public/v1/graphics/cross_dress";
    public static final String RESULT_PATH = "/results/";

    private final GraphicsServer server;
    private final byte[] signKey;
    private final Map<String, byte[]> results = new ConcurrentHashMap<>();

    private final ServerSocket files;

    private CrossDressEndpoint(GraphicsServer server, byte[] signKey) throws IOException {
        this.server = server;
        this.signKey = signKey;
        files = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serveResults, "cross-dress-result-files");
        thread.setDaemon(true);
        thread.start();
    }

    /** Adds the cross_dress endpoint to the graphics stand-in and starts serving its result files. */
    public static CrossDressEndpoint install(GraphicsServer server, String apiSecretBase64) throws IOException {
        CrossDressEndpoint endpoint = new CrossDressEndpoint(server, Base64.getDecoder().decode(apiSecretBase64));
        server.addEndpoint(PATH, endpoint::crossDress);
        return endpoint;
    }

    public void stop() throws IOException {
        files.close();
    }

    /** Where the result files are served. */
    public String filesUrl() {
        return "http://127.0.0.1:" + files.getLocalPort() + "/";
    }

    public int resultCount() {
        return results.size();
    }

    /** The colour a style code tints with: one hue per code (its hash spread round the circle), full brightness. */
    public static Color styleColor(String hairStyle) {
        float hue = ((hairStyle.hashCode() * 0x9E3779B9) >>> 8) / (float) (1 << 24);
        return Color.getHSBColor(hue, 0.8f, 1f);
    }

    private void crossDress(HttpExchange exchange) throws IOException {
        String body = new String(RequestVerifier.readBody(exchange), StandardCharsets.UTF_8);
        if (!"POST".equals(exchange.getRequestMethod()) || server.checkRequest(exchange, signKey, body) == null) {
            RequestVerifier.sendEnvelope(exchange, 200, 40001, "bad signature or device", null);
            return;
        }
        JsonObject payload = JsonParser.parseString(body).getAsJsonObject();
        String imageUrl = text(payload.get("image_url"));
        String hairStyle = text(payload.get("hair_style"));
        if (imageUrl.isEmpty() || hairStyle.isEmpty()) {
            RequestVerifier.sendEnvelope(exchange, 200, 40003, "image_url and hair_style are required", null);
            return;
        }
        byte[] image = RequestVerifier.fetch(imageUrl);
        BufferedImage picture = image == null ? null : ImageIO.read(new ByteArrayInputStream(image));
        if (picture == null) {
            RequestVerifier.sendEnvelope(exchange, 200, 40002, "image not reachable", null);
            return;
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        results.put(id, jpeg(tint(picture, styleColor(hairStyle))));
        JsonObject data = new JsonObject();
        data.addProperty("request_id", id);
        data.addProperty("result_url", filesUrl() + RESULT_PATH.substring(1) + id);
        RequestVerifier.sendEnvelope(exchange, 200, 0, "", data);
    }

    /**
     * The result files, served as a CDN does (canonical header names, "Range: bytes=a-" or
     * "bytes=a-b" answered with 206); a plain socket server, since com.sun.net.httpserver writes
     * header names as "Content-length", which a case-sensitive header lookup misses.
     */
    private void serveResults() {
        while (!files.isClosed()) {
            try {
                Socket socket = files.accept();
                Thread thread = new Thread(() -> answer(socket), "cross-dress-results");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void answer(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] request = String.valueOf(in.readLine()).split(" ");
            String range = null;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                if (line.regionMatches(true, 0, "Range:", 0, 6)) range = line.substring(6).trim();
            }
            OutputStream out = s.getOutputStream();
            byte[] jpeg = request.length > 1 && request[1].startsWith(RESULT_PATH)
                    ? results.get(request[1].substring(RESULT_PATH.length())) : null;
            if (jpeg == null) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            int from = 0;
            int to = jpeg.length - 1;
            String status = "200 OK";
            StringBuilder headers = new StringBuilder();
            if (range != null && range.startsWith("bytes=")) {
                String[] bounds = range.substring(6).split("-", -1);
                from = Integer.parseInt(bounds[0]);
                if (bounds.length > 1 && !bounds[1].isEmpty()) to = Math.min(to, Integer.parseInt(bounds[1]));
                if (from > to) {
                    out.write(("HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */" + jpeg.length
                            + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                    return;
                }
                status = "206 Partial Content";
                headers.append("Content-Range: bytes ").append(from).append('-').append(to).append('/').append(jpeg.length).append("\r\n");
            }
            headers.append("Content-Type: image/jpeg\r\nAccept-Ranges: bytes\r\nContent-Length: ").append(to - from + 1)
                    .append("\r\nConnection: close\r\n\r\n");
            out.write(("HTTP/1.1 " + status + "\r\n" + headers).getBytes(StandardCharsets.ISO_8859_1));
            if (!"HEAD".equals(request[0])) out.write(jpeg, from, to - from + 1);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // the client went away or sent a broken request: nothing to answer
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

    private static byte[] jpeg(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static String text(JsonElement element) {
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }
}
