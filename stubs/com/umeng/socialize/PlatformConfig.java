package com.umeng.socialize;

/** Stand-in for Umeng share's PlatformConfig: no platform is reached from here, so the keys are not needed. */
public class PlatformConfig {
    public static void setQQZone(String id, String key) {
    }

    public static void setWeixin(String id, String secret) {
    }

    public static void setBytedance(String id, String key, String secret, String fileProvider) {
    }

    public static void setFileProvider(String fileProvider) {
    }
}
