/*
 * Provides RSA key generation, encryption, decryption and SHA1withRSA signing, with keys and
 * payloads carried as lowercase hex strings. generateKeyPair emits the hex of the X.509 public and
 * PKCS#8 private encodings, which is exactly what the other methods parse back through hexToBytes,
 * so keys must pass between them unaltered. Every crypto method catches any exception, prints its
 * stack trace and returns null or false instead of throwing, so callers must check the result.
 */
package com.vallator.tdraccount.sdk.g;

import com.vallator.tdraccount.sdk.h.Logger;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * RSA公钥/私钥/签名工具包
 */
public class RsaCrypto {
    /**
     * 生成公钥和私钥
     * @return 失败时返回null
     */
    public static Map<String, String> generateKeyPair(){
        Map<String, String> map=null;
        try {
            map = new HashMap<>();
            KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");
            // A 2048-bit modulus gives 256-byte ciphertexts and signatures, whose hex form is 512
            // characters.
            keyPairGen.initialize(2048);
            KeyPair keyPair = keyPairGen.generateKeyPair();
            String publicKeyString = bytesToHex(keyPair.getPublic().getEncoded());
            String privateKeyString = bytesToHex(keyPair.getPrivate().getEncoded());
            // Callers read the pair back under these exact keys, as main does.
            map.put("publicKey", publicKeyString);
            map.put("privateKey", privateKeyString);
        }catch (Exception e){
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    /**
     * RSA公钥加密
     * @param str	加密对象
     * @param publicKeyString	公钥
     * @return	加密后的字符串内容
     */
    public static String encryptByPublicKey(String str, String publicKeyString){
        try {
            //16进制编码的公钥
            byte[] decoded = hexToBytes(publicKeyString);
            PublicKey pubKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decoded));
            //RSA加密
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            String outStr = bytesToHex(cipher.doFinal(str.getBytes("UTF-8")));
            return outStr;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 私钥签名
     * @param sourceStr
     * @param privateKeyString
     * @return	签名后的字符串内容
     */
    public static String signByPrivateKey(String sourceStr, String privateKeyString){
        try {
            //16进制编码的私钥
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(hexToBytes(privateKeyString));
            PrivateKey priKey = KeyFactory.getInstance("RSA").generatePrivate(priPKCS8);
            //RSA签名
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(priKey);
            signature.update(sourceStr.getBytes("UTF-8"));
            String outStr = bytesToHex(signature.sign());
            return outStr;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 公钥验签
     * @param sourceStr	验证对象
     * @param signString	签名内容
     * @param publicKeyString	公钥
     * @return
     */
    public static boolean verify(String sourceStr, String signString, String publicKeyString){
        try {
            Signature signature = Signature.getInstance("SHA1WithRSA");
            //16进制编码的公钥
            byte[] decoded = hexToBytes(publicKeyString);
            PublicKey pubKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decoded));

            signature.initVerify(pubKey);
            signature.update(sourceStr.getBytes("UTF-8"));
            // A malformed signature hex becomes an exception or an empty byte array, and either
            // way the result is false rather than an error.
            return signature.verify(hexToBytes(signString));
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * RSA私钥解密
     * @param str	解密对象
     * @param privateKeyString	私钥
     * @return	解密后的字符串
     */
    public static String decryptByPrivateKey(String str, String privateKeyString){
        try {
            //16进制编码的私钥
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(hexToBytes(privateKeyString));
            PrivateKey priKey = KeyFactory.getInstance("RSA").generatePrivate(priPKCS8);

            //RSA解密
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, priKey);
            // str must be hex ciphertext as produced by encryptByPublicKey; the plaintext bytes
            // are read as UTF-8, mirroring the encoding used there.
            String outStr = new String(cipher.doFinal(hexToBytes(str)), "UTF-8");
            return outStr;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 字节码 转 16进制
     * @param data
     * @return
     */
    public static String bytesToHex(byte[] data) {
        // A null array yields the four-letter text null, not a null reference.
        if (data == null) {
            return "null";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            // Example: byte 0x0A is 10, below 16, so a 0 goes before a, giving 0a; byte -1 masks
            // to 255 and gives ff, so every byte is exactly two characters.
            if ((data[i] & 0xff) < 16) {
                sb.append("0");
            }
            sb.append(Integer.toString(data[i] & 0xff, 16));
        }
        return sb.toString();
    }

    /**
     * 16进制 转 字节码
     * @param hex
     * @return
     */
    public static byte[] hexToBytes(String hex) {
        // Null or odd-length input gives an empty array instead of an exception; non-hex
        // characters still make parseInt throw NumberFormatException.
        if (hex == null || hex.length() % 2 != 0)
            return new byte[0];
        byte[] bts = new byte[hex.length() / 2];
        for (int i = 0; i < bts.length; i++) {
            // Example: ff parses to 255 and the cast wraps it to byte -1, reversing bytesToHex.
            bts[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bts;
    }

    /**
     * Generates a pair and logs both keys through Logger, which prints only while Logger.enabled
     * is true.
     */
    public static void main(String[] args) {
        Map<String, String> strings = generateKeyPair();
        String publicKey = strings.get("publicKey");
        String privateKey = strings.get("privateKey");
        Logger.verbose(publicKey);
        Logger.verbose(privateKey);
    }
}
