/*
 * Wraps the WeChat SDK for app payments. The constructor registers the app id, and pay turns the
 * server-issued order fields into a PayReq and sends it. The result screen passes its intent to
 * onCreateNewIntent and its SDK callback to onResp. The nonce set in pay travels through WeChat
 * and comes back to onResp as extData.
 */
package com.pay.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.custom.ext;
import android.support.tool.Json;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信APP支付   <br/>
 * 支付参数由服务端随订单下发，结果回到WXPayEntryActivity
 */
public class WeixinPay {
    public Context context;
    public IWXAPI api;

    public WeixinPay(Context context, String appId) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
    }

    //调起支付：order为服务端下发的支付参数
    public void pay(Json order) {
        // Without WeChat the request is never sent, so the order stays unpaid.
        if (!api.isWXAppInstalled()) {
            ext.show(context, "请先安装微信");
            return;
        }
        PayReq req = new PayReq();
        // Each field is copied as text from the lower-case key the server sends, with no checks.
        req.appId = order.s("appid");
        req.partnerId = order.s("partnerid");
        req.prepayId = order.s("prepayid");
        req.packageValue = order.s("package");
        req.nonceStr = order.s("noncestr");
        req.timeStamp = order.s("timestamp");
        req.sign = order.s("sign");
        // WeChat hands extData back in PayResp; the nonce is what the order check asks for.
        req.extData = req.nonceStr;
        api.sendReq(req);
    }

    //交给微信解析回调，结果回到activity的onResp
    public void onCreateNewIntent(Activity activity, Intent intent) {
        // The activity must implement IWXAPIEventHandler, or the cast throws.
        api.handleIntent(intent, (IWXAPIEventHandler) activity);
    }

    //支付结果：成功时回传随机串，失败或取消时关闭页面
    public void onResp(Activity activity, BaseResp resp, OnNonceResult onNonceResult) {
        // Responses other than a payment are ignored; on failure or cancel the screen is finished
        // after the toast, while on success it stays open for the callback.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) return;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            onNonceResult.run(((PayResp) resp).extData);
        } else {
            ext.show(activity, resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "已取消支付" : "支付失败");
            activity.finish();
        }
    }

    public interface OnNonceResult {
        void run(String nonceStr);
    }
}
