/*
 * Runs cycling turn-by-turn navigation in a screen of its own. open first asks Map for the current
 * position, then passes that point and the given coordinates to Map.initNaviBikeRoutePlan, and
 * starts this activity from the Runnable it hands over. onCreate builds the layout around the view
 * the helper creates, attaches exit and voice callbacks that only log, and starts guidance. The
 * lifecycle overrides forward resume, pause and destroy to the same helper.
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

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.bikenavi.adapter.IBNaviStatusListener;
import com.baidu.mapapi.bikenavi.adapter.IBTTSPlayer;
import com.baidu.mapapi.model.LatLng;

//骑行 导航
public class MapNaviBikeActivity extends Activity {
    protected LinearLayout root;//根
    /**
     * Shared instance from BikeNavigateHelper.getInstance, set in onCreate and cleared in
     * onDestroy, so resume and pause rely on onCreate having run first.
     */
    protected BikeNavigateHelper bikeNavigateHelper;//导航
    
    //打开导航
    public static void open(final Activity activity, final double latitude, final double longitude) {
        Map.getLocation(activity, new Call<Map.AddressResult>() {
            @Override
            public void run(Map.AddressResult result) {
                // Origin is the located position and destination is the caller's coordinates, in
                // that order.
                Map.initNaviBikeRoutePlan(activity, new LatLng(result.latitude, result.longitude), new LatLng(latitude, longitude), new Runnable() {
                    @Override
                    public void run() {
                        activity.startActivity(new Intent(activity, MapNaviBikeActivity.class));
                    }
                });
            }
        });
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(false);
        bikeNavigateHelper = BikeNavigateHelper.getInstance();
        setContentView(root = new LinearLayout(context).vertical().back(0xfff0f3fa));
        // A spacer as tall as the status bar goes on top, and the navigation view below it fills
        // the rest of the vertical layout.
        root.add(new Panel(context), new Poi(Pos.MATCH, getStatusBarHeight()));
        root.add(bikeNavigateHelper.onCreate(this), new Poi(Pos.MATCH, Pos.MATCH));
        // Both callbacks are registered before startBikeNavi, so events from the very start of
        // guidance reach them.
        bikeNavigateHelper.setBikeNaviStatusListener(new IBNaviStatusListener() {
            @Override
            public void onNaviExit() {//导航结束
                Map.log("骑行导航结束");
            }
        });
        bikeNavigateHelper.setTTsPlayer(new IBTTSPlayer() {
            @Override
            public int playTTSText(String text, boolean isQueue) {
                Map.log("骑行导航语音文本=" + text);//语音播报文字
                // Prompt text is only written to the log, and the method returns 0.
                return 0;
            }
        });
        // The start result is logged but not checked.
        Map.log("骑行导航启动结果：" + bikeNavigateHelper.startBikeNavi(this));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guidance is stopped and the reference is dropped, so this finished activity no longer
        // holds the helper.
        bikeNavigateHelper.quit();
        bikeNavigateHelper = null;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        bikeNavigateHelper.resume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        bikeNavigateHelper.pause();
    }
    
}
