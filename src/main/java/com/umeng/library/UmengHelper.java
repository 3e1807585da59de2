/*
 * Base class an app extends to set up the Umeng SDK: the constructor stores the Application,
 * preInit and init pass keys to UMConfigure, and initPush or initShare build the push and share
 * modules, each returning this so calls can be chained. The modules call back into the subclass:
 * UmengPush hands custom message text to setOnMessage, and UmengShare reads platform credentials
 * from the three abstract getters while it is being constructed.
 */
package com.umeng.library;

import android.app.Application;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.bean.SHARE_MEDIA;

//公共基类
public abstract class UmengHelper {
    public Application application;
    public UmengShare umengShare;//分享模块
    public UmengPush umengPush;//推送模块

    public UmengHelper(final Application application) {
        this.application = application;
    }

    /**
     * Passes city and appSecret straight through to UMConfigure.init with the phone device type;
     * application must already be set by the constructor.
     */
    public UmengHelper init(String appKey, String city, String appSecret) {
        UMConfigure.init(application, appKey, city, UMConfigure.DEVICE_TYPE_PHONE, appSecret);
        return this;
    }

    public static void preInit(Application application, String psw, String appKey) {
        UMConfigure.preInit(application, psw, appKey);
    }

    //初始化推送模块
    public UmengHelper initPush(OnString onString, OnString onString2) {
        // Building UmengPush starts device registration at once; either callback may be null, and
        // a null failure callback just skips the failure reports.
        umengPush = new UmengPush(this, onString, onString2);
        return this;
    }

    public UmengHelper initPush(OnString onString) {
        return initPush(onString, null);
    }

    //初始化分享模块
    public UmengHelper initShare() {
        umengShare = new UmengShare(this);
        return this;
    }

    /**
     * Called on the main thread with the custom field of each custom push message.
     */
    protected abstract void setOnMessage(String s);//推送消息

    public static class BytedanceIdKeySecret {
        public String id, key, secret;

        public BytedanceIdKeySecret(String id, String key, String secret) {
            this.id = id;
            this.key = key;
            this.secret = secret;
        }
    }

    /**
     * Returning null from this or the other platform getters makes UmengShare skip configuring
     * that platform.
     */
    protected abstract BytedanceIdKeySecret getBytedance();//抖音

    public static class WeixinIdSecret {
        public String id, secret;

        public WeixinIdSecret(String id, String secret) {
            this.id = id;
            this.secret = secret;
        }
    }

    protected abstract WeixinIdSecret getWeixin();//微信

    public static class QQZoneIdKey {
        public String id, key;

        public QQZoneIdKey(String id, String key) {
            this.id = id;
            this.key = key;
        }
    }

    protected abstract QQZoneIdKey getQQZone();//QQ

    /**
     * Has an empty body, so every log call in these modules produces no output.
     */
    public static void log(String s) {
    }

    public interface OnHashMap {
        void run(java.util.Map<String, String> stringStringMap);
    }

    public interface OnString {
        void run(String s);
    }

    public interface OnSHARE_MEDIA {
        void run(SHARE_MEDIA share_media);
    }

    public interface OnLoginComplete {
        //key=uid;
        //key=name;
        //key=gender;
        //key=iconurl;
        void onComplete(String uid, String name, String gender, String iconUrl);
    }
}
