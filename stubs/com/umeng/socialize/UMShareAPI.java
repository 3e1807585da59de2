package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng share's UMShareAPI (not served). WeChat sign-in answers, on the main looper, with the account
 * named by system properties umeng.wx.openid (default wx_stub_unbound_openid, bound to no user), umeng.wx.name
 * (微信用户), umeng.wx.gender (男) and umeng.wx.iconurl (empty); other platforms answer onError.
 */
public class UMShareAPI {
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context;
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    /**
     * Empty here, as this stub answers its listeners itself; the SDK passes the platform app's
     * result on through it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The activity is unused: this stub opens no platform app, unlike the SDK, which sends the
     * user there to authorize.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (platform != SHARE_MEDIA.WEIXIN) {
                listener.onError(platform, 2, new Throwable(platform + " sign-in is not available"));
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("uid", System.getProperty("umeng.wx.openid", "wx_stub_unbound_openid"));
            map.put("name", System.getProperty("umeng.wx.name", "微信用户"));
            map.put("gender", System.getProperty("umeng.wx.gender", "男"));
            map.put("iconurl", System.getProperty("umeng.wx.iconurl", ""));
            listener.onComplete(platform, 2, map);
        });
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(platform, 1, new HashMap<>()));
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        String pkg = platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE ? "com.tencent.mobileqq"
                : platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE ? "com.tencent.mm" : platform == SHARE_MEDIA.SINA ? "com.sina.weibo" : null;
        if (pkg == null) return false;
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
