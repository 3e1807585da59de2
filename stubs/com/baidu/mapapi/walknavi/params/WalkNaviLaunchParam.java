package com.baidu.mapapi.walknavi.params;

/** Stand-in for the Baidu walk navigation SDK's WalkNaviLaunchParam. */
public class WalkNaviLaunchParam {
    public WalkRouteNodeInfo start, end;
    public int mode;

    public WalkNaviLaunchParam startNodeInfo(WalkRouteNodeInfo start) {
        this.start = start;
        return this;
    }

    public WalkNaviLaunchParam endNodeInfo(WalkRouteNodeInfo end) {
        this.end = end;
        return this;
    }

    public void extraNaviMode(int mode) {
        this.mode = mode;
    }
}
