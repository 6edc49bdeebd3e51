package util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts an encrypted A/B answer: Base64 of AES/ECB/PKCS5Padding under the MD5 of the key.
 * Without a key the answer is plain and is returned as it is.
 */
public final class Decryptor {
    public static String key;

    private Decryptor() {
    }

    public static String decrypt(String data) throws Exception {
        if (TextUtils.isEmpty(key) || data == null) {
            return data;
        }
        byte[] aesKey = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        return new String(cipher.doFinal(Base64.decode(data.trim(), Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
