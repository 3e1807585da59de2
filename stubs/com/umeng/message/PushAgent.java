package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.api.UPushThirdTokenCallback;

import java.util.UUID;

/**
 * Stand-in for Umeng push's PushAgent (not served). register() hands back this install's device token (made once,
 * kept in shared preferences "umeng_push") on the main looper. Nothing is pushed here.
 */
public class PushAgent {
    private static PushAgent agent;
    private final Context context;
    public UmengMessageHandler messageHandler;
    public UPushThirdTokenCallback thirdTokenCallback;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (agent == null || agent.context != context.getApplicationContext()) agent = new PushAgent(context.getApplicationContext());
        return agent;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setThirdTokenCallback(UPushThirdTokenCallback callback) {
        thirdTokenCallback = callback;
    }

    /**
     * This stub never calls onFailure, unlike the SDK on a failed registration.
     */
    public void register(UPushRegisterCallback callback) {
        SharedPreferences sp = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (token == null) sp.edit().putString("token", token = UUID.randomUUID().toString().replace("-", "")).apply();
        String t = token;
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(t));
    }

    /**
     * Does nothing here; the SDK's call reports the launch for push statistics.
     */
    public void onAppStart() {
    }
}
