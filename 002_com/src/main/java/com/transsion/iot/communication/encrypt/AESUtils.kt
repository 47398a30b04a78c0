/*
 * Encrypts and decrypts device protocol text with one fixed AES key. Encryption prefixes a random
 * IV to the cipher text before Base64, and decryption splits that IV back off. Text is converted
 * to bytes and back as UTF-8.
 */
package com.transsion.iot.communication.encrypt

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The AES of the device protocol: AES/CBC/PKCS5Padding with the shared key. Each message is the
 * Base64 text of a fresh IV followed by the cipher text.
 */
object AESUtils {
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    private const val IV_LENGTH = 16
    private val KEY = SecretKeySpec("iot-router-aes16".toByteArray(), "AES")

    fun encryptAES(text: String): String {
        // A fresh random IV per call means the same text gives different output each time.
        val iv = ByteArray(IV_LENGTH).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, KEY, IvParameterSpec(iv))
        return Base64.encodeToString(iv + cipher.doFinal(text.toByteArray()), Base64.NO_WRAP)
    }

    /**
     * Gives "" for anything that doesn't decrypt: text that isn't Base64, too short, or not made
     * with this key.
     */
    fun decryptAES(text: String): String {
        return try {
            val bytes = Base64.decode(text, Base64.NO_WRAP)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            // The first 16 bytes are the IV; input shorter than that throws here and ends in the
            // empty result.
            cipher.init(Cipher.DECRYPT_MODE, KEY, IvParameterSpec(bytes, 0, IV_LENGTH))
            String(cipher.doFinal(bytes, IV_LENGTH, bytes.size - IV_LENGTH))
        } catch (e: Exception) {
            ""
        }
    }
}
