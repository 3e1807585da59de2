/*
 * Shows the detail page of one service item. A refreshable list has the item itself as its first
 * entry, drawn as a photo header, followed by worker rows. A title bar sits over the list,
 * animates with scrolling, and offers like and report actions. onCreate builds the views and lets
 * the loading layout trigger the first loadingHttp, which stores the item in goodsJson, fills the
 * title bar and sets the list content. Later paging calls append workers to the same listItem, and
 * goodsId, read once from the intent, is sent with every request and every screen opened from
 * here.
 */
package com.braviria.user.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.custom.Res;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.tool.Str;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.LoadingLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.Style;
import android.support.ui.StyleRipple;
import android.support.ui.TextView;
import android.support.ui.icon.IconInto;
import android.view.View;

import com.braviria.library.activity.sys.ReportActivity;
import com.braviria.library.base.Http;
import com.braviria.library.base.HttpBack;
import com.braviria.library.base.homepage.HomePageLayout;
import com.braviria.library.base.homepage.HomePageMenuDialog;
import com.braviria.library.base.homepage.HomePageTitleLayout;
import com.braviria.library.order.OrderReplyListActivity;
import com.braviria.library.project.ProjectActivity;
import com.braviria.library.simple.SimpleScoreView;
import com.braviria.library.simple.SimpleTitleView;
import com.braviria.library.view.RefreshListView;
import com.braviria.user.R;
import com.braviria.user.base.BaseActivity;
import com.braviria.user.base.Func;
import com.braviria.user.order.OrderCreateActivity;
import com.braviria.user.order.OrderNoneWorkerLayout;
import com.braviria.user.standard.WorkerListItemView;
import com.braviria.user.store.StoreActivity;

public class GoodsActivity extends BaseActivity {

    /**
     * Detail record returned by the first load; the same object is also the first element of
     * listItem.
     */
    public Json goodsJson;
    public LoadingLayout loading;
    public int goodsId;
    public RelativeLayout root;
    public GoodsActivity.GoodsTitleLayout goodsTitleLayout;
    public RefreshListView<Json> listview;
    /**
     * Backing list shared with listview: index 0 is the item record, and the entries after it come
     * from each loaded page.
     */
    public ArrayList<Json> listItem = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the default given here when the intent carries no id extra.
        goodsId = getIntentInt("id", 8);
        setContentView(loading = new LoadingLayout(context).setContent(root = new RelativeLayout(context)).back(Color.WHITE));
        setDarkStatusBar();

        // The list fills root and the title bar is added after it, so the title bar is laid over
        // the top of the list.
        root.add(listview = new RefreshListView<>(context), new Pos(Pos.MATCH, Pos.MATCH));
        root.add(goodsTitleLayout = new GoodsActivity.GoodsTitleLayout(this), new Pos(Pos.MATCH,Pos.CONTENT));

        // Paging asks loadingHttp with isRef true, which appends to listItem instead of rebuilding
        // it.
        listview.onRefresh(view -> loadingHttp(true), null);
        // Chooses the row view by the entry's type field: the item header, a worker row, or plain
        // text for any other type.
        listview.onGetArrayListView((position, list, parent) -> {
            final Json item = list.get(position);
            switch (item.s("type")) {
                case "goods" :
                    return new GoodsHomePageView(this, item);
                case "worker" :
                    return new WorkerListItemView(this, item, position, list.size()).buttonClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The order form opens only when the worker's finishTime is earlier
                            // than the current timestamp; otherwise the button does nothing.
                            if (item.i("finishTime") < Str.getTimeStamp()) {
                                OrderCreateActivity.open(self, goodsId, item.i("id"));
                            }
                        }
                    }).lineBottom().margin(dp(5.0F));
                default:
                    return new TextView(context).txt(list.get(position)).padding(dp(15.0F));
            }
        }).listview.onItemScroll((y, index) -> {
            // The title bar animates from the list's pixel offset.
            goodsTitleLayout.moveAnimation(y);
        });

        // First load; isRef false makes loadingHttp store the item, set the title and hand
        // listItem to the list.
        loading.start(view -> loadingHttp(false));

    }

    /**
     * Requests the item detail plus one page of workers. With isRef false it sends size 0, appends
     * the item and the returned list to listItem and sets it as the list content. With isRef true
     * it sends the number of worker entries already held and appends only the new page. Example:
     * with the item and 10 workers loaded, listItem holds 11 entries, so a refresh sends size 10.
     */
    public void loadingHttp(boolean isRef) {
        // the goods item itself is the first entry and is not counted as a loaded worker
        new Http(app, "user_goods_detail").post(new Json().put("id", goodsId).put("size", isRef ? listItem.size() - 1 : 0)).onEnd(new HttpBack() {
            @Override
            public void run(int code, String msg, Json data) {
                if (!isRef) {
                    goodsJson = data.j("item");
                    goodsTitleLayout.updateLike(goodsJson.b("like"));
                    goodsTitleLayout.title.txt(goodsJson.s("name"));
                    listItem.add(goodsJson);
                    listItem.add(data.getJsonList("list"));
                    listview.setContent(listItem);
                } else {
                    listItem.add(data.getJsonList("list"));
                    listview.modify();
                }
            }
        }).start();
    }

    /**
     * Title bar drawn over the detail list, with a like toggle, a report menu, and a scroll
     * animation bounded by moveMaxHeight.
     */
    public class GoodsTitleLayout extends HomePageTitleLayout {

        public GoodsTitleLayout(ProjectActivity activity) {
            super(activity);
        }

        @Override
        public void onLikeClick() {
            // Sends the like request behind a wait dialog, then sets the like state from the
            // reply's like flag and shows the server's message.
            new Http(activity.projectApplication, "user_goods_like").post(new Json().put("id", goodsId)).onEnd(new HttpBack() {
                @Override
                public void run(int code, String msg, Json data) {
                    updateLike(data.b("like"));
                    activity.success(msg);
                }
            }).startWithWaitDialog(activity);
        }

        @Override
        public int moveMaxHeight() {
            // Same value as getPhotoHeight in GoodsHomePageView, the height of the header photo.
            return dp(200);
        }

        @Override
        public HomePageMenuDialog getMenuDialog(View v) {
            // Menu with a single entry, which opens the report screen with type goods and this
            // goodsId.
            HomePageMenuDialog dialog = new HomePageMenuDialog(self, v, dp(200), dp(200));
            dialog.addMenuButton(R.mipmap.icon_shop_report, "举报服务", new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(new Intent(context, ReportActivity.class).putExtra("type", "goods").putExtra("id", goodsId));
                }
            });
            return dialog;
        }
    }



    /**
     * Header row of the list, built from the item record; customBaseInfo fills the slot layouts
     * that HomePageLayout passes in.
     */
    public class GoodsHomePageView extends HomePageLayout {
        private LinearLayout layoutParent, layoutStore;
        public GoodsHomePageView(BaseActivity activity, Json json) {
            super(activity, json);
        }

        @Override
        public boolean isCircle() {
            return false;
        }

        @Override
        public int getPhotoHeight() {
            return dp(200);
        }

        @Override
        public void customBaseInfo(LinearLayout photo, LinearLayout name, LinearLayout score, LinearLayout price, LinearLayout content) {
            // Items whose open flag is false get a gray tag after the name.
            if (!json.b("open")) {
                name.add(new TextView(context).txt("[不对外开放]").maxLines(1).color(Color.GRAY).size(sp(12)), new Poi(Pos.MATCH, Pos.CONTENT, 1).left(dp(5)).toVCenter());
            }
            score.add(new SimpleScoreView(context, json.f("grade"), dp(16)), new Poi(Pos.MATCH,Pos.CONTENT, 1).toVCenter());
            score.add(new TextView(context).txt("查看评论(" + json.i("countReply") + ")").color(Color.GRAY).size(sp(12)), new Poi().toVCenter());
            score.add(new ImageView(context).res(new IconInto(dp(1.5f), Color.LIGHTGRAY)).padding(dp(2)), new Poi(dp(14),dp(14)).toVCenter());
            // The whole score row is tappable and opens the review list filtered by this goodsId.
            score.back(new StyleRipple(Color.PRESS)).onClick(view -> startActivity(new Intent(context, OrderReplyListActivity.class).putExtra("goods", goodsId)));
            price.add(new TextView(context).txt("服务时长：" + json.i("duration") + "分钟").color(Color.GRAY).size(sp(12)), new Poi(Pos.MATCH,Pos.CONTENT, 1).toVCenter());
            // The span scales the first three characters, the label and the currency sign, to 0.8
            // of the text size.
            price.add(new TextView(context).txt("原价￥ " + json.f("rawPrice")).size(sp(12)).color(Color.GRAY).spanSize(0.8f, 0,3), new Poi().right(dp(10)).toVCenter());
            // The span shows the first character, the currency sign, in gray at 0.6 of the text
            // size.
            price.add(new TextView(context).txt("￥ " + json.f("price")).color(Res.DeepYellow).size(sp(16)).spanColorSize(Color.GRAY, 0.6f, 0, 1), new Poi().bottom(dp(2)).right(dp(10)).toVCenter());

            // Inserted at child index 2 of the photo slot; it holds the order count on the left
            // and the store link on the right, each with weight 1.
            photo.add(layoutParent = new LinearLayout(context), 2, new Poi(Pos.MATCH, Pos.CONTENT).top(dp(5)));
            layoutParent.add(new TextView(context).txt("人气单量：" + json.i("count")).color(Color.GRAY).size(sp(12)), new Poi(Pos.MATCH, Pos.CONTENT, 1).toVCenter());
            layoutParent.add(layoutStore = new LinearLayout(context).padding(0, dp(4), 0, dp(4)), new Poi(Pos.MATCH, Pos.CONTENT, 1).toVCenter());
            layoutStore.add(new TextView(context).txt(json.s("storeName")).color(Color.GRAY).size(sp(12)).singleLine(true).toRight(), new Poi(Pos.MATCH,Pos.CONTENT, 1).toVCenter());
            layoutStore.add(new ImageView(context).res(new IconInto(dp(1.5f), Color.LIGHTGRAY)).padding(dp(2)), new Poi(dp(14),dp(14)).toVCenter());
            layoutStore.back(new StyleRipple(Color.PRESS)).onClick(view -> {
                // opened from the store page: going back is enough
                if (getIntentBoolean("store")) {
                    finish();
                } else {
                    // Otherwise opens the item's store, using the store id from the item record.
                    startActivity(new Intent(context, StoreActivity.class).putExtra("id", json.i("store")));
                }
            });

            // Category tag: the name is looked up in the app's category table by the item's
            // category id, and the item's detail text follows it.
            content.add(new LinearLayout(context).padding(dp(10)).add(new TextView(context).txt("[" + activity.projectApplication.category.get(json.i("category")).name + "] " + json.s("detail")).padding(dp(5),dp(1),dp(5),dp(1))
                            .back(new Style(Color.MEMO).radius(dp(20))).color(Color.GRAY).size(sp(10)),
                    new Poi(Pos.CONTENT, Pos.CONTENT)), new Poi(Pos.MATCH,Pos.CONTENT));
            content.add(new SimpleTitleView(context, "自动匹配"));
            // Section under the automatic-matching title, built from the item id and the same
            // category name lookup.
            content.add(new OrderNoneWorkerLayout(activity, json.i("id"), app.category.get(json.i("category")).name));
            // The worker rows that follow the header in the list appear under this title, after a
            // divider line.
            content.add(new SimpleTitleView(context, "技师推荐"));
            Func.addLine(content);
        }
    }
}
