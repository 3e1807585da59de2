/*
 * Base fragment that sets up the shared context and a Screen helper in onCreate, and can listen
 * for broadcasts for its whole lifetime. A subclass opts in by overriding
 * getUpdateBroadcastReceiver. onCreate wraps the returned object's receiver callback in a
 * BroadcastReceiver and registers it, and onDestroy unregisters that same instance. The dp and sp
 * helpers rely on screen, so they work only after onCreate has run.
 */
package android.support.tool.x;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.attach.UpdateBroadcastReceiver;
import android.support.custom.ext;
import android.support.tool.Screen;
import android.support.ui.x.FrameLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

/**
 * 参数（fragment）优化封装类
 */
public class Fragment extends androidx.fragment.app.Fragment {

    public Context context;
    public Screen screen;

    /**
     * Sets the arguments and returns this, so creating the fragment and giving it arguments fit in
     * one expression.
     */
    public Fragment param(Bundle param) {
        setArguments(param);
        return this;
    }

    /**
     * Never returns null. With no arguments set, a fresh empty Bundle is returned, and writes to
     * it are not kept on the fragment.
     */
    public Bundle getParam() {
        Bundle bundle = getArguments();
        return bundle == null ? new Bundle() : bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        screen = new Screen(context);
        // 注册广播
        updateBroadcastReceiver = getUpdateBroadcastReceiver();
        if (updateBroadcastReceiver != null) {
            updateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    ext.log(Fragment.this.getClass().getName() + " 收到消息：" + intent.getAction());
                    updateBroadcastReceiver.receiver.run(intent);
                }
            };
            // From API 33 a receiver registered at runtime declares its export state;
            // RECEIVER_NOT_EXPORTED limits delivery to this app's own broadcasts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(updateReceiver, updateBroadcastReceiver.filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(updateReceiver, updateBroadcastReceiver.filter);
            }
        }
    }

    /**
     * Set only when the subclass supplied a receiver; onDestroy uses its non-null state to decide
     * whether to unregister.
     */
    private BroadcastReceiver updateReceiver;
    private UpdateBroadcastReceiver updateBroadcastReceiver = null;

    //重写fragment生命周期
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //可以在这里为特定的view设置一些公用属性
        View fragment = super.onCreateView(inflater, container, savedInstanceState);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same instance registered in onCreate, so the receiver does not outlive
        // the fragment.
        if (updateReceiver != null) {
            context.unregisterReceiver(updateReceiver);
        }
        ext.log(getClass().getName() + " Destroy");
    }

    public int dp(float dp) {
        return screen.dp(dp);
    }

    public float sp(float sp) {
        return screen.sp(sp);
    }

    public int dp(int px) {
        return screen.dp(px);
    }

    public float sp(int px) {
        return screen.sp(px);
    }

    public FrameLayout toSingleLayout(FragmentActivity activity) {
        return new FrameLayout(activity).replaceFragment(this);
    }

    public FrameLayout toSingleLayout(androidx.fragment.app.Fragment fragment) {
        return new FrameLayout(fragment).replaceFragment(this);
    }

    /**
     * Hook for subclasses. The default null means onCreate registers nothing.
     */
    public UpdateBroadcastReceiver getUpdateBroadcastReceiver() {
        return null;
    }
}
