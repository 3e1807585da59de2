/*
 * Sets up Umeng push for the helper's Application: the constructor installs a handler that
 * forwards custom messages to the helper and a third-party token callback that only logs, then
 * starts registration, and registers the Huawei channel only in the main process. Successful
 * registration stores the device token in device and reports it; failures retry through the same
 * method while tryCount allows.
 */
package com.umeng.library;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.api.UPushThirdTokenCallback;
import com.umeng.message.entity.UMessage;

import org.android.agoo.huawei.HuaWeiRegister;

//推送模块
public class UmengPush {
    public UmengHelper umengHelper;
    public PushAgent push;//推送实体
    /**
     * Shared by all retries of one UmengPush and never reset, so the retry limit covers the
     * object's whole lifetime.
     */
    private int tryCount = 0;//次数
    public String device;

    public UmengPush(final UmengHelper umengHelper, final UmengHelper.OnString 注册成功, final UmengHelper.OnString 注册失败) {
        this.umengHelper = umengHelper;
        push = PushAgent.getInstance(umengHelper.application);
        //自定义实现
        push.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, UMessage umessage) {
                super.dealWithCustomMessage(context, umessage);
                // Default handling runs first, then setOnMessage is posted to the main looper, so
                // it always runs on the main thread whatever thread delivered the message.
                new Handler(Looper.getMainLooper()).post(() -> umengHelper.setOnMessage(umessage.custom));
            }
        });
        //第三方推送token回调
        push.setThirdTokenCallback(new UPushThirdTokenCallback() {
            @Override
            public void onToken(String type, String token) {
                UmengHelper.log("type=" + type + " token=" + token);
            }
        });
        initPushRegister(注册成功, 注册失败);
        if (UMUtils.isMainProgress(umengHelper.application)) {
            //注册HuaWeiPush推送通道
            HuaWeiRegister.register(umengHelper.application);
        }
    }

    public static void pushInitActivity(Activity activity) {
        PushAgent.getInstance(activity).onAppStart();
    }

    private void initPushRegister(final UmengHelper.OnString 注册成功, final UmengHelper.OnString 注册失败) {
        push.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String s) {
                device = s;
                if (注册成功 != null) 注册成功.run(s);
            }

            @Override
            public void onFailure(String s, String s1) {
                //最多重试5次
                if (tryCount < 5) {
                    tryCount += 1;
                    if (注册失败 != null) 注册失败.run(s + ":" + s1);
                    initPushRegister(注册成功, 注册失败);
                }
            }
        });
    }
}
