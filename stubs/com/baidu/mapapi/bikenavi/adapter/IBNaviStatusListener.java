package com.baidu.mapapi.bikenavi.adapter;

/** Stand-in for the Baidu bike navigation SDK's IBNaviStatusListener. */
public interface IBNaviStatusListener {
    void onNaviExit();
}
