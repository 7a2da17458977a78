package com.ralnerio.www.dyd.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts what the server sends encrypted: the config file's "Content" (key =
 * AppConfig.FILE_KEY_PRFIX + the file's "AddKey") and the SMS tokens ("secretToken", key =
 * "android1" + the reply's "key").
 * <p>
 * Scheme (the server encrypts the same way):
 * <ul>
 * <li>cipher: AES in GCM mode, no padding, 128-bit tag ("AES/GCM/NoPadding");</li>
 * <li>key: the UTF-8 bytes of the key string as given, used as they are, so the string must be
 * 16, 24 or 32 bytes long (AES-128/192/256);</li>
 * <li>content: standard Base64 (with padding) of a random 12-byte IV followed by the ciphertext
 * and its 16-byte tag;</li>
 * <li>plain text: UTF-8.</li>
 * </ul>
 * A wrong key or altered content fails the tag check and throws, which the callers catch.
 */
public class AESEncoderUtils {
    private static final AESEncoderUtils INSTANCE = new AESEncoderUtils();
    private static final int IV_LENGTH = 12;

    public static AESEncoderUtils getInstance() {
        return INSTANCE;
    }

    public String decrypt(String content, String key) throws Exception {
        byte[] data = Base64.decode(content, Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new GCMParameterSpec(128, Arrays.copyOf(data, IV_LENGTH)));
        byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }
}
