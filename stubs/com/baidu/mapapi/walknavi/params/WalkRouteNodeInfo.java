package com.baidu.mapapi.walknavi.params;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu walk navigation SDK's WalkRouteNodeInfo. */
public class WalkRouteNodeInfo {
    public LatLng location;

    public void setLocation(LatLng location) {
        this.location = location;
    }
}
