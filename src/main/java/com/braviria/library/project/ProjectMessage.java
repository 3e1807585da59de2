/*
 * Turns one pushed JSON message into display fields (title, text, icon and tap intent) and, when
 * sendMessage is true, acts on it right away. The constructor reads action, id and data, handles
 * the test, feedback_reply and update_user actions itself, and passes every other action to the
 * subclass's onMessage. If onMessage throws, the fields are filled with an error summary instead.
 * Subclasses can then call sendOrderUpdate to broadcast an order change, keep the application's
 * per-order notice map, and optionally post a notice, play a sound and refresh the user.
 */
package com.braviria.library.project;

import android.content.Context;
import android.content.Intent;
import android.support.custom.ext;
import android.support.tool.Json;
import android.support.tool.MediaPlayer;

import com.braviria.library.R;
import com.braviria.library.activity.my.MyMessageActivity;
import com.braviria.library.activity.my.MyScoreRecordActivity;
import com.braviria.library.base.Func;

public abstract class ProjectMessage {
    public ProjectMessage(ProjectApplication projectApplication, Json json, boolean sendMessage) {
        this.projectApplication = projectApplication;
        this.context = projectApplication.context;
        this.json = json;
        this.action = json.s("action");
        this.messageId = json.i("id");
        this.isMessage = sendMessage;
        // item is data read as a JSON object. The test case allows for it being null and then
        // reads data as a plain string instead.
        this.item = json.j("data");
        switch (this.action) {
            case "test": //测试消息
                this.messageTitle = "测试消息";
                this.messageText = this.item == null ? json.s("data") : this.item.toString();
                this.messageIcon = R.mipmap.img_avatar_admin;
                this.messageIntent = sendMessage ? new Intent(this.context, MyMessageActivity.class) : null;
                if (sendMessage) {
                    ext.notice(this.context, this.messageTitle, this.messageText, R.mipmap.icon_logo_app, this.messageIntent, this.messageId);
                }
                break;
            case "feedback_reply": //意见反馈收到回复
                this.messageTitle = "意见反馈收到回复";
                this.messageIcon = R.mipmap.img_avatar_admin;
                // Example: type "Bug", replyText "Fixed" and two reply images give
                // "[Bug]Fixed(2)"; with no images the count suffix is left off.
                this.messageText = "[" + this.item.s("type") + "]" + this.item.s("replyText") + (this.item.isEmptyList("replyImages") ? "" : "(" + this.item.getStringList("replyImages").size() + ")");
                // The intent carries the feedback item's own id, not the message id.
                this.messageIntent = sendMessage ? new Intent(projectApplication.context, MyMessageActivity.class).putExtra("id", this.item.i("id")) : null;
                if (sendMessage) {
                    ext.notice(projectApplication.context, this.messageTitle, this.messageText, R.mipmap.icon_logo_app, this.messageIntent, this.messageId);
                }
                break;
            case "update_user": //更新用户信息
                this.messageTitle = "每日登陆";
                this.messageText = "增加信用值：" + this.item.i("value") + " 分";
                this.messageIcon = R.mipmap.img_avatar_admin;
                this.messageIntent = new Intent(this.context, MyScoreRecordActivity.class);
                //发送消息
                if (sendMessage) {
                    // With sendMessage true, updateWithToast is run on the UI thread through
                    // Thread.runUI, with this message's data.
                    android.support.tool.Thread.runUI(this.context, () -> projectApplication.projectUser.updateWithToast(this.item));
                }
                break;
            default: //自定义消息
                try {
                    // onMessage runs inside this constructor, before any subclass field
                    // initialisers. It can rely only on the fields already set above.
                    this.onMessage(projectApplication, sendMessage);
                } catch (Exception e) {
                    // Example: action "x" failing with message "bad" gives the title "x:bad", the
                    // whole JSON as text and the app logo as icon.
                    this.messageTitle = this.action + ":" + e.getMessage();
                    this.messageText = json.toString();
                    this.messageIcon = R.mipmap.icon_logo_app;
                    this.messageIntent = new Intent(this.context, MyMessageActivity.class);
                }
                break;
        }
    }

    public abstract void onMessage(ProjectApplication projectApplication, boolean sendMessage);

    protected ProjectApplication projectApplication;
    public Context context;
    public Json json, item;
    public String action;
    public int messageId;
    public boolean isMessage;

    public String messageTitle;
    public String messageText;
    public int messageIcon;
    public Intent messageIntent;

    /**
     * The shorter overloads fill in the defaults raw 0, updateUserInfo false and isNew false.
     */
    public void sendOrderUpdate(boolean openNotice) {
        this.sendOrderUpdate(openNotice, 0, false);
    }

    public void sendOrderUpdate(boolean openNotice, int raw) {
        this.sendOrderUpdate(openNotice, raw, false);
    }

    public void sendOrderUpdate(boolean openNotice, int raw, boolean updateUserInfo) {
        this.sendOrderUpdate(openNotice, raw, updateUserInfo, false);
    }

    public void sendOrderUpdate(boolean openNotice, int raw, boolean updateUserInfo, boolean isNew) {
        // Does nothing unless the message was built with sendMessage true.
        if (this.isMessage) {
            if (isNew) {
                projectApplication.sendBroadcast(new Intent("ACTION_ORDER_NEW")); //新订单
            } else {
                // The JSON's position field serves as the order id in the broadcast and as the
                // notice key below.
                projectApplication.sendBroadcast(new Intent("ACTION_ORDER_UPDATE").putExtra("id", this.json.i("position"))); //刷新订单
            }
            // The existing notice for this position is cleared first, so at most the new one is
            // shown.
            projectApplication.clearNotice(this.json.i("position"));
            if (openNotice) {
                // listNotice maps each position to its latest messageId: an existing key is
                // overwritten and a new one is added.
                if (projectApplication.listNotice.indexOfKey(this.json.i("position")) >= 0) { //通知合并
                    projectApplication.listNotice.put(this.json.i("position"), this.messageId);
                } else {
                    projectApplication.listNotice.add(this.json.i("position"), this.messageId);
                }
                ext.notice(this.context, this.messageTitle, this.messageText, Func.appLogo(projectApplication.appConfig.getApplicationName()), this.messageIntent, this.messageId);
            }
            // raw is a raw resource id; 0 or less means no sound.
            if (raw > 0) {
                MediaPlayer.playMusic(this.context, raw);
            }
            //更新用户信息
            if (updateUserInfo) {
                // The user refresh runs only when the caller asks for it.
                projectApplication.projectUser.updateWithToastOnHttpThread();
            }
        }
    }
}
