/*
 * Password-change screen that verifies the user by phone number plus verification code before
 * setting a new password. The code field's button asks Func.httpSendCode to send a code for the
 * phone typed above it. The save button then checks phone and code, applies local password rules,
 * and posts phone, code and the processed password to 'user_set_password'. When that request ends,
 * a success message shows and the screen closes.
 */
package com.braviria.library.activity.user;

import android.os.Bundle;
import android.support.attach.Call;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.tool.Str;
import android.support.tool.Sys;
import android.support.ui.ImageView;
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
import com.braviria.library.edit.ValueEditPasswordView;
import com.braviria.library.project.ProjectApplication;
import com.braviria.library.project.ProjectWhiteTitleActivity;
import com.braviria.library.view.InputLayout;

/**
 * 修改密码
 */
public class ResetPasswordActivity extends ProjectWhiteTitleActivity {

    public LinearLayout root;
    public ValueEditPasswordView newPassword;
    public InputLayout.InputPhoneLayout oldPhone;
    public InputLayout.InputCodeLayout oldCode;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setExitButton().setTitle("修改密码");
        setContentView(root = new LinearLayout(context).vertical());
        root.add(new TextView(context).txt("验证手机").color(Color.GRAY).size(sp(12)).padding(dp(15)));
        root.add(new ValueBaseView(context, "手机号").size(sp(14)).padding(dp(15)).value(oldPhone = new InputLayout.InputPhoneLayout(context)).back(Color.WHITE));
        root.add(new ValueBaseView(context, "验证码").size(sp(14)).padding(dp(15)).value(oldCode = new InputLayout.InputCodeLayout(this)).back(Color.WHITE));
        // The code widget's check callback runs oldPhone.check(), and its click sends a code with
        // purpose 'reset' to the number held in oldPhone.edit.
        oldCode.wtext.oncheck(v -> oldPhone.check()).onClick(v -> Func.httpSendCode(this, "reset", oldPhone.edit));
        root.add(new TextView(context).txt("请输入英文、数字或特殊符号，字符6~20").color(Color.GRAY).size(sp(12)).padding(dp(15)));
        root.add(
                newPassword = new ValueEditPasswordView(context, "请输入新密码", "新密码")
                        .size(sp(14))
                        .padding(dp(15)));
        ((ImageView) newPassword.rightView).color(Color.LIGHTGRAY);
        newPassword.edit.maxEms(20);
        newPassword.back(Color.WHITE);
        root.add(new TaskButton(context, "保存密码", "正在保存...").color(Color.WHITE).back(Theme.mainSelector(dp(30))).onClick(new Call<TaskButton>() {
            @Override
            public void run(TaskButton se) {
                Sys.closeInput(ResetPasswordActivity.this);
                // With &&, the code is checked only when the phone check passes.
                if (oldPhone.check() && oldCode.check()) {
                    // Length is checked before simplicity. For example, 'abc12' (5 characters)
                    // fails here, while 'abc123' moves on to isSimplePassword.
                    if (newPassword.value().length() < 6) {
                        failure("新密码长度不能低于6位！");
                    } else if (Str.isSimplePassword(newPassword.value())) {
                        failure("密码不能是纯数字或过于简单！");
                    } else {
                        new Http((ProjectApplication) getApplication(), "user_set_password")
                                .post(new Json().put("phone", oldPhone.value()).put("code", oldCode.value()).put("password", Str.getMd5(newPassword.value())))
                                .onEnd(new HttpBack() {
                                    @Override
                                    public void run(int state, String message, Json data) {
                                        success("密码修改成功！");
                                        finish();
                                    }
                                }).start();
                    }
                }
            }
        }), new Poi(Pos.MATCH, dp(40)).margin(dp(20), dp(40), dp(20), 0));
    }
}
