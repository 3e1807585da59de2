/*
 * Static wrappers over MobclickAgent for page resume and pause, profile sign-in and sign-off, and
 * custom events.
 */
package com.umeng.library;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

//数据统计
public class UmengMobclick {
    public static void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public static void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    //用户退出
    public static void userExit() {
        MobclickAgent.onProfileSignOff();
    }

    //用户登入
    public static void userLogin(int uid) {
        // The numeric uid is sent as its decimal text, so 42 becomes "42".
        MobclickAgent.onProfileSignIn(String.valueOf(uid));
    }

    //用户登入
    public static void userLogin(String provider, int uid) {
        MobclickAgent.onProfileSignIn(provider, String.valueOf(uid));
    }

    //操作
    public static void onEvent(Context context, String id, String 动作) {
        // Each event carries a one-entry map keyed by 动作 holding the given value.
        java.util.Map<String, String> mapArgument = new java.util.HashMap<>();
        mapArgument.put("动作", 动作);
        MobclickAgent.onEvent(context, id, mapArgument);
    }
}
