package com.baidu.mapapi.walknavi.adapter;

/** Stand-in for the Baidu walk navigation SDK's IWTTSPlayer. */
public interface IWTTSPlayer {
    int playTTSText(String text, boolean isQueue);
}
