package com.braviria.library.activity.sys;

import android.content.Context;
import android.os.Bundle;
import android.support.custom.Res;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.tool.Sys;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.LoadingLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.TextView;

import com.braviria.library.base.Func;
import com.braviria.library.base.Http;
import com.braviria.library.base.HttpBack;
import com.braviria.library.project.ProjectApplication;
import com.braviria.library.project.ProjectWhiteTitleActivity;

public class AboutActivity extends ProjectWhiteTitleActivity {
    public LoadingLayout loading;
    public LinearLayout box, layoutButton, layoutPrivacy;
    public TextView companyDetail;
    public WebTextView linkAgreement, linkPrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setExitButton().setTitle("关于我们");
        // box is the LoadingLayout's content, so every view added below sits inside it.
        setContentView(loading = new LoadingLayout(context).setContent(box = new LinearLayout(context).vertical()).back(Color.WHITE));
        box.add(new ImageView(context).res(((ProjectApplication) getApplication()).appConfig.getApplicationIcon()).padding(dp(15f)), new Poi(dp(100f), dp(100f)).toCenter());
        box.add(new TextView(context).txt("版本号: " + Sys.getVersionName(context)).toHCenter());
        box.add(companyDetail = new TextView(context).size(sp(12f)).lineSpacing(0, 2f).padding(dp(15f)), new Poi(Pos.MATCH, Pos.CONTENT).top(dp(10f)));
        box.add(layoutButton = new LinearLayout(context).vertical().padding(dp(30f), 0, dp(30f), 0));
        box.add(new Panel(context), new Poi(Pos.MATCH, Pos.MATCH, 1f).bottom(dp(20f)));
        box.add(layoutPrivacy = new LinearLayout(context), new Poi().bottom(dp(15f)).toHCenter());

        layoutPrivacy.add(linkAgreement = new WebTextView(context, "《用户协议》"));
        // open returns a listener, so the Intent is built only when the link is tapped.
        linkAgreement.onClick(AgreementActivity.open(this));

        // A 30dp-wide spacer between the two links.
        layoutPrivacy.add(new Panel(context), new Poi(dp(30f), 0));

        layoutPrivacy.add(linkPrivacy = new WebTextView(context, "《隐私政策》"));
        linkPrivacy.onClick(PrivacyActivity.open(this));

        Func.addLine(box);

        box.add(new TextView(context).txt("Copyright©2023示例科技有限公司\n ICP备00000000号-1").size(sp(12f)).color(Color.GRAY).toCenter(), new Poi().toHCenter().top(dp(15f)).bottom(dp(20f)));

        loading.start(view -> {
            new Http((ProjectApplication) getApplication(), "app_about", false).cache().post(new Json()).onEnd(new HttpBack() {
                @Override
                public void run(int state, String msg, Json json) {
                    // Two full-width spaces indent the first line of the trimmed html text.
                    companyDetail.txt("　　" + json.j("item").s("html").trim());
                    // Passing 0 as the icon resource gives buttons without an icon, since HelpView
                    // adds one only when res1 is above 0.
                    for (Json item : json.getJsonList("list"))
                        layoutButton.add(new HelpListActivity.HelpView(AboutActivity.this, item, 0));
                }
            }).start();
        });
    }

    /**
     * Small link-styled text used for the agreement and privacy links.
     */
    class WebTextView extends TextView {

        public WebTextView(Context context, String text) {
            super(context);
            txt(text).color(Res.DeepBlue, Res.LightBlue).size(sp(12));
        }
    }
}
