/*
 * Adds the user app's own helpers on top of the library Func: list item and text builders for
 * store, goods and category data, and grouping of weekly opening hours. It also holds three
 * background jobs, which are avatar upload, cache clearing, and the update check with its APK
 * download. These jobs run their network or file work off the UI thread through Http, Thread or
 * HttpPost. They report back through the activity's success and failure toasts, a dialog, or a
 * button's text.
 */
package com.braviria.user.base;

import android.content.Context;
import android.content.Intent;
import android.support.custom.ext;
import android.support.tool.HttpPost;
import android.support.tool.Json;
import android.support.tool.Str;
import android.support.tool.Sys;
import android.support.tool.Thread;
import android.support.ui.LinearLayout;
import android.support.ui.Panel;
import android.support.widget.ToolButton;
import android.view.View;

import com.braviria.library.base.BaseDialog;
import com.braviria.library.base.Category;
import com.braviria.library.base.Http;
import com.braviria.library.base.TimeGroup;
import com.braviria.library.base.WaitDialog;
import com.braviria.library.edit.ValueLogoView;
import com.braviria.library.project.ProjectActivity;
import com.braviria.library.project.ProjectApplication;
import com.braviria.user.standard.GoodsListItemView;
import com.braviria.user.standard.StoreListItemView;
import com.braviria.user.standard.WorkerListItemView;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.util.TreeMap;

/**
 * The user app's helpers; the shared ones are inherited from the library's Func.
 */
public class Func extends com.braviria.library.base.Func {

    public static Panel addLine(LinearLayout layout, int marginH) {
        return addLine(layout, marginH, 0);
    }

    //列表项，按type选择样式
    public static View getItemView(ProjectActivity activity, Json item, int index, int count) {
        // "store" and "goods" pick their own views, and any other type falls through to the worker
        // view.
        switch (item.s("type")) {
            case "store":
                return new StoreListItemView(activity, item, index, count);
            case "goods":
                return new GoodsListItemView(activity, item, index, count);
        }
        return new WorkerListItemView(activity, item, index, count);
    }

    //分类id("1,2")转名称
    public static String categoryText(ProjectApplication app, String separator, String ids) {
        String text = "";
        for (String id : Str.split(ids, ",")) {
            // Non-numeric or unknown ids are skipped, and the separator goes only between found
            // names, so "1, x,3" with categories 1 and 3 known gives the first name, the
            // separator, then the third name.
            Category category = Str.isNumber(id.trim()) ? app.category.get(Integer.parseInt(id.trim())) : null;
            if (category != null) text += (text.isEmpty() ? "" : separator) + category.name;
        }
        return text;
    }

    public static String getAddress(Json store) {
        return store.s("province") + store.s("city") + store.s("district") + store.s("address");
    }

    /**
     * times: [{week:1..7, open:"09:00", close:"22:00"}]; days with the same hours form one group,
     * keyed by their first day.
     */
    public static java.util.Map<Integer, TimeGroup> jsonToTime(JSONArray times) {
        TreeMap<Integer, TimeGroup> groups = new TreeMap<>();
        java.util.Map<String, TimeGroup> byHours = new java.util.HashMap<>();
        java.util.List<Json> list = Json.loadList(times);
        if (list == null) return groups;
        // Sorting first makes each group's first inserted week its lowest day, which becomes its
        // TreeMap key, and keeps weeks ascending for TimeGroup.value.
        list.sort((a, b) -> a.i("week") - b.i("week"));
        for (Json time : list) {
            // Days are grouped by the exact open-close text, so days 1 to 5 at 09:00-22:00 and
            // days 6 and 7 at 10:00-20:00 give {1: weeks 1..5, 6: weeks 6,7}, and a later day with
            // an earlier pair joins that earlier group.
            TimeGroup group = byHours.get(time.s("open") + "-" + time.s("close"));
            if (group == null) {
                byHours.put(time.s("open") + "-" + time.s("close"), group = new TimeGroup(time.s("open"), time.s("close")));
                groups.put(time.i("week"), group);
            }
            group.weeks.add(time.i("week"));
        }
        return groups;
    }

    //上传头像
    public static ValueLogoView.OnLogoSelect httpSetAvatar(ProjectActivity activity) {
        return (sender, bitmap) -> {
            sender.value(bitmap);
            // Uploads only when the view kept this very bitmap; otherwise nothing is sent.
            if (sender.bitmap != bitmap) return;
            new Http(activity.projectApplication, "user_set_avatar").post(new Json().put("avatar", sender.value()))
                    .onEnd((code, msg, json) -> {
                        // The avatar URL the server returns replaces the local one, and the
                        // broadcast lets other open screens refresh the user.
                        activity.projectApplication.projectUser.setAvatar(json.s("avatar"));
                        activity.sendBroadcast(new Intent("ACTION_USER_UPDATE"));
                        activity.success(msg);
                    }).startWithWaitDialog(activity);
        };
    }

    //清除缓存
    public static void threadClearCacheSize(Context context, ToolButton button) {
        new Thread(() -> {
            // Both directories are emptied but kept; getExternalCacheDir may return null, which
            // delete skips.
            delete(context.getCacheDir());
            delete(context.getExternalCacheDir());
        }).onEnd(context, () -> button.value("缓存大小: " + Str.sizeFormat(Sys.getCacheSize(context)))).start();
    }

    private static void delete(File dir) {
        // Works depth-first, so a directory is emptied before its parent's loop deletes it;
        // listFiles gives null for a plain file, which ends the recursion.
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) for (File file : files) {
            delete(file);
            file.delete();
        }
    }

    /**
     * @param auto true: quiet unless a newer version exists, asked at most once a day per version
     */
    public static void threadCheckApplicationUpdate(ProjectActivity activity, boolean auto, Runnable onEnd) {
        ProjectApplication app = activity.projectApplication;
        int version = versionCode(activity);
        new Http(app, "app_version", false).post(new Json().put("app", app.appConfig.getApplicationName()).put("version", version))
                .onEnd((code, msg, json) -> {
                    int last = json.i("version");
                    // Stays quiet when the server has nothing newer, or on an automatic check of a
                    // version that app.getUpdate already reports. For example, with 12 installed,
                    // 13 on the server, an automatic check and no earlier prompt, the dialog opens
                    // and setUpdate(13) records it.
                    if (last <= version || auto && app.getUpdate(last)) {
                        if (!auto) activity.success("当前已是最新版本");
                    } else {
                        app.setUpdate(last);
                        new BaseDialog(activity, "发现新版本 " + json.s("name")).contentText(json.s("txt"))
                                .button("以后再说", "立即更新", dialog -> download(activity, json.s("url"))).show();
                    }
                    // onEnd runs after either branch here and on the error path too, so callers
                    // always get to continue.
                    if (onEnd != null) onEnd.run();
                }, (code, msg, json) -> {
                    if (!auto) activity.failure(msg);
                    if (onEnd != null) onEnd.run();
                }).startThread();
    }

    private static int versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // A result of 0 makes any positive server version look newer.
            return 0;
        }
    }

    private static void download(ProjectActivity activity, String url) {
        File file = ext.tempFile(activity.context, "update", "apk");
        // Removing any old file first means that exists() later reports only on this download.
        file.delete();
        new WaitDialog(activity, dialog -> new HttpPost(url).get().onEndResponse(response -> {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(response.body().bytes());
            } catch (Exception e) {
                // A failed write leaves no partial file, so the dismiss step reports failure
                // instead of installing.
                file.delete();
            }
        }).start()).onDismissFinish(dialog -> {
            // Runs when the wait dialog is dismissed: the APK is installed if the file exists,
            // otherwise a failure toast is shown.
            if (file.exists()) ext.installApk(activity, file, ok -> {
            });
            else activity.failure("下载失败，请稍后重试");
        }).show();
    }
}
