/*
 * Shows one worker's profile and the goods they offer in a single refreshable list, under a title
 * bar that animates as the list scrolls. The data comes from one of two detail endpoints, chosen
 * by whether a store id was passed. The first load puts the worker object at index 0, followed by
 * the goods, and later loads append more goods. The worker's finishTime drives both a busy notice
 * in the header and whether goods rows show their order button. The title bar sends like toggles
 * and report requests for the same workerId.
 */
package com.braviria.user.worker;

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
import com.braviria.library.base.Theme;
import com.braviria.library.base.homepage.HomePageLayout;
import com.braviria.library.base.homepage.HomePageMenuDialog;
import com.braviria.library.base.homepage.HomePageTitleLayout;
import com.braviria.library.order.OrderReplyListActivity;
import com.braviria.library.simple.SimpleScoreView;
import com.braviria.library.simple.SimpleTitleView;
import com.braviria.library.view.RefreshListView;
import com.braviria.user.R;
import com.braviria.user.base.BaseActivity;
import com.braviria.user.base.Func;
import com.braviria.user.order.OrderCreateActivity;
import com.braviria.user.standard.GoodsListItemView;

public class WorkerActivity extends BaseActivity {

    public LoadingLayout loading;
    public RelativeLayout root;
    public RefreshListView<Json> listview;
    public WorkerTitleLayout workerTitleLayout;

    /**
     * Set by the first load. Goods rows read its finishTime, which works because setContent runs
     * only after it is assigned.
     */
    public Json workerJson;
    /**
     * Index 0 holds the worker object; each later entry is a goods item.
     */
    public ArrayList<Json> listItem = new ArrayList<>();

    public int workerId;
    public int storeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras give workerId 200 and storeId 0; any positive storeId switches to the
        // store endpoint and order flow.
        workerId = getIntentInt("id", 200);
        storeId = getIntentInt("store", 0);
        setContentView(loading = new LoadingLayout(context).setContent(root = new RelativeLayout(context)).back(Color.WHITE));
        setDarkStatusBar();
        root.add(listview = new RefreshListView<>(context), new Pos(Pos.MATCH, Pos.MATCH));
        root.add(workerTitleLayout = new WorkerTitleLayout(this), new Pos(Pos.MATCH, Pos.CONTENT));
        // The first callback loads with append set, fetching goods beyond those already listed.
        listview.onRefresh(view -> loadingHttp(true), null);
        listview.onGetArrayListView((position, data, parent) -> {
            Json item = data.get(position);
            // Rows are chosen by the item's "type" field; any other type shows its text in a
            // padded TextView.
            switch (item.s("type")) {
                case "worker":
                    return new WorkerHomePageView(this, item);
                case "goods":
                    // The order button is hidden only while the worker is busy (finishTime later
                    // than now) and no store was given. For example, finishTime at now+600 with
                    // storeId 0 hides it, while storeId 5 keeps it. Clicking opens the order with
                    // the goods id, workerId, and whether a store was given.
                    return new GoodsListItemView(this, item, position, data.size())
                            .buttonVisible(workerJson.i("finishTime") > Str.getTimeStamp() && storeId == 0 ? View.GONE : View.VISIBLE)
                            .buttonClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OrderCreateActivity.open(self, item.i("id"), workerId, storeId > 0);
                        }
                    }).lineBottom().margin(dp(5));
                default: {
                    return new TextView(context).txt(data.get(position)).padding(dp(15));
                }
            }
        }).listview.onItemScroll((y, index) -> workerTitleLayout.moveAnimation(y));
        // The loading layout runs the first, non-append load.
        loading.start(view -> loadingHttp(false));
    }

    public void loadingHttp(final boolean append) {
        new Http(app, storeId > 0 ? "user_worker_append_detail" : "user_worker_detail")
                .post(new Json()
                        .put("id", workerId)
                        .put("store", storeId)
                        .put("size", append ? listItem.size() - 1 : 0))
                .onEnd(new HttpBack() {
                    @Override
                    public void run(int code, String message, Json json) {
                        // The first load saves the worker, sets like state and title, places the
                        // worker before the goods and hands the list to the view.
                        if (!append) {
                            workerJson = json.j("item");
                            workerTitleLayout.updateLike(workerJson.b("like"));
                            workerTitleLayout.title.txt(workerJson.s("name"));
                            listItem.add(workerJson);
                            listItem.add(json.getJsonList("list"));
                            listview.setContent(listItem);
                        } else {
                            listItem.add(json.getJsonList("list"));
                            listview.modify();
                        }
                    }
                })
                .start();
    }

    /**
     * Header row drawn by HomePageLayout with a circular photo 200dp high; customBaseInfo fills
     * the slots it provides.
     */
    public class WorkerHomePageView extends HomePageLayout {
        public WorkerHomePageView(BaseActivity activity, Json json) {
            super(activity, json);
        }

        @Override
        public int getPhotoHeight() {
            return dp(200);
        }

        @Override
        public void customBaseInfo(LinearLayout headLayout, LinearLayout nameLayout, LinearLayout scoreLayout, LinearLayout statLayout, LinearLayout bottomLayout) {
            // A store worker whose "open" is false gets a not-taking-outside-orders tag. The store
            // name follows in brackets, or platform technician when it is empty.
            if (json.i("store") > 0 && !json.b("open"))
                nameLayout.add(new TextView(context).txt("[不对外接单]").maxLines(1).color(Color.GRAY).size(sp(12)), new Poi(Pos.MATCH, Pos.CONTENT, 1).left(dp(5)).toVCenter());
            nameLayout.add(new TextView(context).txt(" (" + (json.isEmpty("storeName") ? "平台技师" : json.s("storeName")) + ")").color(Color.GRAY).size(sp(12)), new Poi().toVCenter());

            // The score row shows stars from "grade" and the reply count; tapping it opens the
            // reply list for workerId.
            scoreLayout.add(new SimpleScoreView(context, json.f("grade"), dp(16)), new Poi(Pos.MATCH, Pos.CONTENT, 1).toVCenter());
            scoreLayout.add(new TextView(context).txt("查看评论(" + json.i("countReply") + ")").color(Color.GRAY).size(sp(12)), new Poi().toVCenter());
            scoreLayout.add(new ImageView(context).res(new IconInto(dp(1.5f), Color.LIGHTGRAY)).padding(dp(2)), new Poi(dp(14), dp(14)).toVCenter());
            scoreLayout.back(new StyleRipple(Color.PRESS)).onClick(view -> WorkerActivity.this.startActivity(new Intent(context, OrderReplyListActivity.class).putExtra("worker", workerId)));

            statLayout.add(new TextView(context).txt("人气单量：" + json.i("count")).color(Color.GRAY).size(sp(12)), new Poi(Pos.MATCH, Pos.CONTENT, 1).toVCenter());
            statLayout.add(new TextView(context).txt("信用值：" + json.i("score")).color(Color.GRAY).size(sp(12)), new Poi(Pos.MATCH, Pos.CONTENT, 1).toVCenter());
            // Func.categoryText turns the worker's "category" value into text joined with " | ".
            bottomLayout.add(new LinearLayout(context).padding(dp(10)).add(new TextView(context).txt("擅长项目：").color(Color.GRAY).size(sp(12))).add(new TextView(context)
                    .txt(Func.categoryText(activity.projectApplication, " | ", json.s("category"))).color(Theme.MAIN).size(sp(12))), new Poi(Pos.MATCH, Pos.CONTENT));
            // Same busy test as the goods button. The notice shows the remaining time from
            // Str.timeCount(finishTime - now) and suggests picking another worker.
            if (json.i("finishTime") > Str.getTimeStamp() && storeId == 0)
                bottomLayout.add(new TextView(context).toCenter().color(Res.DeepRed).size(sp(12)).lineSpacing(0, 1.3f).padding(dp(10))
                        .back(new Style(0xFFFDE4D7).radius(dp(5))).txt("当前技师正在服务中，距离结束预计还剩" + Str.timeCount(json.i("finishTime") - Str.getTimeStamp())
                                + "，可能会存在加钟或延迟情况，建议您选择其他技师！"), new Poi().margin(dp(5), dp(10), dp(5), dp(10)));
            bottomLayout.add(new SimpleTitleView(context, "服务项目推荐"));
            Func.addLine(bottomLayout);
        }

        @Override
        public boolean isCircle() {
            return true;
        }
    }

    /**
     * Title bar laid over the list; its like and report actions both use workerId.
     */
    public class WorkerTitleLayout extends HomePageTitleLayout {

        public WorkerTitleLayout(BaseActivity activity) {
            super(activity);
        }

        @Override
        public void onLikeClick() {
            // The like state is taken from the server reply rather than flipped locally, and the
            // reply message is shown through success.
            new Http(activity.projectApplication, "user_worker_like")
                    .post(new Json().put("id", workerId))
                    .onEnd(new HttpBack() {
                        @Override
                        public void run(int code, String message, Json json) {
                            WorkerTitleLayout.this.updateLike(json.b("like"));
                            WorkerTitleLayout.this.activity.success(message);
                        }
                    })
                    .startWithWaitDialog(activity);
        }

        @Override
        public HomePageMenuDialog getMenuDialog(View view) {
            // A 200 by 200 dp menu with one entry, which opens ReportActivity with type "worker"
            // and workerId.
            HomePageMenuDialog dialog = new HomePageMenuDialog(WorkerActivity.this, view, dp(200), dp(200));
            dialog.addMenuButton(R.mipmap.icon_shop_report, "举报技师", new Runnable() {
                @Override
                public void run() {
                    WorkerTitleLayout.this.activity.startActivity(new Intent(WorkerTitleLayout.this.context, ReportActivity.class).putExtra("type", "worker").putExtra("id", workerId));
                }
            });
            return dialog;
        }

        @Override
        public int moveMaxHeight() {
            // Same 200dp as the header photo height from getPhotoHeight.
            return dp(200);
        }
    }

}
