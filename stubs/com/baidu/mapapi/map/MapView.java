package com.baidu.mapapi.map;

import android.content.Context;
import android.view.View;

/** Stand-in for the Baidu Map SDK's MapView (not served; native renderer): a plain View holding its BaiduMap. */
public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.listener = null;
    }
}
