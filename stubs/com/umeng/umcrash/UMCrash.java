package com.umeng.umcrash;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for Umeng's UMCrash (not served): custom logs are kept in memory in logs. */
public class UMCrash {
    public static final List<String> logs = Collections.synchronizedList(new ArrayList<>());

    public static void generateCustomLog(Throwable e, String type) {
        logs.add(type + ": " + Log.getStackTraceString(e));
    }

    public static void generateCustomLog(String text, String type) {
        logs.add(type + ": " + text);
    }
}
