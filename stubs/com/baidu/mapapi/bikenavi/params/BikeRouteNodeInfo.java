package com.baidu.mapapi.bikenavi.params;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu bike navigation SDK's BikeRouteNodeInfo. */
public class BikeRouteNodeInfo {
    public LatLng location;

    public void setLocation(LatLng location) {
        this.location = location;
    }
}
