/*
 * Holds the signed-in user's id, name, phone and avatar. It is built on ShareClass with the
 * application's iniUser store, and it keeps the Umeng login and the socket connection matched to
 * that user. The constructor loads saved values and connects. login replaces the fields from
 * server JSON, saves them and reconnects. logout deletes the token, disconnects and clears the
 * fields. An id above zero marks a signed-in user here and in openIntent. Subclasses handle their
 * extra data through the four abstract update hooks.
 */
package com.braviria.library.project;

import android.content.Intent;
import android.os.Build;
import android.support.custom.ext;
import android.support.tool.Json;
import android.support.tool.ShareClass;
import android.view.View;

import com.umeng.library.UmengMobclick;
import com.braviria.library.base.Socket;

public abstract class ProjectUser extends ShareClass {
    public ProjectUser(ProjectApplication projectApplication) {
        super(projectApplication.iniUser);
        this.projectApplication = projectApplication;
        // Saved values are loaded before loginOther, so the socket decision uses the stored id.
        this.loadFromLocal();
        this.loginOther();
    }

    //启动
    public abstract void updateOnLogin(Json json);

    //更新
    public abstract void updateWithToast(Json json);

    //启动回调
    public abstract void updateWithToastOnHttpThread();

    //存储
    public abstract void updateOnlySave(Json json);

    public ProjectApplication projectApplication;
    //正常参数
    public int id;
    public String phone, name, avatar;
    //socket
    public Socket socket;

    public static View.OnClickListener open(ProjectActivity context, Class<?> clazz) {
        // The listener reads the id when it is clicked, not when it is created, so a later login
        // changes where it leads.
        return v -> context.startActivity(openIntent(context, clazz));
    }

    public static Intent openIntent(ProjectActivity context, Class<?> clazz) {
        // Example: with id 0 the intent targets the configured login activity instead of clazz.
        return new Intent(context, context.projectApplication.projectUser.id > 0 ? clazz : context.projectApplication.appConfig.getLoginActivity());
    }

    /**
     * 设置友盟账号和Socket连接
     */
    public void loginOther() {
        //友盟数据统计
        UmengMobclick.userLogin(this.id);
        //Socket连接
        if (this.id > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A socket is opened only for a signed-in user on API 24 (N) or higher. If opening
            // fails, the error is logged and socket stays null.
            try {
                this.socket = new Socket(this.projectApplication);
            } catch (Exception e) {
                ext.error("socket-error：" + e.getMessage());
            }
        }
    }

    //======================================== 登录 ========================================

    /**
     * 登录
     */
    public void login(Json json) {
        // The previous connection is closed before the id changes, so it is not left open beside
        // the new user's socket.
        if (this.socket != null) {
            this.socket.disconnect();
            this.socket = null;
        }
        this.clear();
        this.id = json.i("id");
        this.name = json.s("name");
        this.phone = json.s("phone");
        this.avatar = json.s("avatar");
        // The subclass hook runs after the base fields are set and before saveToLocal.
        this.updateOnLogin(json);
        this.saveToLocal();
        this.loginOther();
    }

    //======================================== 退出 ========================================

    /**
     * 断开Socket和友盟账号
     */
    public void logoutOther() {
        // The socket is disconnected only for a signed-in user, but the reference is dropped in
        // every case.
        if (this.id > 0 && this.socket != null) {
            this.socket.disconnect();
        }
        this.socket = null;
        //友盟数据统计
        UmengMobclick.userExit();
    }

    /**
     * 退出登录
     */
    public void logout() {
        // The token is removed from application data before the socket and fields are cleared.
        this.projectApplication.data.delete("token");
        this.logoutOther();
        this.clear();
        this.loadFromLocal();
    }

    //======================================== 修改 ========================================

    public ProjectUser setName(String name) {
        // Each setter stores its value under the matching key with setValue and returns this for
        // chaining.
        this.setValue("name", name);
        return this;
    }

    public ProjectUser setPhone(String phone) {
        this.setValue("phone", phone);
        return this;
    }

    public ProjectUser setAvatar(String avatar) {
        this.setValue("avatar", avatar);
        return this;
    }
}
