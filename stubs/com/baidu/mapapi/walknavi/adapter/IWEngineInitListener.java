package com.baidu.mapapi.walknavi.adapter;

/** Stand-in for the Baidu walk navigation SDK's IWEngineInitListener. */
public interface IWEngineInitListener {
    void engineInitSuccess();

    void engineInitFail();
}
