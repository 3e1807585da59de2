/*
 * Connects the project to UmengHelper. The static keys, which the app fills in preInitApplication,
 * are read first by the static preInit and then by the constructor, which chains init, push setup
 * that logs the device id or the error, and share setup. Push payloads arrive in setOnMessage and
 * reach app.onMessageInit only when they parse as JSON and projectUser is set. Of the share
 * platforms only WeChat can be configured, and only when weixinId is non-null.
 */
package com.braviria.library.base;

import android.support.custom.ext;
import android.support.tool.Json;

import com.braviria.library.project.ProjectApplication;
import com.umeng.library.UmengHelper;

/**
 * Umeng analytics, push and share for the app. The keys are set by the app before
 * ProjectApplication.onCreate reaches preInit (in preInitApplication). Push messages go to
 * app.onMessageInit.
 */
public class Umeng extends UmengHelper {
    public static String appKey, channel, pushSecret, weixinId, weixinSecret;

    public ProjectApplication app;

    public static void preInit(ProjectApplication app) {
        UmengHelper.preInit(app, appKey, channel);
    }

    public Umeng(ProjectApplication app) {
        super(app);
        this.app = app;
        init(appKey, channel, pushSecret)
                .initPush(device -> ext.log("umeng-device：" + device), error -> ext.error("umeng-push：" + error))
                .initShare();
    }

    @Override
    protected void setOnMessage(String s) {
        Json json = Json.load(s);
        if (json != null && app.projectUser != null) app.onMessageInit(json, json.i("id"));
    }

    @Override
    protected BytedanceIdKeySecret getBytedance() {
        return null;
    }

    @Override
    protected WeixinIdSecret getWeixin() {
        return weixinId == null ? null : new WeixinIdSecret(weixinId, weixinSecret);
    }

    @Override
    protected QQZoneIdKey getQQZone() {
        return null;
    }
}
