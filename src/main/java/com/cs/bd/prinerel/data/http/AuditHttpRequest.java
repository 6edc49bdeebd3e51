package com.cs.bd.prinerel.data.http;

import android.content.Context;

import com.cs.bd.prinerel.PrineRelImpl;
import com.cs.bd.prinerel.data.http.model.audit.AuditInfoResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import okhttp3.OkHttpClient;
import r2.RequestBodyEncoder;
import retrofit2.Callback;
import util.ProductConfig;

/**
 * The secondary-audit request (ISO1950001), on the attribution server with the same signed and
 * encrypted client.
 */
public class AuditHttpRequest extends BaseHttpRequest<ServerApi> {
    private final TrackHttpRequest mTrackRequest = new TrackHttpRequest(null);

    public void requestAuditState(Callback<AuditInfoResponse> callback) {
        Context context = PrineRelImpl.getInstance().requireContext();
        ProductConfig appConfig = ProductConfig.getInstance(context);
        JSONObject object = new JSONObject();
        try {
            object.put("prodKey", appConfig.getProdKey());
            object.put("pkgName", context.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("requesttime", String.valueOf(System.currentTimeMillis()));
        headers.put("prodKey", appConfig.getProdKey());
        create().fetchAuditState(headers, RequestBodyEncoder.encode(object)).enqueue(callback);
    }

    @Override
    public OkHttpClient getClient() {
        return mTrackRequest.getClient();
    }

    @Override
    public String getBaseUrl() {
        return mTrackRequest.getBaseUrl();
    }
}
