package com.baidu.mapapi.map;

import android.view.View;

/** Stand-in for the Baidu Map SDK's BitmapDescriptor: keeps the view a marker icon was made from. */
public class BitmapDescriptor {
    public final View view;

    BitmapDescriptor(View view) {
        this.view = view;
    }
}
