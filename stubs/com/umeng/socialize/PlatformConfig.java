// Stands in for Umeng share's PlatformConfig (com.umeng.socialize): platform keys (no platform is reached, so none is kept)
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
