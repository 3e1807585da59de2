/*
 * Shows a read-only map centered on a latitude, longitude and address that open passes as intent
 * extras. After the listed permissions are granted, loadMap creates the map and centers it. After
 * the map view's first layout pass, it draws two markers at the same point: a small ringed dot and
 * a speech-bubble view holding the address text. Refusing the permissions closes the page.
 */
package com.map.library;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.attach.Call;
import android.support.custom.Res;
import android.support.custom.TitleActivity;
import android.support.tool.Activity;
import android.support.tool.Color;
import android.support.ui.LinearLayout;
import android.support.ui.Panel;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.Style;
import android.support.ui.TextView;
import android.view.View;
import android.view.ViewTreeObserver;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

/**
 弹出展示指定位置的地图界面
 */

public class MapShowActivity extends TitleActivity {
    public static final String AUTHOR="jdoe";
    public RelativeLayout root,layoutMap;
    public MapView mapView;
    public BaiduMap baiduMap;

    //打开位置展示页，经纬度和地址通过Intent传入
    public static void open(Activity activity,double lat,double lon,String address) {
        // Extras are keyed lat, lon and address, the same keys that loadMap reads back.
        activity.startActivity(new Intent(activity.context, MapShowActivity.class)
                .putExtra("lat",lat).putExtra("lon",lon).putExtra("address",address));
    }

    @Override
    public void initOnCreate() {
        fullScreen();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setExitButton().setTitle("查看位置");
        //配置头部
        titleLayout.back(-65281, Color.LIGHTPRESS);
        //root
        setContentView(root=new RelativeLayout(context));
        root.add(layoutMap=new RelativeLayout(context),new Pos(Pos.MATCH,Pos.MATCH));
        //请求权限
        getPermission(new String[]{Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE}, new Call<Boolean>() {
            @Override
            public void run(Boolean item) {
                if(item) {
                    loadMap(savedInstanceState);
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Missing coordinate extras default to 0. Drawing the markers waits for the map view's first
     * global layout, and the listener removes itself on its first call so the markers are added
     * only once.
     */
    public void loadMap(Bundle savedInstanceState) {
        layoutMap.add(mapView=new MapView(context),new Pos(Pos.MATCH,Pos.MATCH));
        baiduMap=mapView.getMap();
        Map.zoomToCenter(baiduMap,getIntentDouble("lat",0),getIntentDouble("lon",0));
        mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                showPosition(Res.DeepYellow,getIntentDouble("lat",0),getIntentDouble("lon",0),new MapUserView(context,Res.DeepYellow,getIntentString("address")));
            }
        });
    }

    /**
     * Both markers are images built by Map.createIcon from views and placed at the same
     * coordinates. The dot is a 12 dp circle in the given color with a 1 dp white outline, and the
     * bubble view is drawn on top of it.
     */
    public void showPosition(int color,double lat,double lon,View view){
        //圈
        Map.createMarker(baiduMap,lat,lon,Map.createIcon(new RelativeLayout(context)
                        .add(new Panel(context).back(new Style(color).stroke(dp(1), Color.WHITE).radius(dp(10))),new Pos(dp(12),dp(12)))));
        //气泡
        Map.createMarker(baiduMap,lat,lon,Map.createIcon(view));

    }

    //onResume调用onResume函数。
    @Override
    protected void onResume() {
        super.onResume();
        // mapView exists only after the permissions are granted, so each lifecycle forward checks
        // it for null.
        if(mapView!=null) {
            mapView.onResume();
        }
    }

    //onPause调用onPause函数。
    @Override
    protected void onPause() {
        super.onPause();
        if(mapView!=null) {
            mapView.onPause();
        }
    }

    //onDestroy调用onDestroy函数。
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    /**
     * Bubble body showing the address in white 12 sp text, limited to 300 dp wide.
     */
    class MapUserView extends MapPointView {

        public MapUserView(Context context, int color, String address) {
            super(context,color);
            layout.padding(dp(5)).vertical();
            layout.add(new TextView(context).color(Color.WHITE).maxWidth(dp(300)).size(sp(12)).txt(address));
        }
    }

    /**
     * A rounded colored box raised 10 dp from the bottom, with a 10 dp square rotated 45 degrees
     * centered below it as the bubble's pointer; the 10 dp bottom padding leaves room for that
     * pointer.
     */
    class MapPointView extends RelativeLayout{
        public LinearLayout layout;

        public MapPointView(Context context,int color) {
            super(context);
            padding(0,0,0,dp(10));
            add(layout=new LinearLayout(context).back(new Style(color).radius(dp(5))),new Pos().bottom(dp(10)));
            add(new RelativeLayout(context)
                    .add(new Panel(context).back(color).rotation(45),new Pos(dp(10),dp(10)).margin(dp(5),-dp(5),dp(5),dp(5))),
                    new Pos().toBottom().toHCenter());
        }
    }
}
