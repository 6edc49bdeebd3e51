package com.cs.bd.prinerel.data.http.intercept;

import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import r2.RequestBodyEncoder;

/**
 * Encrypts the request data: the body becomes Base64(DES/ECB/PKCS5Padding(body)) with the DES key.
 * With decryptResponse, the answer is decrypted the same way.
 */
public class EncryptInterceptor implements Interceptor {
    private final String desKey;
    private final boolean decryptResponse;

    public EncryptInterceptor(String desKey, boolean decryptResponse) {
        this.desKey = desKey;
        this.decryptResponse = decryptResponse;
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(desKey.getBytes(StandardCharsets.UTF_8))));
        return cipher;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        if (body != null) {
            try {
                byte[] plain = RequestBodyEncoder.encode(body).getBytes(StandardCharsets.UTF_8);
                String data = Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain), Base64.NO_WRAP);
                request = request.newBuilder()
                        .method(request.method(), RequestBody.create(data, MediaType.parse("text/plain; charset=utf-8")))
                        .build();
            } catch (Exception e) {
                throw new IOException("encrypt failed", e);
            }
        }
        Response response = chain.proceed(request);
        if (!decryptResponse || response.body() == null) {
            return response;
        }
        try {
            ResponseBody responseBody = response.body();
            MediaType type = responseBody.contentType();
            byte[] plain = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(responseBody.string(), Base64.NO_WRAP));
            return response.newBuilder().body(ResponseBody.create(plain, type)).build();
        } catch (Exception e) {
            throw new IOException("decrypt failed", e);
        }
    }
}
