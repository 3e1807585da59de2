/*
 * Forwards custom error reports, either a Throwable or a text message with a type label, to
 * UMCrash.
 */
package com.umeng.library;

import com.umeng.umcrash.UMCrash;

//错误日志
public class UmengCrash {
    //错误
    public static void generateCustomLog(Throwable ex, String type) {
        UMCrash.generateCustomLog(ex, type);
    }

    //信息
    public static void generateCustomLog(String text, String type) {
        UMCrash.generateCustomLog(text, type);
    }
}
