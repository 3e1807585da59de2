/*
 * Merchant search screen that swaps its whole content view between the search history and a
 * results list. The title bar holds the search box. The right button and a tapped history chip
 * both call searchKeyword, which stores the keyword under "main-search" and shows a new results
 * layout. Clearing the box or the history builds a new history layout, so it shows the keywords
 * stored at that moment.
 */
package com.braviria.user.sys;

import android.content.Context;
import android.os.Bundle;
import android.support.attach.Call;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.tool.Sys;
import android.support.ui.EditText;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.ListView;
import android.support.ui.LoadingLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.Selector;
import android.support.ui.Style;
import android.support.ui.StyleRipple;
import android.support.ui.TextView;
import android.support.ui.WrapLayout;
import android.support.ui.icon.IconDel;
import android.support.ui.icon.IconSearch;
import android.view.View;

import com.braviria.library.base.Http;
import com.braviria.library.view.EmptyView;
import com.braviria.user.R;
import com.braviria.user.base.BaseThemeTitleActivity;
import com.braviria.user.base.Func;

//商家搜索
public class SearchActivity extends BaseThemeTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setExitButton();
        // 中间布局
        titleLayout.layoutTitle.center(searchLayout = new SearchLayout(new Call<SearchLayout>() {
            @Override
            public void run(SearchLayout layout) {
                setContentView(new SearchRecordLayout(context));
            }
        }), Pos.MATCH,
                0,
                dp(10), 0, dp(10));
        // 右侧按钮
        rightButton("搜索").onClick(view -> searchKeyword(searchLayout.edit.getString()));
        // 设置搜索记录
        setContentView(new SearchRecordLayout(context));
    }

    // 搜索布局
    public SearchLayout searchLayout;

    public void searchKeyword(String keyword) {
        // Whitespace-only input does nothing; otherwise the untrimmed keyword is saved first, so
        // the next history layout includes it.
        if (!keyword.trim().equals("")) {
            // 添加搜索关键字
            app.data.addKeyword("main-search", keyword);
            // 搜索布局
            setContentView(new SearchListLayout(context, keyword));
        }
    }

    // 搜索布局
    public class SearchLayout extends LinearLayout {

        public EditText edit;
        public ImageView clear;

        /**
         * Rounded white bar: search icon, the edit field taking the remaining width, and a clear
         * button hidden until there is text.
         */
        public SearchLayout(Call<SearchLayout> searchCall) {
            super(SearchActivity.this.context);
            back(new Style(Color.WHITE).radius(dp(15)));
            add(new ImageView(context).res(new IconSearch(dp(2.3f), Color.LIGHTGRAY)).padding(dp(7)),
                    new Poi(dp(30), dp(30)));
            add(edit = new EditText(context), new Poi(Pos.MATCH, dp(30), 1f));
            edit.back(0).padding(0).hint("商家/技师/服务关键字").toVCenter();
            add(clear = new ImageView(context).visible(View.GONE).res(new IconDel(dp(2.3f), Color.GRAY)).padding(dp(5)).back(new Selector(0x11000000, 0x22000000, dp(15))),
                    new Poi(dp(22), dp(22)).margin(dp(4)));
            // 清除
            edit.onChange((s, start, before, count) -> clear.visible(s.toString().equals("") ? View.GONE : View.VISIBLE));
            // Emptying the field lets its change listener hide the clear button before the
            // callback resets the content.
            clear.onClick(view -> {
                edit.txt("");
                searchCall.run(SearchLayout.this);
            });
        }
    }

    //多项布局 删除按钮
    class SearchRecordLayout extends LinearLayout {

        public LinearLayout buttonLayout;
        public WrapLayout wordLayout;

        /**
         * Header row with a delete icon, then the stored keywords as wrapped chips, read once when
         * the layout is built.
         */
        public SearchRecordLayout(Context context) {
            super(context);
            vertical();
            //按钮
            add(buttonLayout = new LinearLayout(context));
            buttonLayout.add(new TextView(context).txt("历史搜索").size(sp(14)).padding(dp(15)), new Poi().toVCenter())
                    .add(new Panel(context), new Poi(Pos.MATCH, 1, 1f));
            buttonLayout.add(new ImageView(context)
                    .res(R.mipmap.icon_addr_del)
                    .padding(dp(15))
                    .color(Color.FONT)
                    .back(new StyleRipple(Color.PRESS))
                    .onClick(view -> {
                        // 清空搜索记录并刷新
                        app.data.deleteKeywords("main-search");
                        // A new layout replaces this one, since its chips are not updated in
                        // place.
                        SearchActivity.this.setContentView(new SearchRecordLayout(context));
                    }), new Poi(dp(46), dp(46)).toVCenter());
            add(wordLayout = new WrapLayout(context, dp(10)), new Poi(Pos.MATCH, Pos.CONTENT).margin(dp(10)));
            //获取全部的就好了
            for (String keyword : app.data.getKeywords("main-search"))
                wordLayout.addView(new KeywordView(keyword));
        }

        class KeywordView extends TextView {

            public KeywordView(String keyword) {
                super(SearchRecordLayout.this.context);
                txt(keyword).size(sp(12)).padding(dp(10), dp(5), dp(10), dp(5));
                back(new StyleRipple(Color.PRESS, new Style(0x0b000000).radius(dp(5)), new Style(Color.WHITE).radius(dp(5))));
                // Fills the box with the keyword and searches it, which passes it to addKeyword
                // again.
                onClick(view -> {
                    searchLayout.edit.txt(keyword);
                    searchKeyword(keyword);
                });
            }
        }
    }

    // 搜索结果容器
    class SearchListLayout extends LoadingLayout {

        public ListView<Json> listView;

        public SearchListLayout(Context context, String keyword) {
            super(context);
            // 内容
            setContent(listView = new ListView<>(context));
            listView.onGetArrayListView((index, list, parent) -> Func.getItemView(SearchActivity.this, list.get(index), index, list.size()));
            // The start callback hides the keyboard, then posts the keyword with the stored
            // coordinates.
            start(view -> {
                // 关闭输入框
                Sys.closeInput(SearchActivity.this);
                // 搜索请求
                new Http(app, "user_main_search")
                        .post(new Json()
                                .put("keyword", keyword)
                                .put("latitude", app.user.latitude)
                                .put("longitude", app.user.longitude))
                        .onEnd((result, message, data) -> {
                            // An empty list replaces the content with EmptyView; otherwise the
                            // rows use the shared item view.
                            if (data.isEmptyList("list"))
                                setContent(new EmptyView(context));
                            else
                                listView.setContent(data.getJsonList("list"));
                        }).start();
            });
        }
    }

}
