package com.baidu.navisdk.adapter;

/** Stand-in for the Baidu car navigation SDK's BaiduNaviManagerFactory (not served; native). */
public class BaiduNaviManagerFactory {
    private static final IBaiduNaviManager navi = new IBaiduNaviManager();
    private static final IBNTTSManager tts = new IBNTTSManager();
    private static final IBNRoutePlanManager plan = new IBNRoutePlanManager();
    private static final IBNRouteGuideManager guide = new IBNRouteGuideManager();

    public static IBaiduNaviManager getBaiduNaviManager() {
        return navi;
    }

    public static IBNTTSManager getTTSManager() {
        return tts;
    }

    public static IBNRoutePlanManager getRoutePlanManager() {
        return plan;
    }

    public static IBNRouteGuideManager getRouteGuideManager() {
        return guide;
    }
}
