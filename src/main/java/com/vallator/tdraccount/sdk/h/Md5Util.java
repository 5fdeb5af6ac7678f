/*
 * Produces an uppercase hex MD5 digest of a string after upper-casing the string itself, so inputs
 * that differ only in letter case hash the same.
 */
package com.vallator.tdraccount.sdk.h;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class Md5Util {
    /**
     * MD5 全部把小写转成大写
     * ----先把小写英文字母转变成大写再做MD5签名
     */
    public static String md5Upper(String plainText) {
        if (plainText == null) {
            return null;
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(plainText.toUpperCase(Locale.ROOT).getBytes(Charset.forName("UTF-8")));
            byte[] b = messageDigest.digest();
            int i;
            StringBuffer buf = new StringBuffer();
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Java bytes are signed; adding 256 maps e.g. -1 to 255, so toHexString gives ff
                // instead of ffffffff.
                if (i < 0) {
                    i += 256;
                }
                // Single-digit values such as 10 (a) get a leading 0, keeping the result at 32
                // characters.
                if (Integer.toHexString(i).length() == 1) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }
            String r = buf.toString();
            return r.toUpperCase(Locale.getDefault());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
