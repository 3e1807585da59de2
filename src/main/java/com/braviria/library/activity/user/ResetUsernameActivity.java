/*
 * Nickname change screen with one text field and a save button. Input is rejected when empty or
 * outside 2 to 12 characters. Otherwise it posts 'name' to 'user_set_name', stores the name
 * returned in the response on the cached user, broadcasts ACTION_USER_UPDATE and closes.
 */
package com.braviria.library.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.attach.Call;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.tool.Sys;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.TextView;
import android.support.widget.TaskButton;

import com.braviria.library.base.Http;
import com.braviria.library.base.HttpBack;
import com.braviria.library.base.Theme;
import com.braviria.library.edit.ValueEditView;
import com.braviria.library.project.ProjectApplication;
import com.braviria.library.project.ProjectWhiteTitleActivity;

/**
 * 用户名修改
 */
public class ResetUsernameActivity extends ProjectWhiteTitleActivity {

    public LinearLayout root;
    public ValueEditView name;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setExitButton().setTitle("昵称修改");
        setContentView(root = new LinearLayout(context).vertical());
        root.add(new TextView(context).txt("汉字、英文或数字，限2~12字符").color(Color.GRAY).size(sp(12)).padding(dp(15)));
        root.add(
                name = new ValueEditView(context, "请输入昵称", "昵称")
                        .size(sp(14))
                        .padding(dp(15)));
        name.edit.maxEms(12);
        name.back(Color.WHITE);
        root.add(new TaskButton(context, "保存修改", "正在保存...").color(Color.WHITE).back(Theme.mainSelector(dp(30))).onClick(new Call<TaskButton>() {
            @Override
            public void run(TaskButton se) {
                // 关闭输入法
                Sys.closeInput(ResetUsernameActivity.this);
                // The empty case comes first so it gets its own message, since an empty value
                // would also fail the length check below.
                if (name.value().equals("")) {
                    failure("用户昵称不能为空！");
                    return;
                }
                // Length counts Java chars. For example, 'A' (1) and a 13-character name are
                // rejected, while 'Al' (2) and 12 characters pass.
                if (name.value().length() < 2 || name.value().length() > 12) {
                    failure("用户昵称限2~12字符！");
                    return;
                }
                new Http((ProjectApplication) getApplication(), "user_set_name")
                        .post(new Json().put("name", name.value()))
                        .onEnd(new HttpBack() {
                            @Override
                            public void run(int state, String message, Json data) {
                                ProjectApplication app = (ProjectApplication) getApplication();
                                // The cached name comes from the response's 'name' field, not from
                                // the input, so the stored value is whatever the server returns.
                                app.projectUser.setName(data.s("name"));
                                // Receivers of ACTION_USER_UPDATE are told after projectUser is
                                // updated, so they can read the new name.
                                app.sendBroadcast(new Intent("ACTION_USER_UPDATE"));
                                success("昵称修改成功！");
                                finish();
                            }
                        }).start();
            }
        }), new Poi(Pos.MATCH, dp(40)).margin(dp(20), dp(40), dp(20), 0));
    }
}
