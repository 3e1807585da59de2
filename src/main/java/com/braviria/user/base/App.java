/*
 * Supplies the user app's parts to ProjectApplication through its overrides: third-party keys, the
 * config naming its login and main screens, theme colours, the WeChat payer, the map's post-init
 * step, the user object and the message type. It also keeps the home page lists and a flag per
 * coupon group in iniConfig, the lists as raw JSON strings that are parsed again on every read.
 */
package com.braviria.user.base;

import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.Json;

import com.braviria.library.base.AppConfig;
import com.braviria.library.base.Theme;
import com.braviria.library.base.Umeng;
import com.braviria.library.project.ProjectApplication;
import com.braviria.library.project.ProjectMessage;
import com.braviria.library.project.ProjectUser;
import com.braviria.user.R;
import com.braviria.user.sys.MainActivity;
import com.braviria.user.user.User;
import com.braviria.user.user.UserLoginActivity;
import com.map.library.Map;
import com.pay.library.WeixinPay;

/**
 * The user app: its config, theme, user, WeChat pay, push messages and the home page caches.
 */
public class App extends ProjectApplication {
    //第三方平台参数
    public static String weixinId = "wx_braviria_user", weixinSecret = "", umengKey = "braviria_user", umengSecret = "";

    public User user;
    public WeixinPay weixinPay;
    //地图上手选的地址(不自动定位)
    public boolean customAddress = false;
    //返回键最小化过
    public boolean freeApplication = false;

    @Override
    public void preInitApplication() {
        // Copies the app's keys into Umeng's statics, which Umeng.preInit and the Umeng
        // constructor read; if this step is skipped, both of them see those fields still null.
        Umeng.appKey = umengKey;
        Umeng.channel = "official";
        Umeng.pushSecret = umengSecret;
        Umeng.weixinId = weixinId;
        Umeng.weixinSecret = weixinSecret;
    }

    @Override
    public AppConfig getAppConfig() {
        return new AppConfig() {
            @Override
            public String getApplicationName() {
                return "user";
            }

            @Override
            public int getApplicationIcon() {
                return R.mipmap.icon_logo_app;
            }

            @Override
            public Class<?> getLoginActivity() {
                return UserLoginActivity.class;
            }

            @Override
            public Class<?> getMainActivity() {
                return MainActivity.class;
            }
        };
    }

    @Override
    public void initApplicationTheme() {
        Theme.MAIN = 0xFFF369B8;
        Theme.FONT = Color.WHITE;
    }

    @Override
    public void initApplication() {
        // Uses weixinId, the same id handed to Umeng for WeChat share; pay results come back
        // through this object's onResp.
        weixinPay = new WeixinPay(context, weixinId);
    }

    @Override
    public Runnable onMapInitFinish() {
        return () -> Map.initNavi(this, null);
    }

    @Override
    public ProjectUser getAppUser() {
        // Keeps the typed User in user so the app's screens can read its own fields, and returns
        // the same object to the library.
        return user = new User(this);
    }

    @Override
    public ProjectMessage getOnMessage(Json json, boolean init) {
        // Every push or socket message becomes an AppMessage, with init passed on as its
        // sendMessage flag.
        return new AppMessage(this, json, init);
    }

    //首页列表缓存
    public ArrayList<Json> getListMain() {
        return list(iniConfig.s("list-main"));
    }

    public ArrayList<Json> setListMain(String json) {
        // Stores the raw string and returns the parsed list, so the caller can show the fresh data
        // without reading it back.
        iniConfig.putString("list-main", json);
        return list(json);
    }

    //首页广告缓存
    public ArrayList<Json> getListPush() {
        return list(iniConfig.s("list-push"));
    }

    public void setListPush(String json) {
        iniConfig.putString("list-push", json);
    }

    //这组新优惠券是否弹出过
    public boolean getNewCoupon(String key) {
        // One boolean per group under "new-coupon-" plus the key; setNewCoupon only ever writes
        // true, so a group once marked stays marked.
        return iniConfig.b("new-coupon-" + key);
    }

    public void setNewCoupon(String key) {
        iniConfig.put("new-coupon-" + key, true);
    }

    private ArrayList<Json> list(String json) {
        ArrayList<Json> list = new ArrayList<>();
        // Null, empty or unparsable text, where loadList gives null, all yield an empty list, so
        // callers never get null.
        java.util.List<Json> items = json == null || json.isEmpty() ? null : Json.loadList(json);
        if (items != null) list.addAll(items);
        return list;
    }
}
