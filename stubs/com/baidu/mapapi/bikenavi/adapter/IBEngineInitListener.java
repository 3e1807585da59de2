package com.baidu.mapapi.bikenavi.adapter;

/** Stand-in for the Baidu bike navigation SDK's IBEngineInitListener. */
public interface IBEngineInitListener {
    void engineInitSuccess();

    void engineInitFail();
}
