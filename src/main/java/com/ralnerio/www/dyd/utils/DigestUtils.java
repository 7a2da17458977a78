package com.ralnerio.www.dyd.utils;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Message signing for the request headers built by HeadAssmblyUtils.
 */
public class DigestUtils {

    /**
     * HMAC-SHA256 of the UTF-8 bytes of data under the UTF-8 bytes of key, as standard Base64
     * (with padding, no line breaks): the signature value of the hmac authorization header.
     */
    public static String HMACSHA256(String data, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
        return Base64.encodeToString(mac.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
