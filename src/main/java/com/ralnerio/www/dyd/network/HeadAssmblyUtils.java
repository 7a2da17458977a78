/*
 * Builds signed HTTP request headers for a body. It takes the body's MD5, stamps the current GMT
 * date and signs both with HMAC-SHA256. The three results come back in one map under the keys
 * contentMD5, gmtStr and hmacCode.
 */
package com.ralnerio.www.dyd.network;

import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.utils.DigestUtils;
import com.ralnerio.www.dyd.utils.MD5Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * 组合Http请求头
 */
public class HeadAssmblyUtils {
    /**
     * 根据输入参数生成Http请求头部参数
     *
     * @param body 请求体
     * @return Map集合
     * @throws Exception
     */
    public static Map<String, String> HeadAssembly(String body) throws Exception {
        Map<String, String> map = new HashMap<>();
        String contentMD5 = MD5Utils.MD5To32LowerCase(body);
        /** 生成GMT时区时间格式：EEE, dd MMM yyyy HH:mm:ss 'GMT' 示例：Tue, 12 Sep 2017 10:18:47 GMT */
        long curTime =System.currentTimeMillis() + AppConfig.TIME_DIFFERENCE;
        Date date = new Date(curTime);
        // Locale.US keeps the day and month names in English whatever the device language is.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        String gmtStr = sdf.format(date.getTime());
        // The signature covers exactly these two lines, so the x-date and content-md5 sent must
        // equal gmtStr and contentMD5 from this map.
        String signingString = "x-date: " + gmtStr + "\ncontent-md5: " + contentMD5;
        String hmacsha256 = DigestUtils.HMACSHA256(signingString, AppConfig.HMAC_SERET_ADD);
        String hmacCode = String.format("hmac username=\"userhmac\", algorithm=\"hmac-sha256\", headers=\"x-date content-md5\", signature=\"%s\"",hmacsha256);
        map.put("contentMD5",contentMD5);
        map.put("gmtStr",gmtStr);
        map.put("hmacCode",hmacCode);
        return map;
    }
}
