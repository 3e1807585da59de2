/*
 * Shows the launch privacy notice as scrollable text capped at dp(380) high. Two pairs of
 * clickable spans open the agreement and privacy activities through the hosting
 * ProjectLoadingActivity.
 */
package com.braviria.library.view;

import android.support.custom.Res;
import android.support.ui.ScrollView;
import android.support.ui.TextSpan;
import android.support.ui.TextView;
import android.view.View;

import com.braviria.library.activity.sys.AgreementActivity;
import com.braviria.library.activity.sys.PrivacyActivity;
import com.braviria.library.project.ProjectLoadingActivity;

public class PrivacyLayout extends ScrollView {
    /**
     * privacyText() runs before the span calls and sets linkIndex as it builds the text, so the
     * second pair of spans depends on this order.
     */
    public PrivacyLayout(ProjectLoadingActivity activity) {
        super(activity.context);
        this.activity=activity;
        ScrollView scrollview = maxHeight(dp(380));
        textInfo = new TextView(context).txt(privacyText()).padding(dp(20), dp(30), dp(20), dp(20));
        scrollview.setContent(textInfo);
        textInfo.linkColor(Res.DeepBlue).size(sp(12)).lineSpacing(0,1.4f);
        // Fixed character ranges in the first paragraph, each 6 characters wide to match a
        // bracketed title such as 《用户协议》.
        textInfo.spanOnClick(agreementClick(),33,39).spanOnClick(privacyClick(),40,46);
        textInfo.spanOnClick(agreementClick(),linkIndex,linkIndex+6).spanOnClick(privacyClick(),linkIndex+7,linkIndex+13);
    }

    private int linkIndex;
    private TextView textInfo;
    public ProjectLoadingActivity activity;
    private TextSpan.TextSpanOnClick agreementClick(){
        return new TextSpan.TextSpanOnClick() {
            @Override
            public void onClick(View v) {
                AgreementActivity.open(activity).onClick(v);
            }
        };
    }
    private TextSpan.TextSpanOnClick privacyClick(){
        return new TextSpan.TextSpanOnClick() {
            @Override
            public void onClick(View v) {
                PrivacyActivity.open(activity).onClick(v);
            }
        };
    }
    private String privacyText(){
        StringBuilder builder=new StringBuilder();
        builder.append("　　欢迎使用星河APP！在您使用APP之前，请认真阅读并了解我们的《用户协议》和《隐私政策》。");
        builder.append("\n　　在您使用时，需要连接数据网络或WLAN网络，产生的流量费用请咨询当地运营商；当你浏览相册上传图片时我们会申请储存权限；当你需要拍照上传时，我们会申请你的摄像头权限。");
        builder.append("\n　　我们的产品集成友盟+SDK，友盟+SDK需要收集您的设备Mac地址、唯一设备识别码（IMEI/android ID/IDFA/OPENUDID/GUID、SIM 卡 IMSI 信息）以提供统计分析服务，并通过地理位置校准报表数据准确性，提供基础反作弊能力。");
        // start of 《用户协议》 in the last paragraph
        linkIndex=builder.length()+15;
        builder.append("\n　　更多详细信息，请认真阅读《用户协议》和《隐私政策》，您同意并接受全部条款后再开始使用我们的服务。");
        return builder.toString();
    }
}
