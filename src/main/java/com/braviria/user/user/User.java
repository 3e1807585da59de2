/*
 * Holds the signed-in user's balances, location and WeChat binding on top of ProjectUser, and
 * keeps them in step with the server. Login data fills the fields directly through updateOnLogin.
 * Later server values go through updateWithToast, which toasts each changed balance, stores the
 * new values and broadcasts ACTION_USER_UPDATE to open screens. Location is device data: login
 * carries it across the account switch, and updateAddress blocks its caller until the location
 * callback has stored fresh coordinates.
 */
package com.braviria.user.user;

import android.content.Intent;
import android.support.tool.ArrayList;
import android.support.tool.Json;
import android.support.tool.Str;

import com.braviria.library.base.Func;
import com.braviria.library.base.Http;
import com.braviria.library.project.ProjectActivity;
import com.braviria.library.project.ProjectUser;
import com.braviria.library.view.ValueToast;
import com.braviria.user.base.App;

import java.util.concurrent.CountDownLatch;

public class User extends ProjectUser {
    /**
     * 信用值
     */
    public int score;

    /**
     * 余额
     */
    public float money;

    /**
     * 积分
     */
    public int credit;

    /**
     * 优惠券
     */
    public int coupon;

    /**
     * 当前纬度
     */
    public double latitude;

    /**
     * 当前经度
     */
    public double longitude;

    /**
     * 当前位置
     */
    public String address;

    /**
     * 是否绑定微信
     */
    public boolean bind;
    /**
     * Set from login data by updateOnLogin or through setBind after a WeChat bind; the edit screen
     * shows them while bind is true.
     */
    public String openName;
    public String openAvatar;

    public int fromStore = 0;

    /**
     * 构造
     * @param app projectApplication
     */
    public User(App app) {
        super(app);
    }

    /**
     * 登录：位置属于设备，不随账号清除
     * @param json 用户数据
     */
    @Override
    public void login(Json json) {
        // Copy the location before super.login and write it back through setAddress afterwards, so
        // the previous coordinates and address survive whatever the base login does to these
        // fields.
        double latitude = this.latitude, longitude = this.longitude;
        String address = this.address;
        super.login(json);
        setAddress(latitude, longitude, address);
    }

    /**
     * 更新
     * @param item 用户数据
     */
    @Override
    public void updateOnLogin(Json item) {
        // Reads straight into the fields; latitude, longitude and address are left out, so the
        // device location stays as it was.
        score = item.i("score");
        money = item.f("money");
        credit = item.i("credit");
        coupon = item.i("coupon");
        bind = item.b("bind");
        openName = item.s("openName");
        openAvatar = item.s("openAvatar");
    }

    /**
     * 更新
     * @param item 用户数据
     */
    @Override
    public void updateOnlySave(Json item) {
        // Only the four balance values pass through setValue here; bind and the open profile
        // fields are left as they are.
        setValue("score", item.i("score"));
        setValue("money", item.f("money"));
        setValue("credit", item.i("credit"));
        setValue("coupon", item.i("coupon"));
    }

    /**
     * 更新数据并Toast
     */
    @Override
    public void updateWithToastOnHttpThread() {
        // Posts an empty body and hands the response's item object to updateWithToast, which diffs
        // it against the current values.
        new Http(projectApplication, "user_value_update")
                .post(new Json())
                .onEnd((code, message, response) -> {
                    updateWithToast(response.j("item"));
                }).startThread();
    }

    /**
     * 检测数据变化并Toast
     * @param item 用户数据
     */
    @Override
    public void updateWithToast(Json item) {
        ArrayList<String> texts = new ArrayList<>();

        // Each incoming value is compared with the field as it is now, before anything is saved.
        // For example, money 10.0 arriving as 12.5 adds a line of 余额 followed by Str.incText(10.0,
        // 12.5). Coupon is not compared, so a change in coupon alone raises no toast and is not
        // saved.
        if (item.f("money") != money) {
            texts.add("余额 " + Str.incText(money, item.f("money")));
        }

        if (item.i("credit") != credit) {
            texts.add("积分 " +Str.incText(credit, item.i("credit")));
        }

        if (item.i("score") != score) {
            texts.add("信用值 " +Str.incText(score, item.i("score")));
        }

        // Saving and broadcasting happen only when at least one line was added, so receivers such
        // as the edit screen refresh only on a real change.
        if (texts.size() > 0) {
            new ValueToast(projectApplication)
                    .content(Str.split(texts, "\n"))
                    .show();

            updateOnlySave(item);

            projectApplication.sendBroadcast(new Intent("ACTION_USER_UPDATE"));
        }

    }

    /**
     * 设置位置
     * @param latitude 纬度
     * @param longitude 经度
     * @param address 位置
     * @return this
     */
    public User setAddress(double latitude, double longitude, String address) {
        setValue("latitude", latitude);
        setValue("longitude", longitude);
        setValue("address", address);
        return this;
    }

    /**
     * 设置绑定信息
     * @param openName 昵称
     * @param openAvatar 头像
     * @return this
     */
    public User setBind(String openName, String openAvatar) {
        setValue("bind", true);
        setValue("openName", openName);
        setValue("openAvatar", openAvatar);
        return this;
    }

    /**
     * 更新位置坐标，阻塞直到定位回调返回
     * @param activity 当前页面
     */
    public void updateAddress(ProjectActivity activity) {
        // A latch of 1 makes the calling thread wait until the location callback has stored its
        // result. If the callback never runs, the call never returns; if the wait is interrupted,
        // it only logs and returns, possibly without a new location.
        CountDownLatch latch = new CountDownLatch(1);
        Func.getLocation(activity, poi -> {
            setAddress(poi.latitude, poi.longitude, poi.address);
            latch.countDown();
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            App.error("阻塞线程异常：" + e.getMessage());
        }
    }

    /**
     * 设置信用值
     * @param score int
     * @return this
     */
    public User setScore(int score) {
        setValue("score", score);
        return this;
    }

    /**
     * 设置余额
     * @param money float
     * @return this
     */
    public User setMoney(float money) {
        setValue("money", money);
        return this;
    }

    /**
     * 设置积分
     * @param credit float
     * @return this
     */
    public User setCredit(float credit) {
        setValue("credit", credit);
        return this;
    }

    /**
     * 设置优惠券
     * @param coupon int
     * @return this
     */
    public User setCoupon(int coupon) {
        setValue("coupon", coupon);
        return this;
    }

}
