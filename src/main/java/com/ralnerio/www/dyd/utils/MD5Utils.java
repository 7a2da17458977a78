package com.ralnerio.www.dyd.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string's UTF-8 bytes as 32 hex digits: lower case for the content-md5 request header,
 * upper case for the password the login and password screens send.
 */
public class MD5Utils {

    public static String MD5To32LowerCase(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String MD5To32UpperCase(String text) {
        return MD5To32LowerCase(text).toUpperCase();
    }
}
