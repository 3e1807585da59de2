/*
 * Phone-number change screen: the user enters the new number, requests a verification code for it,
 * and saves. Saving requires both fields to pass their checks, then posts phone and code to
 * 'user_set_phone'. When the request ends, the cached user gets the new number, an
 * ACTION_USER_UPDATE broadcast goes out, and the screen closes.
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

import com.braviria.library.base.Func;
import com.braviria.library.base.Http;
import com.braviria.library.base.HttpBack;
import com.braviria.library.base.Theme;
import com.braviria.library.edit.ValueBaseView;
import com.braviria.library.project.ProjectApplication;
import com.braviria.library.project.ProjectWhiteTitleActivity;
import com.braviria.library.view.InputLayout;

/**
 * 手机号修改
 */
public class ResetPhoneActivity extends ProjectWhiteTitleActivity {

    public LinearLayout root;
    public InputLayout.InputPhoneLayout newPhone;
    public InputLayout.InputCodeLayout newCode;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setExitButton().setTitle("修改手机号");
        setContentView(root = new LinearLayout(context).vertical());
        root.add(new TextView(context).txt("验证新手机").color(Color.GRAY).size(sp(12)).padding(dp(10)));
        root.add(new ValueBaseView(context, "手机号").size(sp(14)).padding(dp(15)).value(newPhone = new InputLayout.InputPhoneLayout(context)).back(Color.WHITE));
        root.add(new ValueBaseView(context, "验证码").size(sp(14)).padding(dp(15)).value(newCode = new InputLayout.InputCodeLayout(this)).back(Color.WHITE));
        // The code widget's check runs newPhone.check(), and its click sends a 'reset' code to the
        // number in newPhone.edit.
        newCode.wtext.oncheck(v -> newPhone.check()).onClick(v -> Func.httpSendCode(this, "reset", newPhone.edit));

        root.add(new TaskButton(context, "保存修改", "正在保存...").color(Color.WHITE).back(Theme.mainSelector(dp(30))).onClick(new Call<TaskButton>() {
            @Override
            public void run(TaskButton se) {
                Sys.closeInput(ResetPhoneActivity.this);
                // The code is checked only when the phone check passes.
                if (newPhone.check() && newCode.check()) {
                    new Http((ProjectApplication) getApplication(), "user_set_phone")
                            .post(new Json().put("phone", newPhone.value()).put("code", newCode.value()))
                            .onEnd(new HttpBack() {
                                @Override
                                public void run(int state, String message, Json data) {
                                    ProjectApplication app = (ProjectApplication) getApplication();
                                    // The number stored locally is read from the input field, not
                                    // from the response data.
                                    app.projectUser.setPhone(newPhone.value());
                                    // The broadcast follows the local update, so any receiver
                                    // reading projectUser sees the new phone.
                                    app.sendBroadcast(new Intent("ACTION_USER_UPDATE"));
                                    success("手机号修改成功！");
                                    finish();
                                }
                            }).start();
                }
            }
        }), new Poi(Pos.MATCH, dp(40)).margin(dp(20), dp(40), dp(20), 0));
    }
}
