/*
 * Keeps the application context and a Screen helper created in onCreate, offers dp and sp
 * conversions through that helper, and registers broadcast receivers from a list of action
 * strings. On API 33 and later the receivers are registered as exported. Receivers registered here
 * belong to the application context rather than to any activity.
 */
package android.support.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 全局变量
 */
public class Application extends android.app.Application {
    /**
     * APP全局的上下文
     */
    public Context context;

    /**
     * 获取屏幕相关工具
     */
    public Screen screen;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both fields are null until onCreate runs, so dp and sp fail if called before it.
        context = this.getApplicationContext();
        screen = new Screen(context);
    }

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     */
    public int dp(float dpValue) {
        // Delegates to Screen, which converts density-independent pixels to whole pixels.
        return screen.dp(dpValue);
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     */
    public float sp(float spValue) {
        return screen.sp(spValue);
    }

    /**
     * 注册广播
     * Intent.ACTION_TIME_TICK 系统时间改变，每分钟发送,无法由静态注册方式接收
     * WifiManager.SCAN_RESULTS_AVAILABLE_ACTION // 扫描到wifi热点的通知
     * WifiManager.SUPPLICANT_STATE_CHANGED_ACTION 断开连接是会设置关闭
     * WifiManager.NETWORK_STATE_CHANGED_ACTION 网络连接状态发生改变的通知
     * BluetoothAdapter.ACTION_STATE_CHANGED // 通过intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)获取新的和旧的蓝牙状态
     * BluetoothDevice.ACTION_FOUND // 扫描到设备的通知
     */
    public Intent registerReceiver(BroadcastReceiver receiver, String[] filter, String permission) {
        // Every string becomes one action of the filter, and an empty array matches nothing.
        IntentFilter intentFilter = new IntentFilter();
        for (String item : filter) {
            intentFilter.addAction(item);
        }

        // From API 33 the flag form marks the receiver exported; the return value is the sticky
        // intent, or null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return registerReceiver(receiver, intentFilter, permission, null, Context.RECEIVER_EXPORTED);
        } else {
            return registerReceiver(receiver, intentFilter, permission, null);
        }
    }

    /**
     * 注册广播
     * Intent.ACTION_TIME_TICK 系统时间改变，每分钟发送,无法由静态注册方式接收
     * WifiManager.SCAN_RESULTS_AVAILABLE_ACTION // 扫描到wifi热点的通知
     * WifiManager.SUPPLICANT_STATE_CHANGED_ACTION 断开连接是会设置关闭
     * WifiManager.NETWORK_STATE_CHANGED_ACTION 网络连接状态发生改变的通知
     * BluetoothAdapter.ACTION_STATE_CHANGED // 通过intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)获取新的和旧的蓝牙状态
     * BluetoothDevice.ACTION_FOUND // 扫描到设备的通知
     */
    public Intent registerReceiver(BroadcastReceiver receiver, String[] filter) {
        IntentFilter intentFilter = new IntentFilter();
        for (String item : filter) {
            intentFilter.addAction(item);
        }

        // Same as the overload above, without a sender permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            return registerReceiver(receiver, intentFilter);
        }
    }
}
