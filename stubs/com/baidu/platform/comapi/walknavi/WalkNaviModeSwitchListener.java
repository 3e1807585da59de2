package com.baidu.platform.comapi.walknavi;

/** Stand-in for the Baidu walk navigation SDK's WalkNaviModeSwitchListener (passed through, never called). */
public interface WalkNaviModeSwitchListener {
}
