package com.umeng.message.api;

/** Stand-in for Umeng push's UPushRegisterCallback. */
public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String desc);
}
