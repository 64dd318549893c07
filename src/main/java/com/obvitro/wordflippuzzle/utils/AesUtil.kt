/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a fixed key and IV,
 * each turned into UTF-8 bytes. encrypt turns plain text into Base64 ciphertext, and decrypt
 * reverses it, so only text produced with the same key and IV decrypts. Both return an empty
 * string unchanged. Both log any exception and return null. main prints the encryption of a sample
 * query and the decryption of a fixed Base64 string.
 */
package com.obvitro.wordflippuzzle.utils

import org.apache.commons.codec.binary.Base64
import org.apache.commons.codec.binary.BaseNCodec
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.logging.Level
import java.util.logging.Logger
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesUtil {
    /**
     * 编码类型
     */
    const val CODE_TYPE = "UTF-8"
    private const val AES = "AES"

    private const val CBC_PKCS5_PADDING = "AES/CBC/PKCS5Padding"

    /**
     * iv偏移量
     */
    const val VIPARA = "133450900AEABDEF"

    /**
     * 秘钥
     */
    private const val AES_DATA_SECURITY_KEY = "YOUR_AES_KEY_16B"


    fun encrypt(content: String): String? {
        // Empty input is returned as is, never encrypted; decrypt mirrors this.
        return if (content == "") {
            content
        } else try {
            // A new Cipher is made on each call, so calls share no cipher state.
            val cipher =
                Cipher.getInstance(CBC_PKCS5_PADDING)
            val byteContent = content.toByteArray(Charset.forName(CODE_TYPE))
            val ivSpec = IvParameterSpec(
                VIPARA.toByteArray(Charset.forName(CODE_TYPE))
            )
            cipher.init(
                Cipher.ENCRYPT_MODE,
                SecretKeySpec(
                    AES_DATA_SECURITY_KEY.toByteArray(Charset.forName(CODE_TYPE)),
                    AES
                ),
                ivSpec
            )
            // Padding rounds the output up to a multiple of 16 bytes: the 41-byte sample in main
            // becomes 48 bytes, which encode to 64 Base64 characters.
            val result = cipher.doFinal(byteContent)
            Base64.encodeBase64String(result)
        } catch (ex: Exception) {
            Logger.getLogger(AesUtil::class.java.name).log(Level.SEVERE, null, ex)
            null
        }
    }

    fun decrypt(content: String?): String? {
        // Only the empty string returns early; a null argument goes on into the try block.
        if (content == "") {
            return content
        }
        try {
            val cipher =
                Cipher.getInstance(CBC_PKCS5_PADDING)
            val ivSpec = IvParameterSpec(
                VIPARA.toByteArray(Charset.forName(CODE_TYPE))
            )
            cipher.init(
                Cipher.DECRYPT_MODE,
                SecretKeySpec(
                    AES_DATA_SECURITY_KEY.toByteArray(Charset.forName(CODE_TYPE)),
                    AES
                ),
                ivSpec
            )
            //Base64编码的字符串转byte[]
            val codec = Base64(0, BaseNCodec.getChunkSeparator())
            val byteRresult: ByteArray? = codec.decode(content?.toByteArray(StandardCharsets.UTF_8))
            // A wrong key, a wrong IV or altered input usually fails here and ends in the catch,
            // giving null.
            val result = cipher.doFinal(byteRresult)
            return String(result, Charset.forName(CODE_TYPE))
        } catch (ex: java.lang.Exception) {
            Logger.getLogger(AesUtil::class.java.name).log(Level.SEVERE, null, ex)
        }
        return null
    }



    /**
     * JvmStatic makes main a static JVM entry point, so the object can be run directly.
     */
    @JvmStatic
    fun main(args: Array<String>) {
        val encrypted =
            AesUtil.encrypt("pageNum=1&pageSize=10&word=1+1=2&isLike=Y")
        println(encrypted)
        val decrypted = AesUtil.decrypt("XTRnzjnets0xb9r3bE1p8nYAprHxtD5plRWQhsts2ZAMwcbbnrzSpaE/Sm8aY+9x6osH3n7ZP6E20u926FPEhQ==")
        println(decrypted)
    }
}
