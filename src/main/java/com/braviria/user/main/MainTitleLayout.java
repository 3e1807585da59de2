/*
 * Builds the main screen's title bar, which holds a tappable address label and a rounded search
 * box. The address label starts a location lookup when it is built and also lets the user pick a
 * point on a map. Either result is written into the app's shared user record, shown in the label,
 * and triggers the main layout's HTTP reload. update() re-reads the stored user address into the
 * label, and the search box only opens the search screen when tapped.
 */
package com.braviria.user.main;

import android.content.Intent;
import android.support.tool.Color;
import android.support.ui.IconView;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.Style;
import android.support.ui.StyleRipple;
import android.support.ui.TextView;
import android.support.ui.icon.IconSearch;

import com.map.library.Map;
import com.map.library.MapSelectActivity;
import com.braviria.library.base.Theme;
import com.braviria.user.base.Func;
import com.braviria.user.sys.MainActivity;
import com.braviria.user.sys.SearchActivity;

public class MainTitleLayout extends LinearLayout {
    public MainActivity activity;
    public AddressLayout addressLayout;
    public MainLayout mainlayout;

    public MainTitleLayout(MainLayout mainlayout) {
        super(mainlayout.context);
        this.mainlayout = mainlayout;
        activity = mainlayout.mainActivity;

        back(Theme.MAIN);
        add(addressLayout = new AddressLayout(), new Poi(Pos.CONTENT, Pos.MATCH).left(dp(5)));
        // Must run after addressLayout is assigned on the previous line, because update() writes
        // straight into that field.
        update();
        add(new SearchLayout(), new Poi(Pos.MATCH, Pos.CONTENT).margin(dp(15), dp(10), dp(15), dp(10)));
    }

    public void update() {
        // An empty stored address shows the same placeholder text the label is created with,
        // rather than a blank label.
        addressLayout.text(activity.app.user.address.equals("") ? "未知位置" : activity.app.user.address);
    }

    public class AddressLayout extends IconView {
        public AddressLayout() {
            super(MainTitleLayout.this.activity);

            text("未知位置").iconWidth(dp(18));
            padding(0, 0, 0, 0).textColor(Color.WHITE);
            icon.aniRes("location6.json").color(Color.WHITE).aniCount(-1).aniPlay();
            icon.pos(new Poi(dp(18), dp(18)).toVCenter().top(dp(1)));
            back(new StyleRipple(Color.PRESS)).text.maxWidth(dp(100));

            // A map pick is flagged as custom (true), while the automatic location result below is
            // flagged false.
            onClick(v -> MapSelectActivity.open(activity, result -> updateAddress(true, result)));
            // 获取定位
            Func.getLocation(activity, addr -> updateAddress(false, addr));
        }

        /**
         * Both location paths end here: the custom flag, coordinates and address go into the
         * shared app state before the label changes and the main layout reloads its data.
         */
        public void updateAddress(boolean isCustomAddress, Map.AddressResult addr) {
            activity.app.customAddress = isCustomAddress;
            activity.app.user.setAddress(addr.latitude, addr.longitude,addr.address);
            text(addr.address);
            mainlayout.threadLoadingHttp();
        }
    }

    public class SearchLayout extends LinearLayout {
        public TextView edit;

        public SearchLayout() {
            super(MainTitleLayout.this.context);
            back(new Style(Color.WHITE).radius(dp(15)));
            add(new ImageView(context).res(new IconSearch(dp(2.3f), Color.LIGHTGRAY)).padding(dp(7)), new Poi(dp(30), dp(30)));
            add(edit = new TextView(context), new Poi(Pos.MATCH, dp(30)));
            edit.back(0).padding(0).hint("关键字搜索").toVCenter();

            // The inner TextView only shows a hint and takes no input; a tap anywhere on the box
            // opens SearchActivity.
            onClick(v -> activity.startActivity(new Intent(context, SearchActivity.class)));
        }
    }
}
