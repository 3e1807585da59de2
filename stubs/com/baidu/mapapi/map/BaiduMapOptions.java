package com.baidu.mapapi.map;

import android.graphics.Point;

/** Stand-in for the Baidu Map SDK's BaiduMapOptions: the stand-in MapView draws no controls or logo. */
public class BaiduMapOptions {
    public BaiduMapOptions zoomControlsPosition(Point point) {
        return this;
    }

    public BaiduMapOptions logoPosition(LogoPosition position) {
        return this;
    }
}
