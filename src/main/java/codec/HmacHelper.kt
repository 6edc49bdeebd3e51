package codec

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * HMAC-SHA256 of a text under a key given as text or bytes.
 */
object HmacHelper {
    private const val ALGORITHM = "HmacSHA256"

    fun hmac(key: String, content: String): ByteArray = hmac(key.toByteArray(), content.toByteArray())

    fun hmac(key: ByteArray, content: ByteArray): ByteArray =
        Mac.getInstance(ALGORITHM).run {
            init(SecretKeySpec(key, ALGORITHM))
            doFinal(content)
        }
}
