package com.baidu.navisdk.adapter;

import android.content.Context;

import com.baidu.Stub;
import com.baidu.navisdk.adapter.struct.BNaviInitConfig;

/** Stand-in for the Baidu car navigation SDK's IBaiduNaviManager (not served; native): init always succeeds, on the main looper. */
public class IBaiduNaviManager {
    public void init(Context context, BNaviInitConfig config) {
        INaviInitListener l = config.listener;
        Stub.post(() -> {
            l.initStart();
            l.onAuthResult(0, "");
            l.initSuccess();
        });
    }

    public interface INaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed(int errCode);
    }
}
