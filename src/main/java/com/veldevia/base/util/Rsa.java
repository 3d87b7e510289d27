/*
 * Encrypts and decrypts text with an RSA public key that is given as PEM-style Base64 text, using
 * PKCS#1 v1.5 padding. getPublicKeyFromX509 strips the PEM header and footer and decodes the rest
 * into an X.509 public key. encryptByPublic encrypts the UTF-8 bytes in a single block and
 * Base64-encodes the result. decryptByPublic decodes Base64 and decrypts in 256-byte blocks. Both
 * public methods return null on any failure.
 */
package com.veldevia.base.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * rsa加密
 */
public class Rsa {
    /**
     * RSA算法
     */
    private static final String ALGORITHM = "RSA";
    /**
     * 填充
     */
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static void main(String[] args) {

    }

    /**
     * 得到公钥
     *
     * @param algorithm 对加密的方式
     * @param bysKey    公钥
     * @return PublicKey
     */
    private static PublicKey getPublicKeyFromX509(String algorithm,
                                                  String bysKey) throws Exception {
        // Only the PEM marker lines are removed, so just the Base64 body reaches the decoder;
        // input without markers passes through unchanged.
        bysKey = bysKey.replace("-----BEGIN PUBLIC KEY-----", "").trim();
        bysKey = bysKey.replace("-----END PUBLIC KEY-----", "").trim();
        byte[] decodedKey = Base64.decode(bysKey, Base64.DEFAULT);
        X509EncodedKeySpec x509 = new X509EncodedKeySpec(decodedKey);
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        return keyFactory.generatePublic(x509);
    }

    /**
     * 用公钥加密数组
     *
     * @param content   txt
     * @param publicKey 数组
     * @return String
     */
    public static String encryptByPublic(String content, String publicKey) {
        try {
            PublicKey pubKey = Rsa.getPublicKeyFromX509(ALGORITHM, publicKey);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            // The whole input goes through one doFinal, so text longer than the padding limit (key
            // size in bytes minus 11, which is 245 bytes for a 2048-bit key) throws and the method
            // returns null.
            byte[] bytes = cipher.doFinal(content.getBytes(Constants.CHARSET));
            // Base64.DEFAULT wraps the encoded output with line breaks; callers comparing strings
            // must allow for them.
            return new String(Base64.encode(bytes, Base64.DEFAULT));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 用公钥解密
     *
     * @param content   txt
     * @param publicKey 公钥
     * @return String
     */
    public static String decryptByPublic(String content, String publicKey) {
        try {
            PublicKey pubKey = getPublicKeyFromX509(ALGORITHM, publicKey);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, pubKey);
            InputStream ins = new ByteArrayInputStream(Base64.decode(content, Base64.DEFAULT));
            ByteArrayOutputStream writer = new ByteArrayOutputStream();
            // 将需要解密的内容按256字节分块解密
            byte[] buf = new byte[256];
            int bufl;
            // Each 256-byte chunk is decrypted on its own and the plaintexts are appended in
            // order; 256 bytes is one ciphertext block for a 2048-bit key.
            while ((bufl = ins.read(buf)) != -1) {
                byte[] block;
                if (buf.length == bufl) {
                    block = buf;
                } else {
                    block = new byte[bufl];
                    for (int i = 0; i < bufl; i++) {
                        block[i] = buf[i];
                    }
                }
                writer.write(cipher.doFinal(block));
            }
            return new String(writer.toByteArray(), Constants.CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
