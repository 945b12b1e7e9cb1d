/*
 * Encrypts a UTF-8 string with an RSA public key supplied as Base64 X.509 bytes. The plaintext is
 * split into 117-byte blocks, and each block is encrypted on its own. The cipher blocks are
 * concatenated before Base64 encoding. Any failure, including a malformed key, is logged and gives
 * an empty string.
 */
package com.talvirio.overseas.center.sdk.utils;

import android.util.Base64;

import com.talvirio.common.Logger;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密：RSA/ECB/PKCS1Padding，明文（UTF-8）按 117 字节分段加密，密文段依次拼接后
 * Base64（NO_WRAP）编码。
 */
public class RSAUtils {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final int MAX_ENCRYPT_BLOCK = 117;

    /**
     * @param publicKey Base64 编码的 X.509 公钥
     * @param data      明文
     * @return 密文，失败时返回 ""
     */
    public static String encrypt(String publicKey, String data) {
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);

            byte[] plain = data.getBytes("UTF-8");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // 117 is 128 minus the 11 bytes PKCS#1 v1.5 padding needs for a 128-byte modulus; e.g.
            // 300 bytes become blocks of 117, 117 and 66, and empty data skips the loop and
            // encodes to "".
            for (int offset = 0; offset < plain.length; offset += MAX_ENCRYPT_BLOCK) {
                int length = Math.min(MAX_ENCRYPT_BLOCK, plain.length - offset);
                out.write(cipher.doFinal(plain, offset, length));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.e("RSAUtils encrypt : " + e.toString());
            return "";
        }
    }
}
