package com.baidu.mapapi.bikenavi.params;

/** Stand-in for the Baidu bike navigation SDK's BikeNaviLaunchParam. */
public class BikeNaviLaunchParam {
    public BikeRouteNodeInfo start, end;

    public BikeNaviLaunchParam startNodeInfo(BikeRouteNodeInfo start) {
        this.start = start;
        return this;
    }

    public BikeNaviLaunchParam endNodeInfo(BikeRouteNodeInfo end) {
        this.end = end;
        return this;
    }
}
