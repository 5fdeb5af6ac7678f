/*
 * Produces upper-case hex MD5 digests for HttpApi.sign and today's date as yyyyMMdd. A null input
 * to md5 returns null.
 */
package dvr.oneed.com.ait_wifi_lib.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HashUtil {


    public static String md5(String data) {
        byte[] bytes = null;
        if (data == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Input is upper-cased first, so "abc" and "ABC" give the same digest; the bytes come
            // from the platform default charset.
            md.update(data.toUpperCase(Locale.ROOT).getBytes());
            bytes = md.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                // One-digit hex values get a leading zero, so the 16 digest bytes always yield 32
                // characters.
                if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & bytes[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & bytes[i]));
                }
            }
            return sb.toString().toUpperCase(Locale.getDefault());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

            return null;
        }
    }

    public static String getTodayDate() {
        // Uses the device's default time zone; Locale.US keeps the digits ASCII.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return sdf.format(new Date());
    }
}
