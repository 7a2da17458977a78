/* Stand-in for the Umeng share SDK (com.umeng.socialize), which is not served: no share service is reached. */
package com.umeng.socialize;

public class PlatformConfig {
    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
    }
}
