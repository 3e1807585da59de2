package com.umeng.commonsdk.utils;

import android.app.Application;
import android.content.Context;

/** Stand-in for Umeng's UMUtils. */
public class UMUtils {
    public static boolean isMainProgress(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
