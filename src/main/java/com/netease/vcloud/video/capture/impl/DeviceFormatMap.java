/*
 * Maps a "<manufacturer>#<board>" device key to one of the three shared format tables, so several
 * devices reuse one table; CameraFormatRegistry reads this map.
 */
package com.netease.vcloud.video.capture.impl;

import java.util.HashMap;

final class DeviceFormatMap extends HashMap {
    DeviceFormatMap() {
        // Keys must match exactly, so each board is listed under both manufacturer spellings.
        put("ZTE Corporation#9280MC", CameraFormatRegistry.formatsTierThree);
        put("ZTE#9280MC", CameraFormatRegistry.formatsTierThree);
        put("ZTE Corporation#Mstar mso9280", CameraFormatRegistry.formatsTierThree);
        put("ZTE#Mstar mso9280", CameraFormatRegistry.formatsTierThree);

        put("SKYWORTH#HISILICON-HI3798M", CameraFormatRegistry.formatsTierTwo);
        put("SKYWORTH#bigfish", CameraFormatRegistry.formatsTierTwo);
        put("Hisilicon#bigfish", CameraFormatRegistry.formatsTierTwo);
        put("HISENSE#HISILICON-HI3798M", CameraFormatRegistry.formatsTierTwo);

        put("Benign#exdroid", CameraFormatRegistry.formatsTierOne);
    }
}
