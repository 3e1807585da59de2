/*
 * A full-screen map page for picking an address. Once the listed permissions are granted, it
 * centers the map on the device's located position, or on a fixed coordinate pair if location
 * fails. A center pin is reverse-geocoded whenever the camera center changes, and the result fills
 * the floating address bubble and up to five nearby entries in the bottom list. Typing two or more
 * characters in the title search box shows up to ten suggestions in an overlay. Tapping a nearby
 * entry or a suggestion stores it in addressActive and moves the map, and the next geocode result
 * completes its province, district and area code. The confirm button passes addressResult to the
 * static onSelectResult callback and to setResult, then finishes.
 */
package com.map.library;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.attach.Call;
import android.support.attach.CallBack;
import android.support.attach.OnItemSelect;
import android.support.custom.TitleActivity;
import android.support.tool.Activity;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.Sys;
import android.support.ui.Ani;
import android.support.ui.EditText;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.Selector;
import android.support.ui.Style;
import android.support.ui.StyleRipple;
import android.support.ui.TextView;
import android.support.ui.icon.IconSearch;
import android.view.View;
import android.view.animation.Animation;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.sug.SuggestionSearch;

/**
 使用说明：弹出窗口地图选择地址，startActivity创建本页
 */
public class MapSelectActivity extends TitleActivity {
    public static final String AUTHOR = "jdoe";
    //构造变量
    public MapView mMapView = null;
    public BaiduMap mBaiduMap = null;
    public AddrWindows addrWindows = null;
    public LocationClient mLocationClient;
    /**
     * Static so that open can hand over the callback before the activity exists, since an Intent
     * cannot carry it; the confirm button invokes it.
     */
    public static Call<Map.AddressResult> onSelectResult;
    public SearchExpandLayout searchExpandLayout = null;
    public SuggestionSearch mSuggestionSearch;
    public RelativeLayout layoutmap;
    public ImageView icon;//中心点标记
    private LinearLayout layoutPoi;
    private GeoCoder mGeoCoder=null;
    /**
     * The address that confirm returns. It is replaced by the located position, by each
     * reverse-geocode result and by any entry the user taps. It stays null until one of these
     * arrives.
     */
    private Map.AddressResult addressResult=null;
    /**
     * A user-picked entry waiting to be completed. It is set on tap and consumed by the next
     * reverse-geocode result in showNowPosition, which copies the province into it, fills a
     * missing district or area code, and then resets it to null.
     */
    private Map.AddressResult addressActive=null;
    /**
     * While true, camera-center changes do not call showNowPosition; it is raised only around the
     * zoomToCenter calls that follow a user pick.
     */
    private boolean headTrigger=false;//防止触发
    public SearchLayout searchLayout;

    public RelativeLayout root;

    //打开地址选择页，选中结果通过onSelectResult回调并由setResult返回
    public static void open(Activity activity, Call<Map.AddressResult> onResult) {
        onSelectResult = onResult;
        activity.startActivity(new Intent(activity, MapSelectActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(false);
        setExitButton();
        titleLayout.back(-65281, Color.LIGHTPRESS);
        //配置头部
        titleLayout.layoutTitle.center(searchLayout=new SearchLayout(context), Pos.MATCH, 0, dp(10), 0, dp(10));
        titleLayout.layoutTitle.rightText("确定",dp(70)).size(sp(16)).onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no address yet, confirm calls no callback and sets no result, so the page
                // closes with Android's default canceled result.
                if(addressResult!=null) {
                    // Exceptions from the callback or from building the result intent are logged,
                    // and finish still runs afterwards.
                    try {
                        Map.log("返回地址：" + addressResult);
                        if(onSelectResult!=null) {
                            onSelectResult.run(addressResult);
                        }
                        // adCode is sent as a string, coordinates as doubles.
                        setResult(RESULT_OK, new Intent("address_result")
                                .putExtra("code", String.valueOf(addressResult.adCode))
                                .putExtra("lon", addressResult.longitude)
                                .putExtra("lat", addressResult.latitude)
                                .putExtra("province", addressResult.province)
                                .putExtra("city", addressResult.city)
                                .putExtra("district", addressResult.district)
                                .putExtra("address",addressResult.address));
                    } catch (Exception ex) {
                        Map.log("发起页已销毁！" + ex.getMessage());
                    }
                }
                finish();
            }
        });
        //构造基础view
        setContentView(root=new RelativeLayout(context));
        //地图层
        root.add(layoutmap = new RelativeLayout(context), new Pos(Pos.MATCH, Pos.MATCH));
        //检测权限
        getPermission(new String[]{Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE}, new Call<Boolean>() {
            @Override
            public void run(Boolean item) {
                // The map is built only if every listed permission is granted; on refusal a notice
                // is shown and the page closes.
                if (item) {
                    loadMap();
                } else {
                    show("请先授权位置权限！");
                    finish();
                }
            }
        });
    }

    /**
     * Creates the map view and the bottom nearby-address list, then asks Map.getLocation for the
     * device position. Both the success and the failure branch add the address bubble (hidden
     * until the first geocode result) and the my-position button, then call loadMapListener, so
     * the rest of the page starts the same way either way.
     */
    public void loadMap() {
        BaiduMapOptions options=new BaiduMapOptions();
        options.zoomControlsPosition(new Point(dp(5),dp(5)));
        options.logoPosition(LogoPosition.logoPostionRightTop);
        layoutmap.add(mMapView = new MapView(this,options), new Pos(Pos.MATCH, Pos.MATCH));
        mBaiduMap = mMapView.getMap();
        //地址栏
        root.add(layoutPoi=new LinearLayout(context).vertical().back(Color.WHITE),new Pos(Pos.MATCH,Pos.CONTENT).toBottom());
        Map.getLocation(context, new Call<Map.AddressResult>() {
            @Override
            public void run(final Map.AddressResult item) {
                // The located address can be returned right away, before any geocode result
                // arrives.
                addressResult=item;
                layoutmap.add(addrWindows = new AddrWindows(context,item.toString()), new Pos().toHCenter());
                addrWindows.visible(View.GONE);//基础隐藏
                layoutmap.add(new MyPositionView(context,item.latitude,item.longitude), new Pos().toRight().top(dp(20)));
                loadMapListener(item.latitude, item.longitude);
            }
        }, new OnItemSelect() {
            @Override
            public void run(View item, int index, String key, String value) {
                show("定位失败(" + value + ")");
                // On failure the bubble starts with the error key and value. The map falls back to
                // a fixed coordinate pair, which the my-position button also returns to.
                layoutmap.add(addrWindows = new AddrWindows(context,key+"("+value+")"), new Pos().toHCenter());
                addrWindows.visible(View.GONE);//基础隐藏
                layoutmap.add(new MyPositionView(context,39.91552570951688, 116.403847106168), new Pos().toRight().top(dp(20)));
                loadMapListener(39.91552570951688, 116.403847106168);
            }
        });
    }

    /**
     * 设置地图监听
     */
    public void loadMapListener(double lat, double lon) {
        // Centers first so the pin added next marks the starting point. The pin sits in a 50 by
        // 100 dp box centered on the map, and its 50 dp bottom padding draws the image in the
        // upper half, so the image's bottom edge meets the map center.
        Map.zoomToCenter(mBaiduMap, lat, lon);
        //创建icon
        layoutmap.add(icon = new ImageView(context).res(R.mipmap.icon_site).padding(0,0,0,dp(50)), new Pos(dp(50), dp(100)).toCenter());
        // The first reverse geocode runs directly for the starting point rather than waiting for a
        // camera change.
        showNowPosition(lat, lon);
        //摄像中心变化
        Map.getCameraCenter(mBaiduMap, new Call<LatLng>() {
            @Override
            public void run(LatLng latLng) {
                if(!headTrigger) {
                    showNowPosition(latLng.latitude, latLng.longitude);
                }
            }
        });
    }

    /**
     * Bounces the pin up 10 dp and back, 300 ms each way, then reverse-geocodes lat/lon through
     * Map.getAddress. The first callback handles the single address and the second handles the
     * list of nearby addresses.
     */
    private void showNowPosition(double lat, double lon) {
        icon.ani(new Ani().move(0, 0, 0, -dp(10)).inEnd().type(2).time(300).onEnd(new Call<Animation>() {
            @Override
            public void run(Animation item) {
                // Started from onEnd, so the return move begins only after the upward move has
                // finished.
                icon.ani(new Ani().move(0, 0, -dp(10), 0).type(6).time(300));
            }
        }));
        //展示adWindows
        Map.getAddress(mGeoCoder, lat, lon, new CallBack<Map.AddressResult, Map.AddressResult>() {
            @Override
            public Map.AddressResult run(Map.AddressResult item) {
                try{
                    // A pending user pick wins over the geocoded point: it keeps its own address
                    // text and coordinates, and only takes the geocoded province, plus the
                    // district and area code when its own are empty or below 1.
                    if(addressActive!=null) {
                        addressResult=addressActive;
                        //补偿头部（省/区）
                        addressResult.province=item.province;
                        if(addressResult.district==null||addressResult.district.equals("")) {
                            addressResult.district = item.district;
                        }
                        // For example, an adCode of 0 on a picked entry is below 1, so the
                        // geocoded area code replaces it; any positive code is kept.
                        if(addressResult.adCode<1) {
                            addressResult.adCode = item.adCode;
                        }
                        addressResult.trim();
                        // Cleared so that later camera moves go back to using plain geocode
                        // results.
                        addressActive=null;
                        Map.log("补偿位置："+addressResult);
                        addrWindows.visible(View.VISIBLE);
                        addrWindows.text.txt(addressResult.getAddress());
                        return null;
                    }
                    // Without a pending pick, each geocode result becomes the returned address.
                    addressResult=item;
                    addrWindows.visible(View.VISIBLE);
                    addrWindows.text.txt(addressResult.getAddress());
                }catch (Exception ex){
                    Map.log("获取附近地址错误："+ex.getMessage());
                }
                return item;
            }
        }, new Call<ArrayList<Map.AddressResult>>() {
            @Override
            public void run(ArrayList<Map.AddressResult> item) {
                // The list is rebuilt for every result. A null list leaves it empty, and at most
                // five entries are added because the child count is checked before each add.
                layoutPoi.removeAllViews();
                if(item!=null) {
                    for (Map.AddressResult a : item) {
                        if(layoutPoi.getChildCount()<5) {
                            layoutPoi.add(new PoiView(context,a));
                        }
                    }
                }
            }
        });
    }



    /**
     * The floating address bubble, made of a white rotated square as a pointer with a rounded text
     * box above it. Both top margins come from layoutmap's height at construction; for example,
     * with a 1000 px map the text's top margin is 500 px minus 125 dp, placing it above the map
     * center.
     */
    class AddrWindows extends RelativeLayout {
        public TextView text;
        public Panel panel;

        public AddrWindows(Context context, String address) {
            super(context);
            add(panel=new Panel(context).back(Color.WHITE).rotation(dp(45)), new Pos(dp(10), dp(10)).toHCenter().margin(dp(20), layoutmap.getHeight() / 2 - dp(70), dp(20), dp(20)));
            add(text = new TextView(context).txt(address).padding(dp(10)).toCenter().back(new Style(Color.WHITE).radius(dp(10))), new Pos(Pos.CONTENT, dp(60)).toHCenter().margin(dp(20), layoutmap.getHeight() / 2 - dp(125), dp(20), dp(20)));
            text.elevation(dp(10));
            panel.setZ(dp(10));
            alpha(0.8f);
        }
    }

    /**
     * Overlay for search suggestions. The constructor adds it over the whole root, so a tap
     * outside any item hides it and closes the keyboard. It is created once, and later searches
     * reuse it by making it visible again.
     */
    class SearchExpandLayout extends RelativeLayout {
        public LinearLayout layout;
        public SearchExpandLayout(Context context) {
            super(context);
            add(layout = new LinearLayout(context).vertical(), new Pos(Pos.MATCH, Pos.CONTENT).margin(dp(50), 0,dp(70), 0));
            layout.padding(0,dp(5),0,dp(5)).back(0xCCFFFFFF);
            root.add(onClick(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    visible(View.GONE);
                    Sys.closeInput(MapSelectActivity.this);
                }
            }),new Pos(Pos.MATCH,Pos.MATCH));
        }

        /**
         * Replaces the list with at most ten suggestions. sitges is iterated directly, so a null
         * list would throw.
         */
        public void load(ArrayList<Map.AddressResult> sitges){
            layout.removeAllViews();
            for(Map.AddressResult a:sitges){
                if(layout.getChildCount()<10) {
                    layout.add(new ItemView(context,a));
                }
            }
        }

        class ItemView extends TextView{
            public Map.AddressResult item;
            public ItemView(Context context,final Map.AddressResult item) {
                super(context);
                this.item=item;
                // Each row shows the district followed by the address.
                padding(dp(5)).back(0,0x11000000)
                        .txt(item.district+item.address);
                // A tap makes the entry both the pending pick and the current result, updates the
                // bubble, and moves the map with headTrigger raised. It then hides the overlay,
                // closes the keyboard and clears the search box; clearing fires the text listener
                // with fewer than two characters, which only hides the overlay again.
                onClick(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        headTrigger=true;
                        addressActive=item;
                        addressResult=item;
                        addrWindows.text.txt(item.getAddress());
                        Map.zoomToCenter(mBaiduMap,ItemView.this.item.latitude,ItemView.this.item.longitude);
                        headTrigger=false;
                        SearchExpandLayout.this.visible(View.GONE);
                        Sys.closeInput(MapSelectActivity.this);
                        searchLayout.edit.txt("");
                    }
                });
            }
        }
    }

    class SearchLayout extends LinearLayout {
        public EditText edit;

        public SearchLayout(Context context) {
            super(context);
            add(new ImageView(context).res(new IconSearch(dp(2.3f), Color.GRAY)).padding(dp(8)), new Poi(dp(30), dp(30)));
            add(edit = new EditText(context).back(0).padding(0).toVCenter(),new Poi(Pos.MATCH,dp(30)));
            edit.hint("搜索当前位置附近地址");
            back(new Style(0x11000000).radius(dp(15)));
            edit.onChange(new EditText.CallTextChanged() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Fewer than two non-blank characters hide any open suggestions and skip the
                    // search; for example, " a" trims to one character.
                    if(s.toString().trim().length()<2){
                        if(searchExpandLayout!=null) {
                            searchExpandLayout.visible(View.GONE);
                        }
                        return;
                    }
                    // The search is scoped to the current address's city and district when there
                    // is one; otherwise both are passed as null.
                    Map.searchAddress(mSuggestionSearch, s.toString(), addressResult ==null?null:addressResult.city, addressResult !=null? addressResult.district:null, new Call<ArrayList<Map.AddressResult>>() {
                        @Override
                        public void run(ArrayList<Map.AddressResult> addressResults) {
                            // Suggestions replace the nearby list so the two never show at once,
                            // and the overlay is created only on the first result.
                            layoutPoi.removeAllViews();
                            if(searchExpandLayout==null){
                                 searchExpandLayout=new SearchExpandLayout(context);
                            }else{
                                 searchExpandLayout.visible(View.VISIBLE);
                            }
                            searchExpandLayout.load(addressResults);
                        }
                    });
                }
            });

        }
    }

    //poi view
    class PoiView extends LinearLayout{
        /**
         * A nearby-address row. A tap clears the list and, like a suggestion tap, marks the entry
         * as the pending pick and the current result before moving the map.
         */
        public PoiView(Context context, final Map.AddressResult result) {
            super(context);
            vertical();
            add(new TextView(context).txt(result.address).padding(dp(15),dp(15),dp(15),dp(15)));
            add(new Panel(context).back(Color.LINE),new Poi(Pos.MATCH,1));
            back(new StyleRipple(Color.PRESS)).onClick(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutPoi.removeAllViews();
                    headTrigger=true;
                    addressActive=result;
                    addressResult=result;
                    addrWindows.text.txt(result.getAddress());
                    Map.zoomToCenter(mBaiduMap,result.latitude,result.longitude);
                    headTrigger=false;
                }
            });
        }
    }

    //我的位置
    class MyPositionView extends RelativeLayout{
        public ImageView icon;
        public double lat;
        public double lon;
        /**
         * A button that recenters the map on the coordinates given at construction: either the
         * located point or the fallback pair.
         */
        public MyPositionView(Context context,double lat,double lon) {
            super(context);
            this.lat=lat;
            this.lon=lon;
            add(icon=new ImageView(context).res(R.mipmap.icon_my_position_w),new Pos(dp(40),dp(40)));
            icon.padding(dp(9)).back(new Selector(0x44000000,0x66000000,dp(5)));
            padding(dp(10)).alpha(0.8f).onClick(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map.zoomToCenter(mBaiduMap,lat,lon);
                }
            });
        }
    }


    //onResume调用onResume函数。
    @Override
    protected void onResume() {
        super.onResume();
        // mMapView exists only after the permissions are granted, so each lifecycle forward checks
        // it for null.
        if(mMapView!=null) {
            mMapView.onResume();
        }
    }

    //onPause调用onPause函数。
    @Override
    protected void onPause() {
        super.onPause();
        if(mMapView!=null) {
            mMapView.onPause();
        }
    }

    //onDestroy调用onDestroy函数。
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each resource is released only if it was created. The map view is destroyed last, after
        // the map's location display has been turned off.
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }

        if(mGeoCoder!=null){
            mGeoCoder.destroy();
        }
        if (null != mLocationClient) {
            mLocationClient.stop();
        }
        if(mBaiduMap!=null){
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }
}
