/*
 * Web page activity that shows the loaded html exactly as received. HelpListActivity starts it
 * with title, url and margin extras.
 */
package com.braviria.library.activity.sys;

import com.braviria.library.base.WebHttpActivity;

public class HtmlDetailActivity extends WebHttpActivity {

    @Override
    public String onHtml(String html) {
        return html;
    }
}
