package com.bp.xx.common.data.network

import cipher.DesHelper
import codec.Base64Helper

/**
 * The "device" query parameter: the device JSON, DES-encrypted under the Base64 key, as URL-safe
 * Base64.
 */
object NetworkDeviceUtils {
    fun getEncryptDeviceString(desKey: String, json: String): String =
        Base64Helper.encodeBase64URLSafeString(
            DesHelper.encrypt(json.toByteArray(), DesHelper.secretKey(Base64Helper.decodeBase64(desKey)))
        )
}
