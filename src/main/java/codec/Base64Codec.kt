package codec

/**
 * Base64 as the DES helpers write it: URL-safe without padding out, either alphabet in.
 */
object Base64Codec {
    fun encodeUrlSafe(data: ByteArray): String = Base64Helper.encodeBase64URLSafeString(data)

    fun decode(text: String): ByteArray = Base64Helper.decodeBase64(text)
}
