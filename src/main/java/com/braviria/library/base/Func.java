/*
 * Static helpers for the shared app code: adding divider views to a LinearLayout, classifying
 * order state codes, picking text for each app by its name, and sending Http requests whose
 * results update the application or the activity. Network calls run on a worker thread through
 * startThread. The location call moves to the UI thread before it asks for the permission.
 */
package com.braviria.library.base;

import android.support.attach.Call;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.tool.Thread;
import android.support.ui.EditText;
import android.support.ui.LinearLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;

import com.braviria.library.R;
import com.braviria.library.project.ProjectActivity;
import com.braviria.library.project.ProjectApplication;
import com.map.library.Map;

/**
 * Helpers shared by the apps: divider lines, order states, app names, and the start-up, share,
 * SMS and location calls.
 */
public class Func {

    //分割线
    public static Panel addLine(LinearLayout layout) {
        return addLine(layout, 0, 0);
    }

    /**
     * @param marginH left and right margin
     * @param marginV top and bottom margin
     */
    public static Panel addLine(LinearLayout layout, int marginH, int marginV) {
        Panel line = new Panel(layout.getContext());
        // The same margin pair goes on both sides; for example, addLine(layout, 16, 8) gives 16 on
        // the left and right and 8 on the top and bottom.
        layout.add(line.back(Color.LINE), new Poi(Pos.MATCH, 1).margin(marginH, marginV, marginH, marginV));
        return line;
    }

    //竖分割线
    public static Panel addLineVertical(LinearLayout layout) {
        Panel line = new Panel(layout.getContext());
        layout.add(line.back(Color.LINE), new Poi(1, Pos.MATCH));
        return line;
    }

    //订单已结束(完成、取消、违约或退款处理完)
    public static boolean orderFinish(int state) {
        // Only the sixteen codes listed return true; any other code, including 0 or a negative
        // one, counts as not finished.
        switch (state) {
            case 8: case 10: case 11: case 21: case 22: case 23: case 24: case 28:
            case 81: case 82: case 88: case 91: case 92: case 97: case 98: case 99:
                return true;
        }
        return false;
    }

    public static String appName(String app) {
        // Any name other than worker or store, including an unknown one, gets the user-app label.
        switch (app) {
            case "worker":
                return "技师端";
            case "store":
                return "商家端";
        }
        return "用户端";
    }

    public static String appShareTxt(String app) {
        switch (app) {
            case "worker":
                return "加入平台，在线接单";
            case "store":
                return "店铺入驻，线上经营";
        }
        return "附近好店，在线预约到店服务";
    }

    public static int appShareIcon(String app) {
        return R.mipmap.icon_logo_app;
    }

    public static int appLogo(String app) {
        return R.mipmap.icon_logo_app;
    }

    //发送验证码，type: userLogin/reg/reset
    public static void httpSendCode(ProjectActivity activity, String type, EditText phone) {
        httpSendCode(activity, type, phone.getString());
    }

    public static void httpSendCode(ProjectActivity activity, String type, String phone) {
        new Http(activity.projectApplication, "app_send_code", false)
                .post(new Json().put("type", type).put("phone", phone))
                .onEnd((code, msg, json) -> activity.success(msg))
                .startThread();
    }

    //分享来源(首次安装时)
    public static void threadLoadShare(ProjectApplication app) {
        // A stored share-from id above 0 means the source is already recorded, so the request is
        // sent only until one has been saved.
        if (app.getShareFromId() > 0) return;
        new Http(app, "app_share", false).post(new Json().put("app", app.appConfig.getApplicationName()))
                .onThreadEnd((code, msg, json) -> {
                    // onThreadEnd runs this on the request thread. The empty failure callback
                    // stops Http from showing its failure toast for this background call.
                    if (json.i("fromId") > 0) app.setShareFrom(json.s("fromApp"), json.i("fromId"));
                }, (code, msg, json) -> {
                })
                .startThread();
    }

    /**
     * Loads the categories, then runs onEnd even when the server can't be reached. onEnd releases
     * the loading screen: if that screen has not yet counted its first step, this end counts it
     * instead (isLoadingInit), so an early end is never lost.
     */
    public static void httpInitLoading(ProjectApplication app, HttpBack onEnd) {
        new Http(app, "app_init", false).cache().post(new Json().put("app", app.appConfig.getApplicationName()))
                .onEnd((code, msg, json) -> {
                    // The map and the list are cleared and refilled together from the same server
                    // list, which keeps them in step.
                    app.category.clear();
                    app.categoryJsonList.clear();
                    for (Json item : json.getJsonList("list")) {
                        app.category.put(item.i("id"), new Category(item));
                        app.categoryJsonList.add(item);
                    }
                    loadingEnd(app, onEnd, code, msg, json);
                }, (code, msg, json) -> loadingEnd(app, onEnd, code, msg, json))
                .startThread();
    }

    private static void loadingEnd(ProjectApplication app, HttpBack onEnd, int code, String msg, Json json) {
        // Whichever side finishes second runs onEnd. Here, true means the loading screen has
        // already counted its step, so onEnd runs now; false only sets the flag.
        if (app.isLoadingInit) onEnd.run(code, msg, json);
        else app.isLoadingInit = true;
    }

    //定位(先申请权限)
    public static void getLocation(ProjectActivity activity, Call<Map.AddressResult> onLocation) {
        getLocation(activity, onLocation, null, null);
    }

    /**
     * @param onRefuse permission refused (null: the default dialog)
     * @param onError  location failed (may be null)
     */
    public static void getLocation(ProjectActivity activity, Call<Map.AddressResult> onLocation, Runnable onRefuse, Runnable onError) {
        // Posting to the UI thread lets getLocation be called from any thread before the
        // permission request starts. onLocation runs only when the permission is granted.
        Thread.runUI(activity.context, () -> activity.getPermission(Map.permission, onRefuse, granted -> {
            if (granted)
                Map.getLocation(activity.context, onLocation, onError == null ? null : (view, index, key, value) -> onError.run());
        }));
    }
}
