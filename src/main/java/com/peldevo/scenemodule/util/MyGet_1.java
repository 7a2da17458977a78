/*
 * A blocking GET with 15-second connect and read limits that returns the body decoded as UTF-8.
 * Any status other than 200, or any error, gives "", and finally disconnects once the connection
 * was opened.
 */
package com.peldevo.scenemodule.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyGet_1 {

    /** The body of a GET of the url (call it off the main thread); "" when it fails. */
    public static String getWebInfo(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any other status, including other 2xx codes such as 204, counts as failure, and the
            // body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            // Decoding after the full read keeps multi-byte characters intact across 4096-byte
            // chunks.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
