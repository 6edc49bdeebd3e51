/*
 * Encrypts and decrypts strings with DES in CBC mode and PKCS7 padding, building the key from raw
 * bytes and the IV from the offset string's bytes, with ciphertext carried as Base64 text.
 */
package com.bp.xx.common.data.network.utils

import codec.Base64Codec

import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec

internal object DesUtils {

    /**
     * 使用DES加密、解密数据
     */
    fun decrypt(data: String, offset: String, key: ByteArray): String {
        val cipher = Cipher.getInstance("DES/CBC/PKCS7Padding")
        val secretKey = SecretKeyFactory.getInstance("DES")
                .generateSecret(DESKeySpec(key))
        cipher.init(Cipher.DECRYPT_MODE, secretKey,
            IvParameterSpec(offset.toByteArray()))
        return String(cipher.doFinal(Base64Codec.decode(data)))
    }

    fun encrypt(data: String, offset: String, key: ByteArray): String {
        val cipher = Cipher.getInstance("DES/CBC/PKCS7Padding")
        val secretKey = SecretKeyFactory.getInstance("DES")
            .generateSecret(DESKeySpec(key))
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(offset.toByteArray()))
        return Base64Codec.encodeUrlSafe(cipher.doFinal(data.toByteArray()))
    }
}
