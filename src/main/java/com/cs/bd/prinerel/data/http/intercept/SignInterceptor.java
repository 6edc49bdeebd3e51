/*
 * OkHttp interceptor that copies a fixed header map onto every outgoing request and, for GET and
 * POST requests, adds an X-Signature header. The signature is computed by Signer from the URL
 * path, the query, the signing key and the encoded request body. Any other HTTP method gets an
 * empty signature, so no signature header is added.
 */
package com.cs.bd.prinerel.data.http.intercept;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import s2.Signer;
import r2.RequestBodyEncoder;

/**
 * 自动对请求添加header和签名
 */
public class SignInterceptor implements Interceptor {
    private HashMap<String, String> headers;

    private String signKey;

    public SignInterceptor(HashMap<String, String> headers, String signKey) {
        this.headers = headers;
        this.signKey = signKey;
    }

    /**
     * The method is matched case-insensitively; methods such as PUT or DELETE fall through and
     * return the empty string.
     */
    private String getSignature(String url, String httpMethod, String body) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        String query = uri.getQuery();
        String sign = "";
        if ("GET".equalsIgnoreCase(httpMethod)) {
            sign = Signer.signGet(path, signKey, query, body);
        } else if ("POST".equalsIgnoreCase(httpMethod)) {
            sign = Signer.signPost(path, signKey, query, body);
        }

        return sign;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = chain.request().newBuilder();
        // The headers map must be non-null; addHeader appends rather than replaces, so a name
        // already on the request ends up with two values.
        if (!headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // The body is encoded from the original request before the rebuilt one replaces it.
        String sign = getSignature(request.url().toString(), request.method(),
                RequestBodyEncoder.encode(request.body()));
        if (!TextUtils.isEmpty(sign)) {
            builder.addHeader("X-Signature", sign);
        }
        request = builder.build();

        return chain.proceed(request);
    }
}
