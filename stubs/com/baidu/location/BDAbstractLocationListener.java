package com.baidu.location;

/** Stand-in for the Baidu Location SDK's BDAbstractLocationListener. */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
