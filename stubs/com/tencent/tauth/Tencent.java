package com.tencent.tauth;

/** Stand-in for the QQ SDK's Tencent: the permission flag is all its caller sets, and nothing here reads it. */
public class Tencent {
    public static void setIsPermissionGranted(boolean granted) {
    }
}
