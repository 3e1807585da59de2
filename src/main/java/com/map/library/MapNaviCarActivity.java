/*
 * Runs car navigation inside a fragment activity built around the route guide manager's view. open
 * locates the user, builds one navigation node from the located latitude, longitude and address
 * and another from the caller's arguments, and passes both to Map.initNaviCarRoutePlan with a
 * Runnable that starts this activity. onCreate gets the manager from the factory, creates its view
 * with a full-screen flag in the config, and registers a listener that switches full screen with
 * day and night mode and closes the screen when guidance ends. Each lifecycle callback is
 * forwarded to the manager after the framework call.
 */
package com.map.library;

import android.content.Intent;
import android.os.Bundle;
import android.support.attach.Call;
import android.support.custom.ext;
import android.support.tool.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRouteGuideManager;
import com.baidu.navisdk.adapter.IBNaviListener;
import com.baidu.navisdk.adapter.struct.BNGuideConfig;

//开车 导航
public class MapNaviCarActivity extends FragmentActivity {
    /**
     * Set in onCreate, used by every lifecycle override, and set to null in onDestroy.
     */
    public IBNRouteGuideManager mRouteGuideManager;
    
    //打开导航
    public static void open(final Activity activity, final double latitude, final double longitude, final String address) {
        Map.getLocation(activity, new Call<Map.AddressResult>() {
            @Override
            public void run(Map.AddressResult result) {
                // The Runnable comes first, then the origin node, then the destination node; this
                // order differs from the bike and walk planners.
                Map.initNaviCarRoutePlan(new Runnable() {
                    @Override
                    public void run() {
                        activity.startActivity(new Intent(activity, MapNaviCarActivity.class));
                    }
                }, Map.naviNode(result.latitude, result.longitude, result.address), Map.naviNode(latitude, longitude, address));
            }
        });
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRouteGuideManager = BaiduNaviManagerFactory.getRouteGuideManager();
        //设置导航界面是否全屏
        Bundle bundle = new Bundle();
        // The flag is whatever Activity.fullScreen returns when asked to turn full screen on for
        // this activity.
        bundle.putBoolean("is_support_full_screen", Activity.fullScreen(this, true));
        BNGuideConfig config = new BNGuideConfig.Builder().params(bundle).build();
        View view = mRouteGuideManager.onCreate(this, config);
        setContentView(view);
        BaiduNaviManagerFactory.getRouteGuideManager().setNaviListener(new IBNaviListener() {
            @Override
            public void onDayNightChanged(DayNightMode dayNightMode) {
                //根据导航的日夜模式调整全屏
                if (dayNightMode == DayNightMode.DAY) {
                    Activity.fullScreen(MapNaviCarActivity.this, false);
                } else {
                    Activity.fullScreen(MapNaviCarActivity.this, true);
                }
            }
            
            @Override
            public void onNaviGuideEnd() {//点击导航的关闭
                ext.log("点击退出");
                // Finishing the activity leads to onDestroy, which releases the manager.
                finish();
            }
        });
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        mRouteGuideManager.onStart();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        mRouteGuideManager.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        mRouteGuideManager.onPause();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        mRouteGuideManager.onStop();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRouteGuideManager.onDestroy(false);
        // The manager is destroyed before the field is cleared.
        mRouteGuideManager = null;
    }
    
}
