/*
 * Builds the text that gets signed (params sorted by key and joined as key=value pairs with &) and
 * uses RsaCrypto to attach or check a sign entry in a parameter map.
 */
package com.vallator.tdraccount.sdk.g;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SignUtils {
    public static String buildSignString(Map<String, Object> params) {
        // The TreeMap copy sorts keys in natural String order, so equal params always give equal
        // text whatever the caller's map order; e.g. {b=2, a=1} becomes a=1&b=2.
        Map<String, Object> sortedParams = new TreeMap<>(params);
        Set<Map.Entry<String, Object>> set = sortedParams.entrySet();
        Iterator<Map.Entry<String, Object>> it = set.iterator();
        StringBuilder stringBuilder = new StringBuilder();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String[]) {
                String[] tempValues = (String[]) value;
                // An array value contributes only its first element; a null value is written as
                // the text null by string concatenation.
                value = tempValues[0];
            }
            if (TextUtils.isEmpty(stringBuilder.toString())) {
                stringBuilder.append(key + "=" + value);
            } else {
                stringBuilder.append("&" + key + "=" + value);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 验证参数与签名是否匹配
     * @param params 参数
     * @param publicKey 公钥
     */
    public static boolean verifySign(Map<String, Object> params, String publicKey) {
        String paramsSign = (String) params.get("sign");
        // sign must be dropped before rebuilding the text because addSign signed the map before
        // sign was added; the caller's map is left without it.
        params.remove("sign");
        String signString = buildSignString(params);
        return RsaCrypto.verify(signString, paramsSign, publicKey);
    }

    /**
     * 加签
     * @param params 参数
     * @param privateKey 私钥
     */
    public static void addSign(Map<String, Object> params, String privateKey) {
        String signStirng = buildSignString(params);
        String sign = RsaCrypto.signByPrivateKey(signStirng, privateKey);
        params.put("sign", sign);
    }
}
