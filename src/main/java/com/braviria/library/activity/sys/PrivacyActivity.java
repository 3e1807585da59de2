/*
 * Shows the privacy policy as a web page. open returns a click listener that starts this activity
 * with a title and a URL on Http.host that asks app_html for this app's privacy text. Unlike the
 * agreement page, it sets no margin extras. onHtml returns the html unchanged.
 */
package com.braviria.library.activity.sys;

import android.content.Intent;
import android.support.tool.Activity;
import android.view.View;

import com.braviria.library.base.Http;
import com.braviria.library.base.WebHttpActivity;
import com.braviria.library.project.ProjectApplication;

public class PrivacyActivity extends WebHttpActivity {

    public static View.OnClickListener open(Activity act) {
        return v -> act.startActivity(new Intent(act, PrivacyActivity.class).putExtra("title", "隐私政策").putExtra("url", Http.host + "/?action=app_html&app=" + ((ProjectApplication) act.getApplication()).appConfig.getApplicationName() + "&type=privacy"));
    }

    @Override
    public String onHtml(String html) {
        return html;
    }
}
