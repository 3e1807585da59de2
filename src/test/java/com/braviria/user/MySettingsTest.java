/*
 * Exercises the My tab's settings through Robolectric and the AppCase helpers, tapping visible
 * labels and then checking the screen, toasts, started intents and the clipboard. It seeds cache
 * files, lowers the installed package's version code, and rewrites the daily update-check
 * preference to make the update offer appear or stay away. The share test decodes the share
 * screen's QR bitmaps with ZXing. It also reads ShareAction.shared, as the analytics test reads
 * MobclickAgent.records; both are static lists, so each test clears the one it reads before
 * acting.
 */
package com.braviria.user;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.tool.Str;
import android.widget.ImageView;

import com.braviria.library.dialog.ShareActivity;
import com.braviria.library.dialog.ShareAppDialog;
import com.braviria.library.dialog.ShareDialog;
import com.braviria.user.base.App;
import com.braviria.user.sys.MainActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the My tab's settings: clear the cache, check for an update, share the app; the analytics calls. */
public class MySettingsTest extends AppCase {

    /**
     * Restarts the main screen and lets 1500 ms pass, so the start-up update check can show its
     * dialog before the caller asserts on it.
     */
    private MainActivity reopen() {
        MainActivity main = restart();
        settle(1500);
        return main;
    }

    /**
     * Parent folders are created first so nested paths such as img/b.tmp work; the file is then
     * filled with the given count of zero bytes.
     */
    private static void write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void clearingTheCacheShowsItsSizeEmptiesItAndShowsItAgain() throws Exception {
        // 3000 + 2000 + 1000 bytes across the internal cache, a subfolder of it and the external
        // cache, so a shown size of Str.sizeFormat(6000) proves all three places, nested folders
        // included, are counted.
        write(new File(app().getCacheDir(), "a.tmp"), 3000);
        write(new File(app().getCacheDir(), "img/b.tmp"), 2000);
        write(new File(app().getExternalCacheDir(), "c.tmp"), 1000);
        startAppPaced();
        tap("我的");
        assertTrue(screenText(), shown("缓存大小: " + Str.sizeFormat(6000)));
        tap("清除缓存");
        waitFor("the new size", () -> shown("缓存大小: 0 Byte"));
        // Both the nested file and the external cache file must be gone, not only the top-level
        // one.
        assertFalse(new File(app().getCacheDir(), "img/b.tmp").exists() || new File(app().getExternalCacheDir(), "c.tmp").exists());
    }

    @Test
    public void updateCheckSaysLatestOrOffersTheServersVersionAutomaticallyOnceADay() {
        startAppPaced();
        tap("我的");
        // The installed version 1.0 matches what the server offers, so the manual check reports it
        // is already the latest.
        assertTrue(shown("当前版本: 1.0"));
        tap("检查更新");
        waitFor("already the latest", () -> toast().contains("当前已是最新版本"));

        // Both the int and the long version code of the installed package are set to 0, so the
        // server's 1.0.0 counts as newer and the next start offers it.
        PackageInfo installed = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        installed.versionCode = 0;
        installed.setLongVersionCode(0);
        reopen();
        assertTrue("offered at the start", shown("发现新版本 1.0.0") && shown("首个版本"));
        tap("以后再说");
        settle(600);
        assertFalse(shown("发现新版本"));
        // A second start on the same day stays silent; rewriting the check-update entry to an
        // earlier day's value makes the following start offer the update again.
        reopen();
        assertFalse("once a day per version", shown("发现新版本"));
        app().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("check-update", "2000-01-01-1").commit();
        reopen();
        assertTrue("again the next day", shown("发现新版本 1.0.0"));
        tap("以后再说");
        settle(600);

        tap("我的");
        later();
        tap("检查更新");
        waitFor("offered by hand", () -> shown("发现新版本 1.0.0"));
    }

    /**
     * All pixels are read and their luminance inverted, because the codes are drawn white on a
     * clear ground, before ZXing decodes them; any failure, including an image that is no code,
     * yields null so the caller can skip it.
     */
    private static String qrcode(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            // a white code on a clear ground
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels).invert()))).getText();
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void shareScreenCodesAndLinksForTheThreeAppsThenTheShareSheets() {
        startAppPaced();
        signIn("13010000011");
        int uid = ((App) app()).projectUser.id;
        tap("我的");
        tap("分享有礼");
        ShareActivity share = (ShareActivity) next();
        // Expected text of each code: %s takes the app name (user, worker or store), and fromId is
        // the signed-in user's id.
        String link = "https://app.example/?action=share&app=%s&fromApp=user&fromId=" + uid;
        List<String> codes = new ArrayList<>();
        // The list is rebuilt on every poll because the bitmaps may still be loading; the wait
        // ends once exactly three images decode.
        waitFor("three codes", () -> {
            codes.clear();
            for (ImageView image : all(share.getWindow().getDecorView(), ImageView.class, v -> v.getDrawable() instanceof BitmapDrawable)) {
                String text = qrcode(((BitmapDrawable) image.getDrawable()).getBitmap());
                if (text != null) codes.add(text);
            }
            return codes.size() == 3;
        });
        // The codes come in view order (user, then worker, then store), each with its own app name
        // in the link.
        assertEquals(List.of(String.format(link, "user"), String.format(link, "worker"), String.format(link, "store")), codes);
        String text = screenText(share);
        assertTrue(text, text.contains("专属用户端分享码") && text.contains("专属技师端分享码") && text.contains("专属商家端分享码"));

        List<android.widget.TextView> buttons = all(share.getWindow().getDecorView(), android.widget.TextView.class, v -> v.getText().toString().equals("去分享"));
        // The second share button belongs to the worker code; it starts a system chooser wrapping
        // an intent that carries the worker link as its text and the worker app's name as its
        // subject.
        tap(buttons.get(1));
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(String.format(link, "worker"), sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("技师端", sent.getStringExtra(Intent.EXTRA_SUBJECT));

        // ShareAction.shared gathers each share made, so it is emptied first and must hold exactly
        // one entry after the Moments tap.
        ShareAction.shared.clear();
        new ShareAppDialog(share, "store").show();
        settle(400);
        tap("微信朋友圈");
        waitFor("shared", () -> ShareAction.shared.size() == 1);
        ShareAction action = ShareAction.shared.get(0);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, action.platform);
        // The share dialog's link uses a different host from the one in the codes, with the same
        // query.
        assertEquals("https://share.example/?action=share&app=store&fromApp=user&fromId=" + uid, action.media.url);
        assertEquals("商家端", action.media.title);
        new ShareAppDialog(share, "worker").show();
        settle(400);
        tap("复制链接");
        waitFor("copied", () -> toast().contains("复制成功!"));
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://share.example/?action=share&app=worker&fromApp=user&fromId=" + uid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A one-element array lets the lambda keep the picked platform; ShareDialog only hands it
        // to this callback, so ShareAction.shared stays at one entry.
        SHARE_MEDIA[] picked = new SHARE_MEDIA[1];
        new ShareDialog(share, media -> picked[0] = media).show();
        settle(400);
        tap("QQ");
        waitFor("the platform", () -> picked[0] == SHARE_MEDIA.QQ);
        assertEquals(1, ShareAction.shared.size());
    }

    @Test
    public void pagesAndEventsReachTheAnalytics() {
        // The records are static and outlive earlier tests, so they are cleared before the app
        // starts.
        MobclickAgent.records.clear();
        startAppPaced();
        tap("我的");
        tap("帮助手册");
        Activity help = next();
        back();
        tap("意见反馈");
        Activity advise = next();
        List<String> records = new ArrayList<>(MobclickAgent.records);
        // Only relative order is checked: main resumed, help event, help resumed, help paused,
        // feedback event, feedback resumed. A missing record gives indexOf -1, which fails either
        // main >= 0 or the strict chain.
        int main = records.indexOf("resume " + MainActivity.class.getName());
        int event = records.indexOf("event sys {动作=帮助手册}");
        int shown = records.indexOf("resume " + help.getClass().getName());
        int left = records.indexOf("pause " + help.getClass().getName());
        int event2 = records.indexOf("event sys {动作=意见反馈}");
        assertTrue(records.toString(), main >= 0 && main < event && event < shown && shown < left && left < event2
                && event2 < records.indexOf("resume " + advise.getClass().getName()));
    }
}
