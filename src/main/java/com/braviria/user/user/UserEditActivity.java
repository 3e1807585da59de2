/*
 * Builds the profile screen: rows for avatar, nickname, masked phone, password and WeChat binding,
 * plus a logout button, each reading the current user from app. The nickname, phone and password
 * rows open their reset activities, and the avatar row uses the callback from Func.httpSetAvatar.
 * A receiver refreshes the nickname and masked phone on ACTION_USER_UPDATE and closes the screen
 * on ACTION_USER_LOGOUT; onDestroy unregisters it. The WeChat row runs an Umeng login, posts the
 * result to user_bind, and on success records it with setBind and redraws BindView.
 */
package com.braviria.user.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.tool.Str;
import android.support.ui.IconView;
import android.support.ui.LinearLayout;
import android.support.ui.LoadingLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.TextView;
import android.view.View;

import com.umeng.library.UmengHelper;
import com.umeng.library.UmengShare;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.braviria.library.activity.user.ResetPasswordActivity;
import com.braviria.library.activity.user.ResetPhoneActivity;
import com.braviria.library.activity.user.ResetUsernameActivity;
import com.braviria.library.base.Http;
import com.braviria.library.base.HttpBack;
import com.braviria.library.edit.ValueButtonView;
import com.braviria.library.edit.ValueLogoView;
import com.braviria.library.view.UserLogoutButtonView;
import com.braviria.user.base.BaseWhiteTitleActivity;
import com.braviria.user.base.Func;

/**
 * 修改用户信息
 */
public class UserEditActivity extends BaseWhiteTitleActivity {
    public LoadingLayout loading;
    public LinearLayout root;
    public ValueLogoView photo;
    public ValueButtonView nickName;
    public ValueButtonView phone;
    public ValueButtonView bind;
    public BindView bindView;
    /**
     * Kept in a field so onDestroy unregisters the same instance; the null check covers the case
     * where the assignment in onCreate was never reached.
     */
    public BroadcastReceiver updateReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setExitButton().setTitle("个人信息");
        setContentView(loading = new LoadingLayout(context).setContent(
                root = new LinearLayout(context).vertical()
        ));
        loadContent();

        registerReceiver(updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the name and the masked phone are refreshed here; the avatar and the WeChat
                // row keep their current display.
                switch (intent.getAction()) {
                    case "ACTION_USER_UPDATE":
                        nickName.value(app.projectUser.name);
                        phone.value(Str.hidePhone(app.projectUser.phone));
                        break;
                    case "ACTION_USER_LOGOUT":
                        finish();
                        break;
                }
            }
        }, new String[]{
                "ACTION_USER_UPDATE",
                "ACTION_USER_LOGOUT",
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }
    }

    /**
     * 内容
     */
    public void loadContent() {
        root.add(photo = new ValueLogoView(this,
                        "头像",
                        true,
                        dp(86), dp(86),
                        Func.httpSetAvatar(this)
                ), new Poi(Pos.MATCH, Pos.CONTENT).top(dp(10)));
        photo.size(sp(14)).padding(dp(15)).maxWidth(dp(300)).value(app.projectUser.avatar, 2131624019).back(Color.WHITE);

        root.add(nickName = new ValueButtonView(context, "昵称", ""));
        nickName.value(app.projectUser.name).size(sp(14)).padding(dp(15)).back(Color.WHITE).onClick(v -> {
            startActivity(new Intent(context, ResetUsernameActivity.class));
        });

        root.add(phone = new ValueButtonView(context, "手机号", ""));
        phone.value(Str.hidePhone(app.projectUser.phone)).size(sp(14)).padding(dp(15)).back(Color.WHITE).onClick(v -> {
            startActivity(new Intent(context, ResetPhoneActivity.class));
        });

        root.add(new ValueButtonView(context, "密码", "修改密码").value("修改密码").size(sp(14)).padding(dp(15)).back(Color.WHITE).onClick(v -> {
            startActivity(new Intent(context, ResetPasswordActivity.class));
        }));

        root.add(bind = new ValueButtonView(context, "微信绑定", ""));
        // The row's info view is swapped for a BindView inside layoutText, with weight 1, so the
        // row shows either the bound nickname with its avatar or the 未绑定 label.
        bind.layoutRoot.removeView(bind.info);
        bind.layoutText.add(bindView = new BindView(context), new Poi(Pos.MATCH, Pos.CONTENT, 1).toVCenter());
        bind.size(sp(14)).padding(dp(15)).back(Color.WHITE).onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Umeng login result is forwarded as openid, openName, openAvatar and gender.
                // The first HttpBack records the bind and redraws the row; the second shows the
                // server message through failure.
                UmengShare.login(UserEditActivity.this, SHARE_MEDIA.WEIXIN, new UmengHelper.OnLoginComplete() {
                    @Override
                    public void onComplete(final String uid, final String name, final String gender, final String iconurl) {
                        new Http(projectApplication, "user_bind")
                                .post(new Json()
                                        .put("openid", uid)
                                        .put("openName", name)
                                        .put("openAvatar", iconurl)
                                        .put("gender", gender)
                                ).onEnd(new HttpBack() {
                            @Override
                            public void run(int code, String message, Json response) {
                                // setBind sets bind, openName and openAvatar on the user before
                                // update runs, because BindView reads them from app.user.
                                app.user.setBind(name, iconurl);
                                bindView.update();
                            }
                        }, new HttpBack() {
                            @Override
                            public void run(int code, String message, Json response) {
                                UserEditActivity.this.failure(message);
                            }
                        }).startThread();
                    }
                });
            }
        });

        // The click logs out and opens the login screen but does not finish this activity. The
        // screen closes only when ACTION_USER_LOGOUT reaches the receiver.
        root.add(new UserLogoutButtonView(self, () -> {
            app.projectUser.logout();
            startActivity(new Intent(context, UserLoginActivity.class));
        }), new Poi(Pos.MATCH, dp(40)).margin(dp(20), dp(50), dp(20), 0));
    }

    private class BindView extends LinearLayout {
        public BindView(Context context) {
            super(context);
            update();
        }

        public void update() {
            // Old children are cleared first, so repeated calls replace the content rather than
            // stacking a second copy. Whether the row shows the nickname with its avatar or the
            // gray 未绑定 label depends on app.user.bind.
            removeAllViews();
            padding(dp(10)).add(new Panel(context), new Poi(Pos.MATCH, 1, 1.0F));
            if (app.user.bind) {
                add(new IconView(context).text(app.user.openName).iconWidth(dp(24)).icon(app.user.openAvatar).iconPadding(dp(4)));
            } else {
                add(new TextView(context).txt("未绑定").color(Color.GRAY).size(sp(12)));
            }
        }
    }
}
