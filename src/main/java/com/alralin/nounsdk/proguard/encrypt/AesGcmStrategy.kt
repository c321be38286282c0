/*
 * Encrypts POST request bodies with AES-GCM and decrypts responses that use the same layout.
 * encryptRequest makes a new 128-bit key and 8-byte IV for each call, then encrypts the body
 * bytes. It replaces the body with JSON whose luckycat_message holds, all in hex: "1", the IV, the
 * key with its halves swapped, and the ciphertext. decryptResponse reads that layout back by fixed
 * offsets, puts the key halves back in order and decrypts.
 */
package com.alralin.nounsdk.proguard.encrypt

import com.bytedance.alralin.DungeonFlag
import com.bytedance.pangrowth.hexToBytes
import com.bytedance.pangrowth.net.k3.Request
import com.bytedance.pangrowth.net.k3.Response
import com.bytedance.pangrowth.net.k3.aa
import com.bytedance.pangrowth.net.k3.z
import com.bytedance.pangrowth.toHex
import org.json.JSONObject
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesGcmStrategy : EncryptStrategy {
    companion object {
        private const val KEY_SIZE_BITS = 128
        /**
         * IV length in bytes; as hex it fills the 16 characters at offsets 1 to 17 that
         * decryptResponse slices.
         */
        private const val IV_LENGTH = 8
        private const val TAG_LENGTH_BYTES = 16
    }

    @DungeonFlag
    override fun encryptRequest(request: Request): Request {
        val body =
            request.takeIf { it.method().lowercase() == "post" }?.body() as? com.bytedance.pangrowth.net.k3.c_2
                ?: return request
        // Non-POST methods, other body types and null or empty body bytes all leave the request
        // unchanged.
        val postData = body.b?.takeIf { it.isNotEmpty() } ?: return request

        val generator = KeyGenerator.getInstance("AES").apply {
            init(KEY_SIZE_BITS)
        }
        // Key and IV are new on every call and travel inside the payload, so no state is kept
        // between requests.
        val keyBytes = generator.generateKey()
        val iv = ByteArray(IV_LENGTH).apply {
            SecureRandom().nextBytes(this)
        }

        val encrypted = gcmEncrypt(postData, keyBytes.encoded, iv)
        val newData = buildPayload(encrypted, keyBytes.encoded, iv)
        val finalRequest = request.newBuilder()
            .a(z.a(body.a, newData))
            .build()
        return finalRequest
    }

    @DungeonFlag
    private fun gcmEncrypt(data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray {
        val secretKey = SecretKeySpec(key, "AES")
        val gcmSpec = GCMParameterSpec(TAG_LENGTH_BYTES * 8, iv)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, gcmSpec)
        // In GCM mode doFinal appends the 128-bit tag, so the output is 16 bytes longer than data.
        return cipher.doFinal(data)
    }

    @DungeonFlag
    override fun decryptResponse(response: Response): Response {
        val responseText = response.body().d()
        val realResponse = response.newBuilder().a(aa.a(response.body().a(), responseText)).a()
        // Blank text or a blank or missing luckycat_message returns the response rebuilt from the
        // text; text that is not JSON makes JSONObject throw here.
        val backupKeyPart = responseText.takeIf { !it.isBlank() }
            ?.let { JSONObject(it).optString("luckycat_message").takeIf { it.isNotBlank() } }
            ?: return realResponse
        // Offset 0 holds the strategy id, 1 to 17 the IV, 17 to 49 the swapped key, and 49 onward
        // the ciphertext. For example, a key hex of A+B (16 characters each) arrives as B+A, and
        // slices 33 to 49 plus 17 to 33 rebuild A+B.
        val ivHex = backupKeyPart.substring(1, 17)
        val backupKey =
            backupKeyPart.substring(33, 49) + backupKeyPart.substring(17, 33)
        val keyBytes = hexToBytes(backupKey)
        val ivBytes = hexToBytes(ivHex)
        val cipherText = hexToBytes(backupKeyPart.substring(49, backupKeyPart.length))
        val decrypted = gcmDecrypt(cipherText, keyBytes, ivBytes)
        val decryptedResponse =
            String(decrypted, Charsets.UTF_8).let {
                response.newBuilder().a(aa.a(response.body().a(), it)).a()
            }
        return decryptedResponse
    }

    @DungeonFlag
    private fun gcmDecrypt(cipherText: ByteArray, key: ByteArray, iv: ByteArray): ByteArray {
        val secretKey = SecretKeySpec(key, "AES")
        val gcmSpec = GCMParameterSpec(TAG_LENGTH_BYTES * 8, iv)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, secretKey, gcmSpec)
        // A wrong key, wrong IV or altered ciphertext makes doFinal throw AEADBadTagException
        // instead of returning data.
        return cipher.doFinal(cipherText)
    }

    // Payload: strategy id "1", IV, key with swapped halves, ciphertext (all hex)
    private fun buildPayload(cipherText: ByteArray, key: ByteArray, iv: ByteArray): String {
        val ivHex = iv.toHex()
        val keyHex = key.toHex()

        // Swaps the two 16-character halves of the 32-character key hex; decryptResponse swaps
        // them back.
        val backupKey = keyHex.substring(16, 32) + keyHex.substring(0, 16)
        return JSONObject().apply {
            put("luckycat_message", "1" + ivHex + backupKey + cipherText.toHex())
        }.toString()
    }
}
