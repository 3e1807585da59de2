package com.braviria.library.base;

import android.content.Intent;
import android.support.tool.Activity;
import android.support.tool.HttpPost;
import android.support.tool.Json;

import com.braviria.library.project.ProjectApplication;

/**
 * POST {host}/?action=name with a JSON body, the app name and the stored login token as headers.
 * The answer {code, msg, ...} goes to the success callback when code is 200, else to the failure
 * one (default: a failure toast with msg).
 */
public class Http extends HttpPost {
    //服务器地址
    public static String host = System.getProperty("braviria.host", "http://localhost:8787");

    private final ProjectApplication app;
    private final boolean login;
    private HttpBack onSuccess, onFailure;

    public Http(ProjectApplication app, String action) {
        this(app, action, true);
    }

    /**
     * @param login true: a "not logged in" answer (401) also drops the stored login
     */
    public Http(ProjectApplication app, String action, boolean login) {
        super(host + "/?action=" + action);
        this.app = app;
        this.login = login;
        header(new HttpMap().p("app", app.appConfig.getApplicationName()).p("token", app.data.getString("token")));
        super.onEnd(app.context, this::onBody);
    }

    @Override
    public Http post(Json json) {
        super.post(json);
        return this;
    }

    //断网时读取缓存
    public Http cache() {
        onCacheWrite(app.data::writeCache).onCacheRead(app.data::readCache);
        return this;
    }

    //回调在UI线程
    public Http onEnd(HttpBack onSuccess) {
        return onEnd(onSuccess, null);
    }

    public Http onEnd(HttpBack onSuccess, HttpBack onFailure) {
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
        return this;
    }

    //回调在请求线程
    public Http onThreadEnd(HttpBack onSuccess, HttpBack onFailure) {
        super.onEnd(this::onBody);
        return onEnd(onSuccess, onFailure);
    }

    public Http startWithWaitDialog(Activity activity) {
        new WaitDialog(activity, dialog -> start()).show();
        return this;
    }

    private void onBody(String body) {
        app.networkError = body == null;
        Json json = body == null ? null : Json.load(body);
        int code = json == null ? 0 : json.i("code");
        String msg = json == null ? "网络连接失败，请稍后重试" : json.s("msg");
        if (code == 200) {
            if (onSuccess != null) onSuccess.run(code, msg, json);
            return;
        }
        if (code == 401 && login && app.projectUser != null && app.projectUser.id > 0) {
            app.projectUser.logout();
            app.sendBroadcast(new Intent("ACTION_USER_LOGOUT"));
        }
        if (onFailure != null) onFailure.run(code, msg, json == null ? new Json() : json);
        else MessageToast.failure(app.context, msg);
    }
}
