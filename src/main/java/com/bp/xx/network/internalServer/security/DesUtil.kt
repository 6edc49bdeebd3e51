package com.bp.xx.network.internalServer.security

import cipher.DesHelper
import codec.Base64Helper

/**
 * DES for request and response bodies: the request text goes out as URL-safe Base64 of the cipher
 * bytes; a response body comes in as that text's bytes.
 */
object DesUtil {
    fun encrypt(plain: String, key: ByteArray): String =
        Base64Helper.encodeBase64URLSafeString(DesHelper.encrypt(plain.toByteArray(), DesHelper.secretKey(key)))

    fun decrypt(cipher: ByteArray, key: ByteArray): ByteArray =
        DesHelper.decrypt(Base64Helper.decodeBase64(String(cipher)), DesHelper.secretKey(key))
}
