package com.baidu.mapapi.walknavi;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.baidu.Stub;
import com.baidu.mapapi.walknavi.adapter.IWEngineInitListener;
import com.baidu.mapapi.walknavi.adapter.IWNaviStatusListener;
import com.baidu.mapapi.walknavi.adapter.IWRoutePlanListener;
import com.baidu.mapapi.walknavi.adapter.IWTTSPlayer;
import com.baidu.mapapi.walknavi.model.WalkNaviDisplayOption;
import com.baidu.mapapi.walknavi.params.WalkNaviLaunchParam;
import com.baidu.platform.comapi.walknavi.WalkNaviModeSwitchListener;

/**
 * Stand-in for the Baidu walk navigation SDK's WalkNavigateHelper (not served; native). Plans a straight route
 * between the two points it is given, reports to the registered listeners on the main looper, and shows the
 * route as text in place of the guidance map.
 */
public class WalkNavigateHelper {
    private static final WalkNavigateHelper instance = new WalkNavigateHelper();
    /** Length of the planned route in metres, -1 for none. */
    public double distance = -1;
    public int mode;
    private IWNaviStatusListener statusListener;
    private IWTTSPlayer tts;

    public static WalkNavigateHelper getInstance() {
        return instance;
    }

    public void initNaviEngine(Activity activity, IWEngineInitListener listener) {
        Stub.post(listener::engineInitSuccess);
    }

    public void unInitNaviEngine() {
        distance = -1;
    }

    public void routePlanWithRouteNode(WalkNaviLaunchParam param, IWRoutePlanListener listener) {
        listener.onRoutePlanStart();
        mode = param.mode;
        distance = Stub.distance(param.start.location.latitude, param.start.location.longitude, param.end.location.latitude, param.end.location.longitude);
        Stub.post(listener::onRoutePlanSuccess);
    }

    public void setWalkNaviDisplayOption(WalkNaviDisplayOption option) {
    }

    public View onCreate(Activity activity) {
        TextView view = new TextView(activity);
        view.setText("步行导航 全程约" + Math.round(distance) + "米");
        return view;
    }

    public void setWalkNaviStatusListener(IWNaviStatusListener listener) {
        statusListener = listener;
    }

    public void switchWalkNaviMode(Activity activity, int mode, WalkNaviModeSwitchListener listener) {
        this.mode = mode;
    }

    public void setTTsPlayer(IWTTSPlayer player) {
        tts = player;
    }

    public boolean startWalkNavi(Activity activity) {
        if (distance < 0) return false;
        if (tts != null) tts.playTTSText("开始步行导航，全程约" + Math.round(distance) + "米", false);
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
