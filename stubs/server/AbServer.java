// Stand-in for the A/B test centre: an HTTP server on localhost answering GET /abtestcenter/cfg.
// It checks the product key and the X-Signature the client makes (HMAC-SHA256 with the product's
// access key over "GET\npath\nquery"), and answers the config a test set for each requested sid:
// datas.infos for one sid, datas.infos_<sid> for several; status 404 for a sid it has no config
// for.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, String> accessKeys = new HashMap<>();
    private final Map<String, JSONObject> configs = new HashMap<>();
    private final List<Map<String, String>> requests = new ArrayList<>();
    private int failuresToAnswer;

    public AbServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/abtestcenter/cfg", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/abtestcenter/cfg";
    }

    public synchronized void addProduct(String prodKey, String accessKey) {
        accessKeys.put(prodKey, accessKey);
    }

    /** The config of a sid: its abtest_id, filter_id and cfgs. */
    public synchronized void setConfig(int sid, JSONObject infos) {
        configs.put(String.valueOf(sid), infos);
    }

    /** The next n answers report a server error (status 500). */
    public synchronized void failNext(int n) {
        failuresToAnswer = n;
    }

    /** The query parameters of each accepted request. */
    public synchronized List<Map<String, String>> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String answer;
        try {
            String rawQuery = exchange.getRequestURI().getRawQuery();
            Map<String, String> query = RequestVerifier.query(exchange);
            String accessKey;
            synchronized (this) {
                accessKey = accessKeys.get(query.get("prodkey"));
            }
            String signature = exchange.getRequestHeaders().getFirst("X-Signature");
            String expected = accessKey == null ? null
                    : RequestVerifier.hmac(accessKey.getBytes(StandardCharsets.UTF_8),
                            "GET\n" + exchange.getRequestURI().getPath() + "\n" + (rawQuery == null ? "" : rawQuery));
            if (expected == null || signature == null || !MessageDigest.isEqual(
                    expected.getBytes(StandardCharsets.UTF_8), signature.getBytes(StandardCharsets.UTF_8))) {
                code = 403;
                answer = "{\"status\":403,\"msg\":\"bad signature\"}";
            } else {
                synchronized (this) {
                    requests.add(query);
                    answer = answer(query.get("sid"));
                }
            }
        } catch (Exception e) {
            code = 400;
            answer = "{\"status\":400}";
        }
        RequestVerifier.sendJson(exchange, code, answer);
    }

    private String answer(String sidList) throws Exception {
        if (failuresToAnswer > 0) {
            failuresToAnswer--;
            return new JSONObject().put("status", 500).put("msg", "server busy").toString();
        }
        String[] sids = sidList == null ? new String[0] : sidList.split(",");
        JSONObject datas = new JSONObject();
        for (String sid : sids) {
            JSONObject infos = configs.get(sid);
            if (infos == null) {
                return new JSONObject().put("status", 404).put("msg", "no config for sid " + sid).toString();
            }
            datas.put(sids.length == 1 ? "infos" : "infos_" + sid, infos);
        }
        return new JSONObject().put("status", 200).put("datas", datas).toString();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
