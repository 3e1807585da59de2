package com.baidu.mapapi.bikenavi;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.baidu.Stub;
import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener;
import com.baidu.mapapi.bikenavi.adapter.IBNaviStatusListener;
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener;
import com.baidu.mapapi.bikenavi.adapter.IBTTSPlayer;
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam;

/**
 * Stand-in for the Baidu bike navigation SDK's BikeNavigateHelper (not served; native). Plans a straight route
 * between the two points it is given, reports to the registered listeners on the main looper, and shows the
 * route as text in place of the guidance map.
 */
public class BikeNavigateHelper {
    private static final BikeNavigateHelper instance = new BikeNavigateHelper();
    /** Length of the planned route in metres, -1 for none. */
    public double distance = -1;
    private IBNaviStatusListener statusListener;
    private IBTTSPlayer tts;

    public static BikeNavigateHelper getInstance() {
        return instance;
    }

    public void initNaviEngine(Activity activity, IBEngineInitListener listener) {
        Stub.post(listener::engineInitSuccess);
    }

    public void unInitNaviEngine() {
        distance = -1;
    }

    public void routePlanWithRouteNode(BikeNaviLaunchParam param, IBRoutePlanListener listener) {
        listener.onRoutePlanStart();
        distance = Stub.distance(param.start.location.latitude, param.start.location.longitude, param.end.location.latitude, param.end.location.longitude);
        Stub.post(listener::onRoutePlanSuccess);
    }

    public View onCreate(Activity activity) {
        TextView view = new TextView(activity);
        view.setText("骑行导航 全程约" + Math.round(distance) + "米");
        return view;
    }

    public void setBikeNaviStatusListener(IBNaviStatusListener listener) {
        statusListener = listener;
    }

    public void setTTsPlayer(IBTTSPlayer player) {
        tts = player;
    }

    public boolean startBikeNavi(Activity activity) {
        if (distance < 0) return false;
        if (tts != null) tts.playTTSText("开始骑行导航，全程约" + Math.round(distance) + "米", false);
        return true;
    }

    public void quit() {
        if (statusListener != null) statusListener.onNaviExit();
        statusListener = null;
        tts = null;
    }

    public void resume() {
    }

    public void pause() {
    }
}
