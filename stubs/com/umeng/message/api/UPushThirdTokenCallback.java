package com.umeng.message.api;

/** Stand-in for Umeng push's UPushThirdTokenCallback. */
public interface UPushThirdTokenCallback {
    void onToken(String type, String token);
}
