/*
 * Builds the header that MainLayout shows as row 0 of its list: a pager of promotion images
 * followed by a row of four sort tabs. Each tab writes its id into the owning MainLayout's
 * sortIndex and asks it to reload. Because MainLayout creates a new header whenever row 0 is
 * drawn, the tab highlight only needs to be read from sortIndex at construction. Pager images and
 * grid icons both route taps through MainCustomClick, which turns an entry's action code into the
 * screen to open.
 */
package com.braviria.user.main;

import android.content.Intent;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.tool.Str;
import android.support.ui.GridView;
import android.support.ui.IconView;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.Position;
import android.support.ui.RelativeLayout;
import android.support.ui.Selector;
import android.support.ui.Style;
import android.support.ui.StyleRipple;
import android.support.ui.TextView;
import android.view.View;

import com.braviria.library.activity.WebActivity;
import com.braviria.library.activity.sys.HtmlActivity;
import com.braviria.library.base.Theme;
import com.braviria.library.view.FocusPager;
import com.braviria.user.R;
import com.braviria.user.base.App;
import com.braviria.user.goods.GoodsActivity;
import com.braviria.user.store.StoreActivity;
import com.braviria.user.sys.CategoryActivity;
import com.braviria.user.sys.MainActivity;
import com.braviria.user.worker.WorkerActivity;

public class MainHeadLayout extends LinearLayout {

    public MainLayout mainLayout;

    public MainHeadLayout(MainLayout mainLayout) {
        super(mainLayout.mainActivity);
        this.mainLayout = mainLayout;
        vertical();
        // Pager entries come from the push list that MainLayout caches in the app on each full
        // load.
        add(new MainHeadLayout.MainAdvertLayout(mainLayout.mainActivity).value(mainLayout.mainActivity.app.getListPush()));
        add(new MainHeadLayout.MainControlLayout(mainLayout.mainActivity), new Poi(Pos.MATCH, Pos.CONTENT));
    }

    public class MainControlLayout extends LinearLayout {
        public MainActivity activity;

        public MainControlLayout(MainActivity activity) {
            super(activity);
            this.activity = activity;
            // Tabs are laid out in this order, but each carries its own sort id for the request;
            // MainLayout's starting sortIndex of 2 matches the first tab.
            add(new ControlView(2, "推荐店铺"), new Poi(Pos.MATCH, Pos.CONTENT, 1));
            add(new ControlView(3, "推荐技师"), new Poi(Pos.MATCH, Pos.CONTENT, 1));
            add(new ControlView(1, "离我最近"), new Poi(Pos.MATCH, Pos.CONTENT, 1));
            add(new ControlView(0, "综合排序"), new Poi(Pos.MATCH, Pos.CONTENT, 1));
        }

        public class ControlView extends RelativeLayout {

            public String name;
            public int id;

            public ControlView(int id, String name) {
                super(MainControlLayout.this.context);
                this.id = id;
                this.name = name;
                padding(0, dp(5), 0, dp(2));
                // Text and underline take the theme color only on the tab whose id equals the
                // current sortIndex.
                add(new TextView(context).txt(name).color(mainLayout.sortIndex == id ? Theme.MAIN : Color.FONT, Theme.MAIN).size(sp(12)), new Pos().toHCenter());
                add(new Panel(context).back(new Selector(mainLayout.sortIndex == id ? Theme.MAIN : 0, Theme.MAIN, dp(2))), new Pos(dp(10),dp(2)).toHCenter().top(dp(20)));
                // sortIndex is set on every tap, even when threadLoadingHttp skips the reload
                // because a load is still running.
                back(new StyleRipple(Color.PRESS)).onClick(v -> {
                    mainLayout.sortIndex = this.id;
                    mainLayout.threadLoadingHttp();
                });
            }
        }
    }

    /**
     * Five-column icon grid whose entries come from the JSON list stored under list_icon in app
     * data; the grid stays empty when that key is missing.
     */
    public class MainActionLayout extends RelativeLayout {

        public MainActivity activity;
        public GridView<Json> gridView;

        public MainActionLayout(MainActivity activity) {
            super(activity.context);
            this.activity = activity;
            padding(dp(10), dp(5), dp(10), dp(5));
            add(gridView = new GridView(context),new Pos(Pos.MATCH,Pos.CONTENT));
            gridView.autoSize(true).columns(5).back(new Style(Color.WHITE).radius(dp(10)));
            gridView.padding(dp(5),dp(10),dp(5),dp(5));
            gridView.onGetArrayListView((position, list, parent) -> new ActionView(list.get(position)));
            String content = activity.app.data.getString("list_icon");
            if (content != null) {
                gridView.setContent(Json.loadList(content));
            }
        }

        /**
         * One grid cell: a remote icon above its title, with taps handled by MainCustomClick for
         * that entry.
         */
        public class ActionView extends IconView {
            public ActionView(Json json) {
                super(MainActionLayout.this.getContext());
                text(json.s("title")).iconWidth(dp(40)).position(Position.TOP);
                icon.scaleStretch().url(json.s("url"));
                iconPadding(dp(3));
                textSize(sp(10)).textPadding(dp(3));
                padding(dp(5),dp(5),dp(5),dp(5)).back(new StyleRipple(Color.PRESS)).onClick(new MainCustomClick(MainActionLayout.this.activity, json));
            }
        }
    }

    public class MainAdvertLayout extends LinearLayout {

        public FocusPager focusPager;
        public MainActivity activity;
        public ArrayList<View> list = new ArrayList<>();

        public MainAdvertLayout(MainActivity activity) {
            super(activity.context);
            this.activity = activity;
            vertical().padding(dp(15), dp(15), dp(15), dp(10));
            add(focusPager = new FocusPager(context, true), new Poi(Pos.MATCH,dp(120)));
        }

        /**
         * Replaces all pager pages with one rounded image per entry, using a placeholder drawable
         * and a click action for each; returns this so the constructor call can chain it.
         */
        public MainHeadLayout.MainAdvertLayout value(ArrayList<Json> list) {
            this.list.clear();
            for (Json json: list) {
                this.list.add(new ImageView(context).urlRound(json.s("image"), R.drawable.icon_des_1_1, dp(5)).scaleStretch().onClick(new MainCustomClick(activity, json)));
            }
            focusPager.setContent(this.list);
            return this;
        }
    }

    /**
     * Maps an entry's action code to a destination. For codes 1, 2, 3 and 5, the url field holds a
     * numeric id that is passed on as the id extra.
     */
    public class MainCustomClick implements View.OnClickListener {

        public Json json;
        public int action;
        public MainActivity activity;

        public MainCustomClick(MainActivity activity, Json json) {
            this.activity = activity;
            this.json = json;
            // The action code is read once here, so the target is fixed when the view is built.
            this.action = json.i("action");
        }
        @Override
        public void onClick(View view) {
            try {
                switch (action) {
                    case 1 : {
                        activity.startActivity(new Intent(activity, StoreActivity.class).putExtra("id", json.i("url")));
                    } break;
                    case 2 : {
                        activity.startActivity(new Intent(activity, GoodsActivity.class).putExtra("id", json.i("url")));
                    } break;
                    case 3 : {
                        activity.startActivity(new Intent(activity, WorkerActivity.class).putExtra("id", json.i("url")));
                    } break;
                    case 4 : {
                        // Logs the url's path segments after the package-name scheme, then opens
                        // the activity whose full class name is the url string itself.
                        App.log(Str.split(json.s("url").replace(activity.getPackageName() + "://", ""), "/").toString());
                        activity.startActivity(new Intent(activity, Class.forName(json.s("url"))));
                    } break;
                    case 5 : {
                        activity.startActivity(new Intent(activity, CategoryActivity.class).putExtra("id", json.i("url")));
                    } break;
                    case 6 : {
                        // A url starting with http opens in the web screen; anything else is read
                        // as a numeric page id for HtmlActivity.
                        if (json.s("url").startsWith("http")) {
                            activity.startActivity(new Intent(activity, WebActivity.class).putExtra("url", json.s("url")));
                        } else {
                            HtmlActivity.open(activity, json.i("url"));
                        }
                    } break;
                    // Unknown codes only log the entry.
                    default:
                        App.log(json.toString());
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                App.error("可视化动态响应出错：" + e.getMessage());
            }
        }
    }
}
