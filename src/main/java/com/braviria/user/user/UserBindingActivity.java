/*
 * Binds a phone number to a pending sign-in. It reads a json payload from the intent extra json,
 * shows the avatar and name it contains, and collects a phone number and an SMS code. The bind
 * button checks both inputs, then posts the payload with phone and code added to user_login. It
 * passes the returned user object, together with this activity, to UserLoginActivity.loginFinish.
 */
package com.braviria.user.user;

import android.os.Bundle;
import android.support.attach.CallBack;
import android.support.attach.OnSingleClickListener;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.tool.Sys;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.Style;
import android.support.ui.StyleRipple;
import android.support.ui.TextView;
import android.support.widget.TaskButton;
import android.view.View;

import com.braviria.library.base.Http;
import com.braviria.library.base.HttpBack;
import com.braviria.library.base.Theme;
import com.braviria.library.view.InputLayout;
import com.braviria.user.R;
import com.braviria.user.base.BaseThemeTitleActivity;
import com.braviria.user.base.Func;

public class UserBindingActivity extends BaseThemeTitleActivity {
    public Json json;
    public LinearLayout root;
    public InputLayout.InputPhoneLayout phone;
    public InputLayout.InputCodeLayout code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        json = Json.load(getIntentString("json"));
        InputLayout.initIcon(2131623958, 2131623951,
                2131623961, 2131623954,
                R.mipmap.icon_edit_password_hide, R.mipmap.icon_edit_password_show);

        setExitButton().setTitle("绑定手机号");
        setContentView(root = new LinearLayout(context).vertical().back(Color.BACK));

        // Avatar and name come from the intent payload rather than from app.user.
        root.add(new ImageView(context).urlRound(json.s("avatar"), dp(25)), new Poi(dp(50), dp(50)).toHCenter().top(dp(30)));
        root.add(new TextView(context).txt(json.s("name")).padding(dp(10)), new Poi().toHCenter());

        root.add(phone = new InputLayout.InputPhoneLayout(context), new Poi(Pos.MATCH, Pos.CONTENT).margin(dp(20)));
        phone.back(Color.WHITE);

        root.add(code = new InputLayout.InputCodeLayout(this), new Poi(Pos.MATCH, Pos.CONTENT).margin(dp(20), 0, dp(20), 0));
        code.back(Color.WHITE);
        // The send-code button asks phone.check() first, so no code is requested for an invalid
        // number. The click then sends a reg-type code to the number in phone.edit.
        code.wtext.oncheck(new CallBack<Boolean, Boolean>() {
            @Override
            public Boolean run(Boolean value) {
                return phone.check();
            }
        }).onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Func.httpSendCode(UserBindingActivity.this, "reg", phone.edit);
            }
        });

        root.add(new TaskButton(context, "绑定", "绑定中...").color(Color.WHITE).back(
                new StyleRipple(Color.PRESS,
                        new Style(Theme.MAIN).radius(dp(30)),
                        new Style(Theme.MAIN).radius(dp(30)))
        ).onClick(loginClick()), new Poi(Pos.MATCH, dp(45)).margin(dp(20), dp(80), dp(20), 0));
    }

    /**
     * 登录按钮点击事件
     * @return OnClickListener
     */
    public View.OnClickListener loginClick() {
        return new OnSingleClickListener(500) {
            @Override
            protected void onSingleClick(View v) {
                // Hide the keyboard first. Because of &&, the code check is skipped when the phone
                // check fails, and regEvent runs only when both pass.
                Sys.closeInput(UserBindingActivity.this);
                if (phone.check() && code.check()) {
                    regEvent();
                }
            }
        };
    }

    /**
     * 注册
     */
    private void regEvent() {
        // The payload loaded from the intent in onCreate is posted with phone and code put into
        // it, so the request carries the intent's fields plus these two.
        new Http(app, "user_login", false)
                .post(json
                        .put("phone", phone.value())
                        .put("code", code.value()))
                .onEnd(new HttpBack() {
                    @Override
                    public void run(int code, String message, Json response) {
                        // Only the response's user object is handed on; the rest of the response
                        // is not read here.
                        UserLoginActivity.loginFinish(UserBindingActivity.this, response.j("user"));
                    }
                }).startThread();
    }
}
