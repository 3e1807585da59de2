/*
 * Shows the user, the store and, when a worker is assigned, the worker on a Baidu map. The camera
 * is framed over all points at once. Each point's markers are added later, when its logo bitmap
 * arrives, so markers can appear in any order.
 */
package com.braviria.library.order.detail;

import android.support.custom.ext;
import android.support.tool.ArrayList;
import android.support.tool.Json;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.map.library.Map;
import com.braviria.library.order.detail.map.MapPointView;
import com.braviria.library.order.detail.map.MapStoreView;
import com.braviria.library.order.detail.map.MapUserView;
import com.braviria.library.order.detail.map.MapWorkerView;
import com.braviria.library.project.ProjectActivity;

public class OrderDetailMapView extends RelativeLayout {

    public LatLngBounds.Builder rectBuilder;
    public MapView mapView;
    public BaiduMap baiduMap;


    public OrderDetailMapView(ProjectActivity activity, Json json, int drawerTopHeight) {
        super(activity);

        add(mapView = new MapView(context), new Pos(Pos.MATCH, Pos.MATCH));
        baiduMap = mapView.getMap();

        ArrayList<LatLng> positionList = new ArrayList<>();
        positionList.add(new LatLng(json.d("userLat"), json.d("userLon")));
        positionList.add(new LatLng(json.d("storeLat"), json.d("storeLon")));

        // A worker id above zero adds the third point, and the same test gates the worker markers
        // below.
        if (json.i("worker") > 0) {
            positionList.add(new LatLng(json.d("workerLat"), json.d("workerLon")));
        }

        // The bottom padding keeps the points above the drawer: with drawerTopHeight 360, 50dp as
        // 150px and a 72px status bar, 138px is reserved.
        Map.moveCameraRect(baiduMap, rectBuilder, positionList, 0, 0, 0, drawerTopHeight - dp(50) - activity.getStatusBarHeight());

        // Each info view uses its point's color with the alpha lowered from 0xFF to 0xAA.
        ext.getBitmapFromUrl(context, json.s("userLogo"), bitmap -> showPosition(json.d("userLat"), json.d("userLon"), 0xFFFE8333, new MapUserView(context, json, 0xAAFE8333, bitmap)));

        ext.getBitmapFromUrl(context, json.s("storeLogo"), bitmap -> showPosition(json.d("storeLat"), json.d("storeLon"), 0xFF07C1B0, new MapStoreView(context, json, 0xAA07C1B0, bitmap)));

        if (json.i("worker") > 0) {
            ext.getBitmapFromUrl(context, json.s("workerLogo"), bitmap -> showPosition(json.d("workerLat"), json.d("workerLon"), 0xFFFD4885, new MapWorkerView(context, json, 0xAAFD4885, bitmap)));
        }

    }

    /**
     * 在地图上添加位置点和信息标记
     */
    public void showPosition(double latitude, double longitude, int pointColor, View infoView) {
        // Two markers share each coordinate: a colored dot, and the info view rendered to an icon.
        Map.createMarker(baiduMap, latitude, longitude, Map.createIcon(new MapPointView(context, pointColor)));
        Map.createMarker(baiduMap, latitude, longitude, Map.createIcon(infoView));
    }

    /**
     * The Baidu MapView needs these lifecycle calls, and the owning activity forwards them here.
     */
    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    public void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
    }


}
