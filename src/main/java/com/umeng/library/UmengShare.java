/*
 * Configures Umeng social sharing and third-party login. The constructor reads QQ, WeChat and
 * Bytedance credentials from the helper and registers each non-null set with PlatformConfig; every
 * other member is static and works with any Activity. Share methods build a UMWeb, UMMin or image
 * ShareAction and attach a listener that hands only successful results to the caller, while login
 * methods go through UMShareAPI with an auth listener that passes on only the completed user map.
 */
package com.umeng.library;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.Tencent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

//分享模块
public class UmengShare {
    public UmengHelper umengHelper;

    public UmengShare(final UmengHelper umengHelper) {
        this.umengHelper = umengHelper;
        //QQ设置
        Tencent.setIsPermissionGranted(true);
        UmengHelper.QQZoneIdKey qqZone = umengHelper.getQQZone();
        if (qqZone != null) {
            PlatformConfig.setQQZone(qqZone.id, qqZone.key);
            PlatformConfig.setFileProvider("");
        }
        UmengHelper.WeixinIdSecret weixin = umengHelper.getWeixin();
        if (weixin != null) {
            PlatformConfig.setWeixin(weixin.id, weixin.secret);
            PlatformConfig.setFileProvider("");
        }
        UmengHelper.BytedanceIdKeySecret bytedance = umengHelper.getBytedance();
        if (bytedance != null) {
            PlatformConfig.setBytedance(bytedance.id, bytedance.key, bytedance.secret, "");
        }
    }

    public static void onLoginShareResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Call this from the Activity's onActivityResult so UMShareAPI receives the result of
        // share or login screens it launched.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Start, error and cancel only reach the empty log, so the caller hears nothing for them;
     * result may be null.
     */
    private static com.umeng.socialize.UMShareListener onUMShareListener(final UmengHelper.OnSHARE_MEDIA result) {
        return new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                UmengHelper.log("onUMShareListener->onStart->" + share_media.toString());
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                UmengHelper.log("onUMShareListener->onResult->" + share_media.toString());
                if (result != null) result.run(share_media);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, final Throwable throwable) {
                UmengHelper.log("onUMShareListener->onError->" + share_media.toString() + ":" + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                UmengHelper.log("onUMShareListener->onCancel->" + share_media.toString());
            }
        };
    }

    /**
     * Returns an unsent action with no platform chosen; callers add setPlatform and share, or a
     * display list and open.
     */
    public static ShareAction shareAction(final Activity activity, final String url, final String title, final String description, final UMImage thumb, UmengHelper.OnSHARE_MEDIA result) {
        UMWeb web = new UMWeb(url);
        web.setThumb(thumb);
        web.setTitle(title);
        web.setDescription(description);
        return new ShareAction(activity).withMedia(web).setCallback(onUMShareListener(result));
    }

    public static ShareAction shareImagesAction(final Activity activity, final String title, UmengHelper.OnSHARE_MEDIA result, UMImage... images) {
        // All images go into one action with title as its text; no platform is set here.
        return new ShareAction(activity).withMedias(images).withText(title).setCallback(onUMShareListener(result));
    }

    public static void shareImages(final Activity activity, final String title, final SHARE_MEDIA media, UmengHelper.OnSHARE_MEDIA result, UMImage... images) {
        shareImagesAction(activity, title, result, images).setPlatform(media).share();
    }

    /**
     * Sends the web link directly to one platform without a chooser.
     */
    public static void share(final Activity activity, final String url, final String title, final String description, final UMImage thumb, final SHARE_MEDIA media, UmengHelper.OnSHARE_MEDIA result) {
        shareAction(activity, url, title, description, thumb, result).setPlatform(media).share();
    }

    /**
     * Shares a WeChat mini program card: url goes to the UMMin constructor, gh becomes its user
     * name and path the page inside it; the platform is fixed to WEIXIN.
     */
    public static void shareWxapp(final Activity activity, final String url, final String title, final String description, final UMImage thumb, final String gh, final String path, UmengHelper.OnSHARE_MEDIA result) {
        UMMin umMin = new UMMin(url);
        umMin.setThumb(thumb);
        umMin.setTitle(title);//标题
        umMin.setDescription(description);//描述
        umMin.setPath(path);//小程序页面路径
        umMin.setUserName(gh);
        new ShareAction(activity).withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(onUMShareListener(result)).share();
    }

    /**
     * Opens the share board limited to QQ, QZone, WeChat and WeChat Moments, and the user's choice
     * sets the platform.
     */
    public static void share(final Activity activity, final String url, final String title, final String description, final UMImage thumb, UmengHelper.OnSHARE_MEDIA result) {
        shareAction(activity, url, title, description, thumb, result)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .open();
    }

    /**
     * Only onComplete forwards the map, and only when onComplete is non-null; errors and cancels
     * are just logged.
     */
    private static com.umeng.socialize.UMAuthListener onUMAuthListener(final UmengHelper.OnHashMap onComplete) {
        return new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                UmengHelper.log("onUMAuthListener->onStart->" + share_media.toString());
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, final Throwable throwable) {
                UmengHelper.log("onUMAuthListener->onError->" + share_media.toString() + ":" + i + ":" + throwable.getMessage());
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, final java.util.Map<String, String> map) {
                UmengHelper.log("onUMAuthListener->onComplete->" + share_media.toString() + ":" + i + ":" + map.toString());
                if (onComplete != null) onComplete.run(map);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                UmengHelper.log("onUMAuthListener->onCancel->" + share_media.toString() + ":" + i);
            }
        };
    }

    public static void login(Activity activity, SHARE_MEDIA share_media, final UmengHelper.OnHashMap onComplete) {
        UMShareAPI shareAPI = UMShareAPI.get(activity);
        // Asks UMShareAPI for the user's profile on that platform; the resulting map reaches
        // onComplete.
        shareAPI.getPlatformInfo(activity, share_media, onUMAuthListener(onComplete));
    }

    public static void login(Activity activity, SHARE_MEDIA share_media, final UmengHelper.OnLoginComplete complete) {
        // Adapts the map to four fields; a key the platform did not return arrives as null, since
        // Map.get returns null for absent keys.
        login(activity, share_media, (map) -> {
            if (complete != null) complete.onComplete(map.get("uid"), map.get("name"), map.get("gender"), map.get("iconurl"));
        });
    }

    public static void loginOut(Activity activity, SHARE_MEDIA share_media, UmengHelper.OnHashMap onComplete) {
        UMShareAPI shareAPI = UMShareAPI.get(activity);
        // deleteOauth clears the stored authorization; the same auth listener is used, so
        // onComplete gets whatever map the SDK passes on completion.
        shareAPI.deleteOauth(activity, share_media, onUMAuthListener(onComplete));
    }

    public static boolean loginCheck(Activity activity, SHARE_MEDIA share_media) {
        UMShareAPI shareAPI = UMShareAPI.get(activity);
        // Returns isInstall for the platform, which reflects the client app being present rather
        // than any stored login.
        return shareAPI.isInstall(activity, share_media);
    }
}
