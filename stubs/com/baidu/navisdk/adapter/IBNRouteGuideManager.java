package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.baidu.navisdk.adapter.struct.BNGuideConfig;

/**
 * Stand-in for the Baidu car navigation SDK's IBNRouteGuideManager: the guidance view is the planned route as
 * text; on start it reports day mode, and a tap on it ends guidance (onNaviGuideEnd), as the SDK's close button.
 */
public class IBNRouteGuideManager {
    private IBNaviListener listener;

    public View onCreate(Activity activity, BNGuideConfig config) {
        IBNRoutePlanManager plan = BaiduNaviManagerFactory.getRoutePlanManager();
        StringBuilder text = new StringBuilder("驾车导航");
        for (BNRoutePlanNode node : plan.nodes) text.append(" → ").append(node.name);
        text.append(" 全程约").append(Math.round(plan.distance)).append("米");
        TextView view = new TextView(activity);
        view.setText(text);
        view.setOnClickListener(v -> {
            if (listener != null) listener.onNaviGuideEnd();
        });
        return view;
    }

    public void setNaviListener(IBNaviListener listener) {
        this.listener = listener;
    }

    public void onStart() {
        if (listener != null) listener.onDayNightChanged(IBNaviListener.DayNightMode.DAY);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy(boolean isDestroy) {
        listener = null;
    }
}
