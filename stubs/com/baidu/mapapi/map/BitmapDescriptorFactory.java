package com.baidu.mapapi.map;

import android.view.View;

/** Stand-in for the Baidu Map SDK's BitmapDescriptorFactory. */
public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(view);
    }
}
