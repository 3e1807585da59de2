/*
 * Runs walking navigation in a screen of its own. open locates the user, passes the located point
 * and the given coordinates to Map.initNaviWalkRoutePlan, and starts this activity from the
 * Runnable. onCreate sets a display option on the helper, builds the layout around the helper's
 * view, and attaches a status listener that carries out mode changes and logs exit. It also
 * attaches a voice callback that only logs, then starts guidance. Resume, pause and destroy are
 * forwarded to the same helper.
 */
package com.map.library;

import android.content.Intent;
import android.os.Bundle;
import android.support.attach.Call;
import android.support.tool.Activity;
import android.support.ui.LinearLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.walknavi.WalkNavigateHelper;
import com.baidu.mapapi.walknavi.adapter.IWNaviStatusListener;
import com.baidu.mapapi.walknavi.adapter.IWTTSPlayer;
import com.baidu.mapapi.walknavi.model.WalkNaviDisplayOption;
import com.baidu.platform.comapi.walknavi.WalkNaviModeSwitchListener;

//步行 导航
public class MapNaviWalkActivity extends Activity {
    protected LinearLayout root;//根
    /**
     * Shared instance from WalkNavigateHelper.getInstance, set in onCreate and cleared in
     * onDestroy, so the other lifecycle calls need onCreate to have run.
     */
    protected WalkNavigateHelper walkNavigateHelper;//导航
    
    //打开导航
    public static void open(final Activity activity, final double latitude, final double longitude) {
        Map.getLocation(activity, new Call<Map.AddressResult>() {
            @Override
            public void run(Map.AddressResult result) {
                // Origin is the located position and destination is the caller's coordinates.
                Map.initNaviWalkRoutePlan(activity, new LatLng(result.latitude, result.longitude), new LatLng(latitude, longitude), new Runnable() {
                    @Override
                    public void run() {
                        activity.startActivity(new Intent(activity, MapNaviWalkActivity.class));
                    }
                });
            }
        });
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity.fullScreen(this, false);
        walkNavigateHelper = WalkNavigateHelper.getInstance();
        //实景AR
        WalkNaviDisplayOption option = new WalkNaviDisplayOption().showImageToAr_2(false);
        // The option is set on the helper before its onCreate builds the navigation view.
        walkNavigateHelper.setWalkNaviDisplayOption(option);
        setContentView(root = new LinearLayout(context).vertical().back(0xfff0f3fa));
        root.add(new Panel(context), new Poi(Pos.MATCH, getStatusBarHeight()));
        // The navigation view fills the space below a spacer as tall as the status bar.
        root.add(walkNavigateHelper.onCreate(this), new Poi(Pos.MATCH, Pos.MATCH));
        walkNavigateHelper.setWalkNaviStatusListener(new IWNaviStatusListener() {
            @Override
            public void onWalkNaviModeChange(int mode, WalkNaviModeSwitchListener listener) {
                Map.log("步行导航状态切换=" + mode);
                // Every requested mode is passed straight back to switchWalkNaviMode with this
                // activity and the listener the SDK supplied, so no request is refused here.
                walkNavigateHelper.switchWalkNaviMode(MapNaviWalkActivity.this, mode, listener);
            }
            
            @Override
            public void onNaviExit() {//导航结束
                Map.log("步行导航结束");
            }
        });
        walkNavigateHelper.setTTsPlayer(new IWTTSPlayer() {
            @Override
            public int playTTSText(String text, boolean isQueue) {
                Map.log("步行导航语音文本=" + text);//语音播报文字
                // Prompt text is only logged, and the method returns 0.
                return 0;
            }
        });
        // The start result is logged but not checked.
        Map.log("步行导航启动结果：" + walkNavigateHelper.startWalkNavi(this));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        walkNavigateHelper.quit();
        // Guidance is stopped and the reference is dropped after the framework destroy call.
        walkNavigateHelper = null;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        walkNavigateHelper.resume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        walkNavigateHelper.pause();
    }
    
}
