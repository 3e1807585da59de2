/*
 * Shows the user agreement as a web page. open returns a click listener that starts this activity
 * with a title, 10dp side margins and a URL on Http.host that asks app_html for this app's
 * agreement. onHtml passes the loaded html through unchanged.
 */
package com.braviria.library.activity.sys;

import android.content.Intent;
import android.support.tool.Activity;
import android.view.View;

import com.braviria.library.base.Http;
import com.braviria.library.base.WebHttpActivity;
import com.braviria.library.project.ProjectApplication;

public class AgreementActivity extends WebHttpActivity {

    public static View.OnClickListener open(Activity act) {
        return v -> act.startActivity(new Intent(act, AgreementActivity.class).putExtra("title", "用户协议").putExtra("margin-left", act.dp(10f)).putExtra("margin-right", act.dp(10f)).putExtra("url", Http.host + "/?action=app_html&app=" + ((ProjectApplication) act.getApplication()).appConfig.getApplicationName() + "&type=agreement"));
    }

    @Override
    public String onHtml(String html) {
        return html;
    }
}
