package cipher

import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

/**
 * DES (ECB, PKCS5 padding) with a key made from the first 8 bytes of the given key bytes.
 */
object DesHelper {
    private const val TRANSFORMATION = "DES/ECB/PKCS5Padding"

    fun secretKey(key: ByteArray): SecretKey =
        SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec(key))

    fun encrypt(data: ByteArray, key: SecretKey): ByteArray =
        Cipher.getInstance(TRANSFORMATION).run {
            init(Cipher.ENCRYPT_MODE, key)
            doFinal(data)
        }

    fun decrypt(data: ByteArray, key: SecretKey): ByteArray =
        Cipher.getInstance(TRANSFORMATION).run {
            init(Cipher.DECRYPT_MODE, key)
            doFinal(data)
        }
}
