/*
 * Web page activity for one app_html entry. open starts it with 10dp side margins and a URL built
 * from Http.host and the numeric id, with no title extra, and onHtml leaves the html unchanged.
 */
package com.braviria.library.activity.sys;

import android.content.Intent;
import android.support.tool.Activity;

import com.braviria.library.base.Http;
import com.braviria.library.base.WebHttpActivity;

public class HtmlActivity extends WebHttpActivity {

    public static void open(Activity act, int id) {
        act.startActivity(new Intent(act, HtmlActivity.class).putExtra("margin-left", act.dp(10f)).putExtra("margin-right", act.dp(10f)).putExtra("url", Http.host + "/?action=app_html&id=" + id));
    }

    @Override
    public String onHtml(String html) {
        return html;
    }
}
