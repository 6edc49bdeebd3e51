package codec

import java.util.Base64

/**
 * Base64 with both alphabets on input (standard and URL-safe, padding optional, other characters
 * skipped) and the URL-safe alphabet without padding on output.
 */
object Base64Helper {
    fun encodeBase64URLSafeString(data: ByteArray): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(data)

    fun decodeBase64(text: String): ByteArray =
        Base64.getMimeDecoder().decode(text.replace('-', '+').replace('_', '/'))
}
