package com.baidu.navisdk.adapter;

import android.os.Bundle;
import android.os.Handler;

import com.baidu.Stub;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu car navigation SDK's IBNRoutePlanManager: plans a straight route through the nodes and
 * sends the SDK's messages to the handler: 1000 start, then 1002 success and 8000 ready (1003 fail for under two nodes).
 */
public class IBNRoutePlanManager {
    public final List<BNRoutePlanNode> nodes = new ArrayList<>();
    /** Length of the planned route in metres. */
    public double distance;

    public void routePlan(List<BNRoutePlanNode> list, int preference, Bundle extra, Handler handler) {
        handler.sendEmptyMessage(1000);
        nodes.clear();
        distance = 0;
        if (list.size() < 2) {
            handler.sendEmptyMessage(1003);
            return;
        }
        nodes.addAll(list);
        for (int i = 1; i < list.size(); i++)
            distance += Stub.distance(list.get(i - 1).latitude, list.get(i - 1).longitude, list.get(i).latitude, list.get(i).longitude);
        handler.sendEmptyMessage(1002);
        handler.sendEmptyMessage(8000);
    }
}
