package com.baidu.mapapi.bikenavi.adapter;

/** Stand-in for the Baidu bike navigation SDK's IBTTSPlayer. */
public interface IBTTSPlayer {
    int playTTSText(String text, boolean isQueue);
}
