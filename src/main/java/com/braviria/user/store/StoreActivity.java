/*
 * Shows one store's page. It takes a store id from the launch intent or from a shared link's path,
 * then fetches the store detail over HTTP once the loading layout starts. The response is
 * flattened into one list of typed JSON rows, which the list's factory turns into header, service,
 * technician and detail views. The index where each section starts is passed to a StoreOverLayout
 * tab bar, which is added only after the data arrives. Scrolling sends the row offset to the title
 * bar and tab bar animations and, during a scroll, sends the first visible row to tab selection.
 */
package com.braviria.user.store;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.attach.Call;
import android.support.attach.IntegerString;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.tool.Sys;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.ListView;
import android.support.ui.LoadingLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.StyleRipple;
import android.support.ui.TextView;
import android.support.ui.icon.IconInto;
import android.view.View;

import com.map.library.MapShowActivity;
import com.braviria.library.activity.sys.ReportActivity;
import com.braviria.library.base.BaseDialog;
import com.braviria.library.base.Http;
import com.braviria.library.base.HttpBack;
import com.braviria.library.base.TimeGroup;
import com.braviria.library.base.homepage.HomePageLayout;
import com.braviria.library.base.homepage.HomePageMenuDialog;
import com.braviria.library.base.homepage.HomePageTitleLayout;
import com.braviria.library.edit.ValueMemoView;
import com.braviria.library.edit.ValueTextView;
import com.braviria.library.order.OrderReplyListActivity;
import com.braviria.library.simple.SimpleScoreView;
import com.braviria.library.simple.SimpleTitleView;
import com.braviria.library.view.RefreshListView;
import com.braviria.user.R;
import com.braviria.user.base.App;
import com.braviria.user.base.BaseActivity;
import com.braviria.user.base.Func;
import com.braviria.user.standard.GoodsListItemView;
import com.braviria.user.standard.StoreListItemView;
import com.braviria.user.standard.WorkerListItemView;

import java.util.Map;

public class StoreActivity extends BaseActivity {
    public int storeId;
    public LoadingLayout loading;
    public RelativeLayout root;
    public RefreshListView<Json> listview;
    public StoreTitleLayout storeTitleLayout;
    public StoreOverLayout overLayout;
    /**
     * businessHeight is the pixel distance from the screen top to where the tab bar rests before
     * any scroll. firstVisibleItem keeps the last row passed to tab selection, so selection runs
     * only when that row changes.
     */
    public int  statusBarHeight, businessHeight,firstVisibleItem;
    /**
     * Heights of the photo and the info block in dp. They are converted with dp() wherever they
     * are used, and both feed businessHeight.
     */
    public int photoHeight=180,storeHeight=200;
    public Json storeJson;
    /**
     * Rows fed to the list; replaced on each successful detail load.
     */
    public ArrayList<Json> listItem= new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to store 101 when no id extra is passed; a shared link below can still
        // replace it.
        storeId=getIntentInt("id",101);
        // Sets the originating store on the app user only for a positive extra, since 0 means the
        // extra was absent.
        if(getIntentInt("store",0)>0){
            app.user.fromStore=getIntentInt("store",0);
        }
        //分享
        Intent intent=getIntent();
        if (intent!=null){
            Uri data=intent.getData();
            if (data!=null) {
                App.log("uri="+data.toString());
                App.log("host="+data.getHost());
                App.log("path="+data.getPath());
                // The link path, with every slash removed, is loaded as JSON. Its pathId replaces
                // the intent id, and shareId is only logged.
                Json json=Json.load(data.getPath().replace("/",""));
                storeId=json.i("pathId");
                App.log("分享者ID="+json.i("shareId"));
            }
        }
        statusBarHeight=getStatusBarHeight();
        // With the defaults of 180 and 200, this is dp(300) plus the status bar height, the tab
        // bar's offset below the store header.
        businessHeight=this.dp(photoHeight+storeHeight-80)+statusBarHeight;
        setContentView(loading=new LoadingLayout(context)
                .setContent(root=new RelativeLayout(context))
                .back(Color.WHITE));
        setDarkStatusBar();
        root.add(listview=new RefreshListView<Json>(context), new Pos(Pos.MATCH,Pos.MATCH));
        root.add(storeTitleLayout=new StoreTitleLayout(), new Pos(Pos.MATCH,Pos.CONTENT));
        // Each row's type string picks its view. Unknown types fall back to a text view that shows
        // the raw JSON.
        listview.onGetArrayListView((index, list, view)->{
            Json item=list.get(index);
            switch (item.s("type")){
                case "store_info":{
                    return new StoreLayout(storeJson);
                }
                case "store_detail":{
                    return new StoreDetailView(context);
                }
                // The reply_title row heads the store detail section, which is the target of the
                // third tab.
                case "reply_title":{
                    return new SimpleTitleView(context,"店铺详情").padding(dp(5f));
                }

                case "worker_title":{
                    return new SimpleTitleView(context,"店内技师(" +item.i("count")+" 人)").padding(dp(5f));
                }
                case "worker":{
                    return new WorkerListItemView(StoreActivity.this,item,index,list.size())
                            .buttonVisible(View.GONE).lineBottom().margin(dp(5f));
                }
                case "goods":{
                    return new GoodsListItemView(StoreActivity.this,item,index,list.size())
                            .buttonVisible(View.GONE).lineBottom().margin(dp(5f));
                }
                default:{
                    return new TextView(context).txt(item.toString()).padding(dp(10f));
                }
            }
        });
        listview.listview.onItemScroll(new ListView.OnItemScroll(){
            @Override
            public void onScroll(int top, int position) {
                // Tab selection follows the list only while scrollState is above zero and the
                // first visible row has changed, so repeated callbacks for the same row do
                // nothing.
                if(listview.listview.scrollState>0 && firstVisibleItem!=position){
                    firstVisibleItem=position;
                    overLayout.controlLayout.autoSelect(position);
                }
                // overLayout stays null until the detail request succeeds, so the bar animation is
                // skipped before then.
                if(overLayout!=null){
                    overLayout.aniMove(top);
                }
                storeTitleLayout.moveAnimation(top);
            }
        });
        loading.start(view-> loadingHttp());
    }

    public void loadingHttp(){
        new Http(app,"user_store_detail").post(new Json().put("id",storeId)).onEnd(new HttpBack() {
            @Override
            public void run(int action, String message, Json json) {
                // An item that serializes to an empty object means there is no store, so the page
                // closes instead of rendering.
                if(json.s("item").equals("{}")){
                    finish();
                }else{
                    storeJson = json.j("item");
                    storeTitleLayout.title.txt(storeJson.s("name"));
                    storeTitleLayout.updateLike(storeJson.b("like"));
                    ArrayList<IntegerString> treeList=new ArrayList<>();
                    // Rows sort by their sort field in descending order because the comparison is
                    // negated; for example, sort values 1, 5, 3 come out as 5, 3, 1.
                    listItem=json.getJsonList("list").sortlist((o1, o2) -> ArrayList.compare(o1.i("sort"), o2.i("sort")) * -1);
                    // The header row goes first and shifts every service row down by one, which is
                    // why the first tab points at index 1.
                    listItem.add(0,new Json().put("type","store_info"));
                    //添加树形排列
                    treeList.add(new IntegerString(1,"选服务"));
                    ArrayList<Json> worderList=json.getJsonList("worker");
                    // Each tab key is listItem.size() taken just before that section's title row
                    // is appended, so the key is that title's index. With three service rows the
                    // technician title sits at 4, and with two technicians the detail title sits
                    // at 7.
                    treeList.add(new IntegerString(listItem.size(),"店内技师"));
                    // The technician count is the size of the worker array itself.
                    listItem.add(new Json().put("type","worker_title").put("count",worderList.size()));
                    listItem.add(worderList);
                    treeList.add(new IntegerString(listItem.size(),"店铺详情"));
                    listItem.add(new Json().put("type","reply_title"));
                    listItem.add(new Json().put("type","store_detail"));
                    listview.setContent(listItem);
                    // The tab bar can only be built here, because its tabs need the section
                    // indexes computed above.
                    root.add(overLayout=new StoreOverLayout(StoreActivity.this,treeList),new Pos(Pos.MATCH, Pos.CONTENT));
                }
            }
        }).start();

    }

    /**
     * Title bar over the header. The like button, the report menu and the move limit all act on
     * the current storeId.
     */
    private class StoreTitleLayout extends HomePageTitleLayout{

        public StoreTitleLayout() {
            super(StoreActivity.this);
        }

        @Override
        public void onLikeClick(){
            new Http(activity.projectApplication, "user_store_like")
                    .post(new Json().put("id",storeId))
                    .onEnd(new HttpBack() {
                        @Override
                        public void run(int action, String message, Json json) {
                            // The like state shown is the value the server returns, not a local
                            // toggle, and the server's message is shown as a success.
                            updateLike(json.b("like"));
                            activity.success(message);
                        }
                    })
                    .startWithWaitDialog(activity);
        }

        @Override
        public HomePageMenuDialog getMenuDialog(View v) {
            // A 200 by 200 dp menu anchored to the tapped view, with one entry that opens the
            // report screen for this store.
            HomePageMenuDialog dialog=new HomePageMenuDialog(StoreActivity.this,v,dp(200),dp(200));
            dialog.addMenuButton(R.mipmap.icon_shop_report, "投诉商家", new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(new Intent(context,ReportActivity.class)
                            .putExtra("type","store")
                            .putExtra("id",storeId));
                }
            });
            return dialog;
        }

        @Override
        public int moveMaxHeight(){
            return dp(photoHeight);
        }
    }

    /**
     * Header row built from storeJson. The photo and content heights it gives the base layout
     * match the ones used in businessHeight.
     */
    private class StoreLayout extends HomePageLayout{
        public LinearLayout layoutAddress;
        public LinearLayout layoutMark;

        public StoreLayout(Json item) {
            super(StoreActivity.this, item);
        }

        @Override
        public int getPhotoHeight() {
            return dp(photoHeight);
        }

        @Override
        public int getContentHeight() {
            return dp(storeHeight);
        }

        @Override
        public boolean isCircle() {
            return false;
        }

        /**
         * Fills the base layout's slots with the score and review link, the counts, the tags and
         * an address row with map and call buttons. Store fields are read from the base class's
         * json.
         */
        @Override
        public void customBaseInfo(LinearLayout layoutTop, LinearLayout layoutBase, LinearLayout layoutScore, LinearLayout layoutCount, LinearLayout layoutExtra) {
            //评分
            SimpleScoreView scoreView=new SimpleScoreView(context,json.f("grade"),dp(16));
            layoutScore.add(scoreView,new Poi(Pos.MATCH,Pos.CONTENT,1).toVCenter());
            layoutScore.add(new TextView(context).txt("查看评论("+json.i("countReply")+")").color(Color.GRAY).size(sp(12)),new Poi().toVCenter());
            layoutScore.add(new ImageView(context).res(new IconInto(dp(1.5f),Color.LIGHTGRAY)).padding(dp(2)),new Poi(dp(14),dp(14)).toVCenter());
            // The whole score row is a ripple button that opens the review list filtered by this
            // store.
            layoutScore.back(new StyleRipple(Color.PRESS)).onClick(view -> {
                startActivity(new Intent(context, OrderReplyListActivity.class).putExtra("store",storeId));
            });
            layoutCount.add(new TextView(context).txt("人气单量："+json.i("count")).color(Color.GRAY).size(sp(12)),new Poi(Pos.MATCH,Pos.CONTENT,1).toVCenter());
            layoutCount.add(new TextView(context).txt("信用值："+json.i("score")).color(Color.GRAY).size(sp(12)),new Poi(Pos.MATCH,Pos.CONTENT,1).toVCenter());
            //活动
            layoutExtra.add(layoutMark=new LinearLayout(context).padding(dp(5)),new Poi(Pos.MATCH,Pos.CONTENT));
            for (Json mark:json.getJsonList("mark")){
                // The tag colour from the data gets an FF prefix, so it is expected as hex digits
                // without an alpha part.
                StoreListItemView.TagView tagView=new StoreListItemView.TagView(context,Color.parseColor("#FF"+mark.s("color")),mark.s("name"));
                layoutMark.add(tagView,new Poi().right(dp(10)));
            }
            //地址
            layoutExtra.add(layoutAddress=new LinearLayout(context).padding(dp(5),0,dp(5),0),new Poi(Pos.MATCH,Pos.CONTENT));
            layoutAddress.add(new TextView(context).padding(dp(2))
                    .txt("店铺地址: "+Func.getAddress(json)).singleLine(true).size(sp(12)).color(Color.GRAY)
                    ,new Poi(Pos.MATCH,Pos.CONTENT,1).toVCenter());
            layoutAddress.add(new ImageView(context).res(R.mipmap.icon_address).color(Color.GRAY).padding(dp(6)).back(new StyleRipple(Color.PRESS))
                            .onClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Opens the map at the store's latitude and longitude,
                                    // labelled with the same address text as the row.
                                    MapShowActivity.open(StoreActivity.this,json.d("latitude"),json.d("longitude"),Func.getAddress(json));
                                }
                            })
                    ,new Poi(dp(30),dp(30)).toVCenter());
            layoutAddress.add(new ImageView(context).res(R.drawable.icon_phone_call_2).color(Color.GRAY).padding(dp(6)).back(new StyleRipple(Color.PRESS))
                            .onClick(confirmClick("是否拨打商家电话？", new Call<BaseDialog>() {
                                @Override
                                public void run(BaseDialog value) {
                                    Sys.callPhoto(StoreActivity.this,"tel:"+json.s("phone"));
                                }
                            }))
                    ,new Poi(dp(30),dp(30)).toVCenter());
        }
    }
    /**
     * Last list row, showing description, rooms, hall seats, parking and opening hours, all read
     * from storeJson when the row is built.
     */
    private class StoreDetailView extends LinearLayout{

        public StoreDetailView(Context context) {
            super(context);
            // At least a screen tall, so the list can still scroll this last section's title up
            // under the tab bar when its tab is tapped.
            vertical().padding(dp(10),0,dp(10),dp(10)).minHeight(screen.height);
            // The description block is left out when the detail field is empty.
            if(!storeJson.isEmpty("detail")) {
                add(new ValueMemoView(context, "店铺介绍：","")
                        .value(storeJson.s("detail"))
                        .lineSpacing(1.5f)
                        .hindTitle()
                        .showOnly());
            }
            add(new ValueTextView(context, "客房数量：")
                    .value(storeJson.s("room")));
            add(new ValueTextView(context, "大厅客位数量：")
                    .value(storeJson.s("place")));
            add(new ValueTextView(context, "停车详情：")
                    .value(storeJson.s("parking")));
            add(new ValueMemoView(context, "营业时间：","")
                    .value(storeTimes())
                    .showOnly()
                    .lineSpacing(1.5f)
                    .removeLine()
            );
        }
        /**
         * Joins each time group as its title, a line break, then open - close, with line breaks
         * between groups, in the map's key order; two groups give four lines. With no groups it
         * returns null.
         */
        private String storeTimes(){
            Map<Integer, TimeGroup> groups=Func.jsonToTime(storeJson.getJSONArray("times"));
            String result=null;
            for (Integer id:groups.keySet()){
                TimeGroup group=groups.get(id);
                Json json=group.value();
                result=(result==null?"":result+"\n")+json.s("title")+"\n"+json.s("open")+" - "+json.s("close");
            }
            return result;
        }

    }
}
