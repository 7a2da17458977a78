/*
 * Seals JSON the way the server does, with a random 12-byte IV and a 128-bit tag, then checks that
 * AESEncoderUtils.decrypt returns it for the right key and throws for a key one character off.
 */
package com.ralnerio.www.dyd.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ralnerio.www.dyd.AppConfig;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/**
 * The config file's "Content" as the server encrypts it (AES-GCM, key = FILE_KEY_PRFIX + AddKey,
 * Base64 of IV + cipher text + tag), decrypted the way WelcomeActivity does.
 */
public class AESEncoderUtilsTest {

    @Test
    public void decryptsTheServerConfigAndRefusesAWrongKey() throws Exception {
        String config = "{\"Url\":\"https://api.shop.example\",\"HacSecret\":\"s3cret-hmac\"}";
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The UTF-8 bytes of prefix plus suffix are the key, so together they must be 16, 24 or 32
        // bytes or init throws InvalidKeyException.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec((AppConfig.FILE_KEY_PRFIX + "ab12cd34").getBytes(StandardCharsets.UTF_8), "AES"),
                new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(config.getBytes(StandardCharsets.UTF_8));
        // IV first, then doFinal's output, which in Java's GCM already ends with the 16-byte tag.
        byte[] message = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, message, 0, iv.length);
        System.arraycopy(sealed, 0, message, iv.length, sealed.length);
        String content = Base64.getEncoder().encodeToString(message);

        assertEquals(config, AESEncoderUtils.getInstance().decrypt(content, AppConfig.FILE_KEY_PRFIX + "ab12cd34"));
        try {
            // With the wrong key the tag check fails, so decrypt must throw rather than hand back
            // wrong text.
            AESEncoderUtils.getInstance().decrypt(content, AppConfig.FILE_KEY_PRFIX + "ab12cd35");
            fail("a wrong AddKey must not decrypt");
        } catch (GeneralSecurityException expected) {
            // WelcomeActivity.parseDomain catches it and sends no config-ready message.
        }
    }
}
