/*
 * Signs API requests: the method name, request path, query string and payload are joined with
 * newlines, then signed with HmacHelper.hmac under a Base64-encoded secret, and the digest is
 * returned via Base64Codec.encodeUrlSafe.
 */
package com.bp.xx.common.data.network.utils

import android.util.Base64

import codec.Base64Codec
import codec.HmacHelper

/**
 *@description:  HTTP request signatures for the API
 */
internal object SignatureUtils {
    private const val METHOD_GET = "GET"
    private const val METHOD_POST = "POST"

    private const val DELIMITER = '\n'

    private fun sign(secret: String, out: String): String {
        // The secret is Base64 text and is decoded to raw key bytes first; malformed input makes
        // Base64.decode throw IllegalArgumentException.
        val bs = Base64.decode(secret, Base64.DEFAULT)
        val param = out.toByteArray()
        return Base64Codec.encodeUrlSafe(HmacHelper.hmac(bs, param))
    }

    fun getSign(queryUri: String, secret: String, queryString: String, payload: String): String {
        // For example, path /p, query a=1 and an empty payload sign "GET\n/p\na=1\n"; POST differs
        // only in the first line.
        return StringBuilder().append(METHOD_GET).append(DELIMITER).append(queryUri).append(DELIMITER)
            .append(queryString).append(DELIMITER).append(payload).toString().let {
                sign(secret, it)
            }
    }

    fun postSign(queryUri: String, secret: String, queryString: String, payload: String): String {
        return StringBuilder().append(METHOD_POST).append(DELIMITER).append(queryUri).append(DELIMITER)
            .append(queryString).append(DELIMITER).append(payload).toString().let {
                sign(secret, it)
            }
    }
}
