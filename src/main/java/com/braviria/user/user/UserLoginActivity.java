/*
 * Builds a phone login screen with an animated web backdrop, a card for the phone and a code or
 * password, a submit button and third-party platform icons, all gated by an agreement toggle. Both
 * login paths first ask Func.getLocation for an address and fall back to null. They then post to
 * "user_login" with the phone credentials or the platform profile, plus the device push id, app
 * version, location and share source. A successful reply goes through loginFinish, which stores
 * the token, logs the user in, broadcasts ACTION_USER_LOGIN and closes the screen. Activity
 * results are forwarded to UmengShare for the platform login.
 */
package com.braviria.user.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.attach.OnSingleClickListener;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.tool.Str;
import android.support.tool.Sys;
import android.support.ui.AniValue;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.Style;
import android.support.ui.StyleRipple;
import android.support.ui.TextView;
import android.support.ui.ToolLayout;
import android.support.ui.icon.IconDel;
import android.support.widget.TaskButton;
import android.view.View;

import com.map.library.Map;
import com.umeng.library.UmengHelper;
import com.umeng.library.UmengShare;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.braviria.library.base.Http;
import com.braviria.library.base.Theme;
import com.braviria.library.project.ProjectActivity;
import com.braviria.library.view.AllowLayout;
import com.braviria.library.view.InputLayout;
import com.braviria.library.view.ScriptWebView;
import com.braviria.user.R;
import com.braviria.user.base.BaseActivity;
import com.braviria.user.base.Func;

public class UserLoginActivity extends BaseActivity {

    public RelativeLayout rootBack;
    public ScriptWebView webView;
    public ImageView imageBack;

    public LinearLayout root;
    public AllowLayout allowLayout;

    public ToolLayout layoutTitle;
    public TextView loginType;
    public LoginLayout loginLayout;

    public TaskButton loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDarkStatusBar();
        // The white root holds two layers: the web backdrop with its cover image, and above them
        // the form column.
        setContentView(rootBack = new RelativeLayout(context).back(Color.WHITE), new Poi(Pos.MATCH, Pos.MATCH));
        rootBack.add(webView = new ScriptWebView(context), new Pos(Pos.MATCH, dp(500 + 167)));
        // imageBack is added after the web view, so it sits on top and covers the page while it
        // loads.
        rootBack.add(imageBack = new ImageView(context).scaleStretch().res(R.mipmap.img_login_back), new Pos(Pos.MATCH, dp(491)));
        // When the page reports it has finished, the cover fades from alpha 1 to 0 and is then
        // removed from the tree, leaving the web page visible.
        webView.onWebFinish(value -> new AniValue(new float[]{1, 0})
                .onFloat(alpha -> imageBack.alpha(alpha)).onEnd(animator -> rootBack.removeView(imageBack)).start());
        webView.url("file:///android_asset/loginback.html");

        // Only the form column is pushed down by the status bar height; the backdrop behind it
        // starts at the top.
        rootBack.add(root = new LinearLayout(context).vertical(), new Pos(Pos.MATCH, Pos.MATCH).top(getStatusBarHeight()));

        root.add(layoutTitle = new ToolLayout(context), new Poi(Pos.MATCH, Pos.CONTENT));
        layoutTitle.leftImage(new IconDel(dp(2.3f), Color.WHITE)).onClick(view -> finish()).padding(dp(15));
        // The label names the mode a tap switches to. With loginWithCode true it offers password
        // login, and after a tap it offers code login. The flag is flipped first, then passed to
        // the code field's setType.
        loginType = layoutTitle.rightText("密码登录", Pos.CONTENT).onClick(view -> {
            loginType.txt((loginWithCode = !loginWithCode) ? "密码登录" : "验证码登录");
            loginLayout.code.setType(loginWithCode);
        }).color(Color.WHITE).padding(dp(15), 0, dp(15), 0);

        root.add(new HintLayout(), new Poi(Pos.MATCH, Pos.CONTENT));
        root.add(loginLayout = new LoginLayout(), new Poi(Pos.MATCH, Pos.CONTENT));

        root.add(loginButton = new TaskButton(context, "登录", "正在登录...").color(Color.WHITE)
                .back(Theme.backgroundSelector(0xFFF369B8, 0xFFF369B8, dp(30))), new Poi(Pos.MATCH, dp(40)).margin(dp(20), dp(20), dp(20), 0));
        loginButton.onClick(new OnSingleClickListener(500) {
            @Override
            protected void onSingleClick(View v) {
                // The keyboard closes first. Then the agreement toggle, the phone field and the
                // code field are checked in that order, and && stops at the first failure. The
                // location result and both fallbacks all go on to loginWithCode, so a missing
                // location never blocks login. allowLayout is assigned further down, which works
                // because it is only read on click.
                Sys.closeInput(UserLoginActivity.this);
                if (allowLayout.select() && loginLayout.phone.check() && loginLayout.code.check()) {
                    Func.getLocation(UserLoginActivity.this, location -> loginWithCode(location), () -> loginWithCode(null), () -> loginWithCode(null));
                }
            }
        });

        root.add(new OtherLayout(), new Poi(Pos.MATCH, Pos.CONTENT));
        // The weighted empty panel takes the remaining height, pushing the agreement row to the
        // bottom.
        root.add(new Panel(context), new Poi(Pos.MATCH, Pos.MATCH, 1));
        root.add(allowLayout = new AllowLayout(this));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to UmengShare, which loginWithPlatform also uses to start the platform
        // sign-in.
        UmengShare.onLoginShareResult(this, requestCode, resultCode, data);
    }

    /**
     * Starts true, matching the title label that offers password login; only the title tap flips
     * it.
     */
    public boolean loginWithCode = true;

    /**
     * Entry point for the submit button; reads the current phone and code fields from the card.
     */
    private void loginWithCode(Map.AddressResult location) {
        loginWithCode(loginLayout.phone, loginLayout.code, location);
    }

    /**
     * The request runs as the button's task, using the in-progress label given in onCreate. The
     * credential key follows codeLayout.iscode, not loginWithCode: a code goes as typed under
     * "code", while a password goes only as its Str.getMd5 digest under "password". When location
     * is null, every location key is still sent, with a null value.
     */
    private void loginWithCode(InputLayout.InputPhoneLayout phoneLayout, InputLayout.InputCodeLayout codeLayout, Map.AddressResult location) {
        loginButton.start(taskButton -> new Http(app, "user_login", false)
                .post(new Json().put("phone", phoneLayout.value())
                        .put(codeLayout.iscode ? "code" : "password",
                                codeLayout.iscode ? codeLayout.value() : Str.getMd5(codeLayout.value()))
                        .put("umid", app.umeng.umengPush.device)
                        .put("version", Sys.getVersionName(context))
                        .put("province", location == null ? null : location.province)
                        .put("city", location == null ? null : location.city)
                        .put("district", location == null ? null : location.district)
                        .put("longitude", location == null ? null : location.longitude)
                        .put("latitude", location == null ? null : location.latitude)
                        .put("address", location == null ? null : location.address)
                        .put("fromApp", app.getShareFromApp())
                        .put("fromId", app.getShareFromId()))
                .onEnd((code, message, user) -> loginFinish(this, user.j("user"))).start());
    }

    /**
     * Static and typed on ProjectActivity, so any screen holding a login reply can finish the
     * login. The token is saved and the user set before ACTION_USER_LOGIN is broadcast. After that
     * a success message shows and the given activity closes.
     */
    public static void loginFinish(ProjectActivity activity, Json userJson) {
        activity.projectApplication.data.setString("token", userJson.s("token"));
        activity.projectApplication.projectUser.login(userJson);
        activity.projectApplication.sendBroadcast(new Intent("ACTION_USER_LOGIN"));
        activity.success("登录成功！");
        activity.finish();
    }

    /**
     * The profile comes back to the callback built by umengLoginWithPlatform, which keeps the
     * location captured here.
     */
    private void loginWithPlatform(SHARE_MEDIA share_media, Map.AddressResult location) {
        UmengShare.login(this, share_media, umengLoginWithPlatform(location));
    }

    private UmengHelper.OnLoginComplete umengLoginWithPlatform(Map.AddressResult location) {
        // Maps the platform profile onto openid, name, gender and avatar, plus the same device,
        // version, location and share-source fields as the phone login.
        return (open, name, sex, headimage) -> {
            Json json = new Json()
                    .put("openid", open)
                    .put("name", name)
                    .put("gender", sex)
                    .put("avatar", headimage)
                    .put("umid", app.umeng.umengPush.device)
                    .put("version", Sys.getVersionName(context))
                    .put("province", location == null ? null : location.province)
                    .put("city", location == null ? null : location.city)
                    .put("district", location == null ? null : location.district)
                    .put("longitude", location == null ? null : location.longitude)
                    .put("latitude", location == null ? null : location.latitude)
                    .put("address", location == null ? null : location.address)
                    .put("fromApp", app.getShareFromApp())
                    .put("fromId", app.getShareFromId());
            new Http(app, "user_login", false).post(json)
                    .onEnd((code, message, user) -> loginFinish(this, user.j("user")),
                            (code, message, user) -> {
                                startActivity(new Intent(context, UserBindingActivity.class).putExtra("json", json.toString()));
                                finish();
                            })
                    .startWithWaitDialog(self);
        };
    }

    /**
     * Static greeting header; its second line says an unregistered phone number is registered
     * automatically.
     */
    class HintLayout extends LinearLayout {
        public HintLayout() {
            super(UserLoginActivity.this.context);
            vertical().padding(dp(30), dp(20), 0, dp(10));
            add(new TextView(context).txt("您好！").color(Color.WHITE).size(sp(18)));
            add(new TextView(context).txt("未注册过的手机号码将自动注册").color(Color.WHITE), new Poi().top(dp(10)));
        }
    }

    /**
     * Translucent white rounded card holding the phone field and the code or password field, each
     * followed by a one-pixel white divider.
     */
    class LoginLayout extends LinearLayout {
        public InputLayout.InputPhoneLayout phone;
        public LinearLayout layout;
        public InputLayout.InputCodeLayout code;

        public LoginLayout() {
            super(UserLoginActivity.this.context);
            padding(dp(20));
            add(this.layout = new LinearLayout(context).vertical());
            layout.back(new Style(0x33FFFFFF).radius(dp(15))).padding(dp(20));
            layout.add(phone = new InputLayout.InputPhoneLayout(context));
            phone.color(Color.WHITE);
            layout.add(new Panel(context).back(Color.WHITE), new Poi(Pos.MATCH, 1));
            layout.add(code = new InputLayout.InputCodeLayout(UserLoginActivity.this));
            code.color(Color.WHITE);
            code.wtext.back(new Style(Color.WHITE).radius(dp(15)));
            // The send-code button runs phone.check() as its gate. On click it asks
            // Func.httpSendCode, tagged "userLogin", to send to the number in phone.edit.
            code.wtext.oncheck(b1 -> phone.check()).onClick(view -> Func.httpSendCode(UserLoginActivity.this, "userLogin", phone.edit));
            layout.add(new Panel(context).back(Color.WHITE), new Poi(Pos.MATCH, 1));
        }
    }

    /**
     * A divider labelled third-party login, then a row of platform icons pulled up by dp(10).
     */
    class OtherLayout extends LinearLayout {
        public LinearLayout layoutLine;
        public LinearLayout layoutIcon;

        public OtherLayout() {
            super(UserLoginActivity.this.context);
            vertical().padding(dp(30), dp(10), dp(30), dp(10));
            add(layoutLine = new LinearLayout(context));
            layoutLine.add(new Panel(context).back(0x33000000), new Poi(Pos.MATCH, 1, 1).toVCenter());
            layoutLine.add(new TextView(context).txt("第三方登录").size(sp(12)).color(0x33000000).padding(dp(10)));
            layoutLine.add(new Panel(context).back(0x33000000), new Poi(Pos.MATCH, 1, 1).toVCenter());
            add(layoutIcon = new LinearLayout(context), new Poi().toHCenter().top(-dp(10)));
            layoutIcon.add(new OtherView(R.mipmap.icon_login_wx, SHARE_MEDIA.WEIXIN), new Poi(dp(70), dp(70)));
            // Only the WeChat icon is shown; QQ and Weibo are built but set to GONE.
            layoutIcon.add(new OtherView(R.mipmap.icon_login_qq, SHARE_MEDIA.QQ).visible(View.GONE), new Poi(dp(70), dp(70)));
            layoutIcon.add(new OtherView(R.mipmap.icon_login_wb, SHARE_MEDIA.SINA).visible(View.GONE), new Poi(dp(70), dp(70)));
        }

        class OtherView extends ImageView {
            public OtherView(int resId, SHARE_MEDIA media) {
                super(OtherLayout.this.context);
                res(resId).padding(dp(15)).back(new StyleRipple(0x05000000, null, new Style(Color.WHITE).radius(dp(40))));
                // Repeats the login button's agreement and location steps without any phone
                // checks, passing on the platform of the tapped icon.
                onClick(view -> {
                    if (allowLayout.select())
                        Func.getLocation(UserLoginActivity.this, location -> loginWithPlatform(media, location), () -> loginWithPlatform(media, null), () -> loginWithPlatform(media, null));
                });
            }
        }
    }

}
