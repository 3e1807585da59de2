package com.baidu.mapapi.walknavi.model;

/** Stand-in for the Baidu walk navigation SDK's WalkNaviDisplayOption (the stand-in has no AR view). */
public class WalkNaviDisplayOption {
    public WalkNaviDisplayOption showImageToAr_2(boolean show) {
        return this;
    }
}
