package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Stand-in for Umeng's MobclickAgent (not served): analytics calls are kept in memory, in order, in records. */
public class MobclickAgent {
    public static final List<String> records = Collections.synchronizedList(new ArrayList<>());

    public static void onResume(Context context) {
        records.add("resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        records.add("pause " + context.getClass().getName());
    }

    public static void onProfileSignIn(String puid) {
        records.add("signIn " + puid);
    }

    public static void onProfileSignIn(String provider, String puid) {
        records.add("signIn " + provider + " " + puid);
    }

    public static void onProfileSignOff() {
        records.add("signOff");
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        records.add("event " + eventId + " " + map);
    }
}
