package request;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import response.HttpResponse;

/**
 * A GET request of the A/B centre: base URL, path, query parameters (in order, URL-encoded) and
 * headers, with an optional signature header: Base64url(HMAC-SHA256(accessKey,
 * "GET\npath\nquery")), the query left out when signQuery is false.
 */
public class HttpRequest {
    private final String baseUrl;
    private final String path;
    private final String query;
    private final Map<String, String> headers;

    HttpRequest(String baseUrl, String path, String query, Map<String, String> headers) {
        this.baseUrl = baseUrl;
        this.path = path;
        this.query = query;
        this.headers = headers;
    }

    public String getUrl() {
        return baseUrl + path + (query.isEmpty() ? "" : "?" + query);
    }

    /** Header names are case-insensitive. */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public HttpResponse execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(getUrl()).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " from " + getUrl());
            }
            String body;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                body = new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
            Map<String, List<String>> responseHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                if (entry.getKey() != null) {
                    responseHeaders.put(entry.getKey(), entry.getValue());
                }
            }
            return new HttpResponse(code, responseHeaders, body);
        } finally {
            connection.disconnect();
        }
    }

    public static String sign(String accessKey, String path, String query) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(accessKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal(("GET\n" + path + "\n" + query).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static class HttpRequestBuilder {
        private String baseUrl = "";
        private String path = "";
        private final List<String[]> params = new ArrayList<>();
        private final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        private String signHeader;
        private String accessKey;
        private boolean signQuery;

        public HttpRequestBuilder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public HttpRequestBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        /** A null value is sent as "". */
        public HttpRequestBuilder addParam(String name, String value) {
            params.add(new String[]{name, value == null ? "" : value});
            return this;
        }

        public HttpRequestBuilder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public HttpRequestBuilder addSignedHeader(boolean signQuery, String name, String accessKey) {
            this.signQuery = signQuery;
            this.signHeader = name;
            this.accessKey = accessKey;
            return this;
        }

        public HttpRequest build() {
            StringBuilder query = new StringBuilder();
            try {
                for (String[] param : params) {
                    if (query.length() > 0) {
                        query.append('&');
                    }
                    query.append(URLEncoder.encode(param[0], "utf-8")).append('=')
                            .append(URLEncoder.encode(param[1], "utf-8"));
                }
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            Map<String, String> all = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            all.putAll(headers);
            if (signHeader != null) {
                all.put(signHeader, sign(accessKey, path, signQuery ? query.toString() : ""));
            }
            return new HttpRequest(baseUrl, path, query.toString(), all);
        }
    }
}
