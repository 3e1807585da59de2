/*
 * Shows the library's two toast styles from whatever thread calls, since every method wraps
 * building and showing the toast in Thread.runUI. show gives a TipsToast with the caller's
 * duration, while success and failure both go through top and differ only in the icon placed
 * before the text.
 */
package com.braviria.library.base;

import android.content.Context;
import android.support.tool.Thread;

import com.braviria.library.R;
import com.braviria.library.view.TipsToast;
import com.braviria.library.view.TopToast;

/**
 * Toasts that may be called from any thread: they are always shown on the UI thread.
 */
public class MessageToast {

    public static void show(Context context, String message, int time) {
        Thread.runUI(context, () -> new TipsToast(context, message, time).show());
    }

    public static void success(Context context, String message) {
        top(context, R.mipmap.icon_check_select, message);
    }

    public static void failure(Context context, String message) {
        top(context, R.mipmap.img_error, message);
    }

    private static void top(Context context, int icon, String message) {
        Thread.runUI(context, () -> new TopToast(context).content(icon, message).show());
    }
}
