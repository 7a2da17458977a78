/*
 * Checks how HeadAssmblyUtils.HeadAssembly turns a request body into three headers. contentMD5
 * holds the MD5 hex of the body, gmtStr holds the clock plus AppConfig.TIME_DIFFERENCE as a GMT
 * date, and hmacCode holds an HMAC-SHA256 signature of both under AppConfig.HMAC_SERET_ADD. The
 * test first pins DigestUtils.HMACSHA256 to a published vector. It then sets the two static config
 * fields and rebuilds the signature on its own with javax.crypto to compare.
 */
package com.ralnerio.www.dyd.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.utils.DigestUtils;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Test;

/**
 * The headers every API call carries, as a server holding the config's HacSecret checks them.
 */
public class HeadAssmblyUtilsTest {
    private static final long ONE_DAY = 24 * 3600 * 1000L;

    /**
     * The config fields are static and shared by every test, so the values set below are put back
     * after each one.
     */
    @After
    public void restoreConfig() {
        AppConfig.HMAC_SERET_ADD = "YOUR_HMAC_SECRET";
        AppConfig.TIME_DIFFERENCE = 0;
    }

    @Test
    public void signsServerDateAndBodyDigestWithTheConfigSecret() throws Exception {
        // RFC 4231 test case 2: HMAC-SHA256 of "what do ya want for nothing?" under "Jefe".
        assertEquals(Base64.getEncoder().encodeToString(hex("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843")),
                DigestUtils.HMACSHA256("what do ya want for nothing?", "Jefe"));

        AppConfig.HMAC_SERET_ADD = "Jefe";
        AppConfig.TIME_DIFFERENCE = ONE_DAY;
        // Cut to the whole second, as the header date has no milliseconds: a call at 12:00:00.700
        // gives 12:00:00, which must still not fall below this bound.
        long before = System.currentTimeMillis() / 1000 * 1000;
        Map<String, String> head = HeadAssmblyUtils.HeadAssembly("abc");
        long after = System.currentTimeMillis();

        // MD5 of "abc" (RFC 1321 test suite).
        assertEquals("900150983cd24fb0d6963f7d28e17f72", head.get("contentMD5"));
        SimpleDateFormat gmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        long date = gmt.parse(head.get("gmtStr")).getTime();
        assertTrue(date >= before + ONE_DAY && date <= after + ONE_DAY);

        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("Jefe".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // Header names go in the order of the headers= list, joined by a newline with none at the
        // end; another order or separator gives another signature.
        String signingString = "x-date: " + head.get("gmtStr") + "\ncontent-md5: 900150983cd24fb0d6963f7d28e17f72";
        String signature = Base64.getEncoder().encodeToString(mac.doFinal(signingString.getBytes(StandardCharsets.UTF_8)));
        assertEquals("hmac username=\"userhmac\", algorithm=\"hmac-sha256\", headers=\"x-date content-md5\", signature=\""
                + signature + "\"", head.get("hmacCode"));
    }

    /**
     * Two hex digits per byte, so "5b" becomes 91; an odd last digit is dropped.
     */
    private static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
