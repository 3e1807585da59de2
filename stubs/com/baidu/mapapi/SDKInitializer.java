package com.baidu.mapapi;

import android.content.Context;

import com.baidu.mapapi.common.BaiduMapSDKException;

/** Stand-in for the Baidu Map SDK's SDKInitializer (not served; native). Like the SDK, it refuses to start before privacy is agreed. */
public class SDKInitializer {
    private static boolean agreed;

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreed = agree;
    }

    public static void initialize(Context context) {
        if (!agreed) throw new BaiduMapSDKException("privacy not agreed");
    }

    public static void setCoordType(CoordType type) {
    }
}
