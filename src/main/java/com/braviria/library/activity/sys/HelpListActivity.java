/*
 * Help manual screen. loadHttp posts a cached "app_html_list" request for type help without html
 * bodies and hands the list to the RefreshListView, which draws each item as a HelpView. The first
 * load runs through the LoadingLayout and later ones through the list's refresh hook. Tapping a
 * HelpView opens HtmlDetailActivity on that item's app_html page.
 */
package com.braviria.library.activity.sys;

import android.content.Intent;
import android.os.Bundle;
import android.support.tool.ArrayList;
import android.support.tool.Json;
import android.support.ui.LoadingLayout;
import android.support.widget.ToolButton;
import android.view.View;
import android.view.ViewGroup;

import com.braviria.library.R;
import com.braviria.library.base.Http;
import com.braviria.library.base.HttpBack;
import com.braviria.library.project.ProjectActivity;
import com.braviria.library.project.ProjectApplication;
import com.braviria.library.project.ProjectWhiteTitleActivity;
import com.braviria.library.view.RefreshListView;

public class HelpListActivity extends ProjectWhiteTitleActivity {
    public LoadingLayout loading;
    public RefreshListView<Json> listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setExitButton().setTitle("帮助手册");
        setContentView(loading = new LoadingLayout(context).setContent(listview = new RefreshListView<>(context)));
        // The refresh hook and the initial load share loadHttp.
        listview.onRefresh(null, v -> loadHttp());
        listview.onGetArrayListView((int position, ArrayList<Json> list, ViewGroup parent) -> {
            return new HelpView(this, list.get(position));
        });
        loading.start(v -> loadHttp());
    }

    public void loadHttp() {
        // Only each item's name and id are used by HelpView, so "html": false keeps the page
        // bodies out of the response.
        new Http((ProjectApplication) getApplication(), "app_html_list", false).cache().post(new Json().put("type", "help").put("html", false)).onEnd(new HttpBack() {
            @Override
            public void run(int state, String msg, Json json) {
                listview.setContent(json.getJsonList("list"));
            }
        }).start();
    }

    /**
     * Public and static so AboutActivity can reuse it for its own button list.
     */
    public static class HelpView extends ToolButton {

        public HelpView(ProjectActivity act, Json json) {
            // The one-argument form passes the help icon resource, which is above 0, so the icon
            // is shown.
            this(act, json, R.mipmap.icon_set_help_item);
        }

        public HelpView(ProjectActivity act, Json json, int res1) {
            super(act.context, json.s("name"));
            arrow().lineBottom();
            // A res1 of 0, as AboutActivity passes, leaves the row without an icon, and any
            // positive value shows the 16dp help icon.
            if (res1 > 0) icon(R.mipmap.icon_set_help_item, dp(16));
            onClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the item's page by id, with its name as the title and 10dp side
                    // margins.
                    act.startActivity(new Intent(act.context, HtmlDetailActivity.class).putExtra("title", json.s("name")).putExtra("url", Http.host + "/?action=app_html&id=" + json.s("id")).putExtra("margin-left", dp(10)).putExtra("margin-right", dp(10)));
                }
            });
        }
    }

}
