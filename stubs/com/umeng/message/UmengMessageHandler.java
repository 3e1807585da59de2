package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Stand-in for Umeng push's UmengMessageHandler: the SDK's own handling of a custom message is nothing. */
public class UmengMessageHandler {
    public void dealWithCustomMessage(Context context, UMessage message) {
    }
}
