/*
 * Static wrappers around platform services and system intents: hiding and showing the soft
 * keyboard, reading the app version and cache size, starting the dial and share screens, and
 * checking notification, battery-optimization and all-files states. The settings openers take a
 * request code, so the calling activity gets onActivityResult when the user returns. The
 * auto-start and power openers fall back to the app details screen.
 */
package android.support.tool;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

/**
 * System helpers: keyboard, version, phone, clipboard, share and the settings screens.
 */
public class Sys {
    public static int getApiVersion() {
        return Build.VERSION.SDK_INT;
    }

    /*输入法*/
    public static void closeInput(android.app.Activity activity) {
        View view = activity.getCurrentFocus();
        // When no view has focus, the window's decor view supplies the window token, so the
        // keyboard is still hidden.
        closeInput(activity, view != null ? view : activity.getWindow().getDecorView());
    }
    public static void closeInput(Context context, View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    public static void openInput(Context context, View view) {
        // Focus is requested first because showSoftInput acts on the focused view.
        view.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A NameNotFoundException gives an empty string instead of a version.
            return "";
        }
    }

    //内部与外部缓存大小
    public static long getCacheSize(Context context) {
        return fileSize(context.getCacheDir()) + fileSize(context.getExternalCacheDir());
    }
    private static long fileSize(File file) {
        // Sums file lengths recursively. listFiles returns null for a plain file, so that file's
        // length is used, and an empty directory adds 0; for example, a 100-byte file plus a
        // subfolder holding 50 bytes gives 150. A null external cache directory counts as 0.
        if (file == null) return 0;
        File[] files = file.listFiles();
        if (files == null) return file.length();
        long size = 0;
        for (File i : files) size += fileSize(i);
        return size;
    }

    //拨号界面
    public static void callPhoto(android.app.Activity activity, String tel) {
        // tel is parsed as given, so it must already be a full URI with the tel: scheme; no scheme
        // is added here.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(tel)));
    }

    /**
     * The text serves as both the clip label and its content.
     */
    public static void setClipboard(Context context, String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(text, text));
    }

    //系统分享文本
    public static void share(android.app.Activity activity, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text);
        // A chooser is always shown, and its title is the same title used as the subject.
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /*通知*/
    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
    public static boolean checkNotifySetting(Context context) {
        return getNotificationManager(context).areNotificationsEnabled();
    }
    public static void openNotifySetting(android.app.Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName()), requestCode);
    }

    /*设置界面*/
    public static void openSetting(android.app.Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)), requestCode);
    }
    //厂商自启管理，没有则打开应用详情
    public static void openAutoStartSetting(android.app.Activity activity, int requestCode) {
        String[][] components = {{"com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
                {"com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
                {"com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"},
                {"com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"}};
        // Tries four vendor component names in order and launches the first one that resolves on
        // this device. If none resolves, the app details screen opens instead.
        for (String[] i : components) {
            Intent intent = new Intent().setComponent(new ComponentName(i[0], i[1]));
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(intent, requestCode);
                return;
            }
        }
        openSetting(activity, requestCode);
    }
    //电池设置
    public static void openPowerSetting(android.app.Activity activity, int requestCode) {
        try {
            // Devices without a power usage screen throw ActivityNotFoundException, which falls
            // back to the app details screen.
            activity.startActivityForResult(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY), requestCode);
        } catch (ActivityNotFoundException e) {
            openSetting(activity, requestCode);
        }
    }

    /*电池优化*/
    public static boolean checkBatteryOptimization(Context context) {
        return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(context.getPackageName());
    }
    public static void ignoreBatteryOptimization(android.app.Activity activity) {
        // Asks the system to exempt this package from battery optimization. No result comes back,
        // so check again with checkBatteryOptimization.
        activity.startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + activity.getPackageName())));
    }

    /*所有文件访问权限*/
    public static boolean checkFilesAccessPermission() {
        return Environment.isExternalStorageManager();
    }
    public static void openFilesAccessPermission(android.app.Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())), requestCode);
    }
}
