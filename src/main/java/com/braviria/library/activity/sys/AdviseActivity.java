/*
 * Feedback form. AdviseView collects a problem type picked from the server's "feedback"
 * dictionary, photos and a free-text description. The submit TaskButton validates them before
 * saveEvent posts everything, with the current user's id, name and phone, to "user_feedback". A
 * type must be chosen, and photos or text must be present.
 */
package com.braviria.library.activity.sys;

import android.os.Bundle;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.tool.Sys;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.widget.TaskButton;

import com.braviria.library.base.Http;
import com.braviria.library.base.Theme;
import com.braviria.library.dialog.SelectJsonItemLayout;
import com.braviria.library.edit.ValueButtonTaskView;
import com.braviria.library.edit.ValueMemoView;
import com.braviria.library.edit.ValuePhotosView;
import com.braviria.library.project.ProjectActivity;
import com.braviria.library.project.ProjectApplication;
import com.braviria.library.project.ProjectWhiteTitleActivity;
import com.braviria.library.view.ThemeItemView;

public class AdviseActivity extends ProjectWhiteTitleActivity {
    public LinearLayout root;
    public AdviseView adviseView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setExitButton().setTitle("意见反馈");
        setContentView(root = new LinearLayout(context).vertical().back(Color.BACK));
        root.add(adviseView = new AdviseView(this), new Poi(Pos.MATCH, Pos.CONTENT));
        root.add(new TaskButton(context, "提交", "正在提交...").color(Color.WHITE).onClick((TaskButton btn) -> {
            // The keyboard is closed on every tap, whether or not validation passes.
            Sys.closeInput(this);
            if (!adviseView.type.check()) {
                failure("请选择问题类型!");
            } else if (adviseView.images.images.size() <= 0 && adviseView.text.value().equals("")) {
                failure("至少上传一张图片或简单描述一下！");
            } else {
                saveEvent();
            }
        }).back(Theme.mainSelector(dp(30f))), new Poi(Pos.MATCH, dp(40f)).margin(dp(20f), dp(10f), dp(20f), 0));
    }

    /**
     * Builds the request body from the form and from the user held by the application. type is
     * sent as the value set from the picked item's name.
     */
    public void saveEvent() {
        ProjectApplication app = (ProjectApplication) getApplication();
        Json dataJson = new Json();
        dataJson.put("type", adviseView.type.value());
        dataJson.put("text", adviseView.text.value());
        dataJson.put("userid", app.projectUser.id);
        dataJson.put("username", app.projectUser.name);
        dataJson.put("phone", app.projectUser.phone);

        dataJson.put("images", adviseView.images.value());
        // The end callback reports success and finishes the activity, which returns to the
        // previous screen.
        new Http(app, "user_feedback", true).post(dataJson).onEnd((int state, String msg, Json json) -> {
            success("提交成功!");
            finish();
        }).start();
    }

    /**
     * Static, so it relies only on the ProjectActivity passed in. That activity supplies the
     * application for Http, hosts the popup and is handed to ValuePhotosView.
     */
    public static class AdviseView extends ThemeItemView {
        public ValuePhotosView images;
        public ValueButtonTaskView type;
        public ValueMemoView text;

        public AdviseView(ProjectActivity activity) {
            super(activity.context);
            paddingTopBottom();
            add(type = new ValueButtonTaskView(context, "选择问题类型"));
            type.must();
            type.onClick((ValueButtonTaskView v) -> {
                // Each tap fetches the cached "feedback" dictionary and shows it as a popup list
                // titled with the same prompt.
                new Http((ProjectApplication) activity.getApplication(), "app_dict_list", false).cache().post(new Json().put("type", "feedback")).onEnd((state, msg, json) -> {
                    new SelectJsonItemLayout(context, 1).showAsPopupDialog(activity, json.getJsonList("list"), (aJson) -> {
                        // A null pick leaves the previous choice as it was. Otherwise the id goes
                        // to extId and the name becomes the shown value.
                        if (aJson != null) {
                            type.extId = aJson.i("id");
                            type.value(aJson.s("name"));
                        }
                    }, "选择问题类型");
                }).start();
            });
            add(images = new ValuePhotosView(activity, "上传图片"));
            add(text = new ValueMemoView(context, "详细描述", "补充更多信息，以便我们快速给你解决"));
            // The description is the last item, so its line is removed.
            text.removeLine();
        }
    }
}
