/*
 * Endpoints and process-wide request parameters, which ManageVideoAd sets when constructed and
 * UploadUtil reads.
 */
package com.peldevo.videowake.util;

public class Contant {
    public static int APP_CHANNEL = 0;
    public static String oaidStr = "";

    public static final String url = "https://api.videobid.example/index.php/rta/ad?";

    public static final String urlUpload = "https://api.videobid.example/index.php/rta/report?";
}
