/*
 * Serves as a base Activity adding static window helpers (status bar colour and layout, bar
 * heights, content view), a permission-request flow and extra onActivityResult listeners. It also
 * provides typed intent-extra readers with defaults and chainable shortcuts that return this.
 * onCreate must run before dp, sp, show, getView and getStatusBarHeight, since they use the screen
 * and context fields set there. Permission requests share one pending callback, matched to its
 * result by a request code generated in onCreate, and run at most once. isPause follows onResume
 * and onPause so callers can tell whether the screen is in the foreground.
 */
package android.support.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.attach.ActivityListener;
import android.support.attach.Call;
import android.support.attach.OnActivityResultListener;
import android.support.custom.ext;
import android.support.ui.EditText;
import android.support.ui.ImageView;
import android.support.ui.TextView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Activity 窗口
 */
public class Activity extends android.app.Activity implements ActivityListener {

    /**
     * Holds the Bundle given to the last onCreate, null when the activity is created fresh.
     */
    public Bundle savedInstanceState;
    /**
     * Replaced in onCreate by the id from ext.createResourceId; it is sent as the request code and
     * compared in onRequestPermissionsResult.
     */
    private int REQUEST_PERMISSION_ID = 0;
    /**
     * Only one pending callback is kept: a second getPermission call before the first is answered
     * replaces it, and the earlier callback never runs.
     */
    private Call<Boolean> permissionTask = null;

    /**
     * Null until onCreate, so dp and sp cannot be used before then.
     */
    public Screen screen;

    /**
     * Holds the application context, not this Activity, so resources and toasts from it do not use
     * the activity's theme.
     */
    public Context context;

    /**
     * Null until the first listener is added, and set back to null by
     * clearOnActivityResultListener.
     */
    private ArrayList<OnActivityResultListener> onActivityResultListeners;

    /**
     * 当前请求Activity的id
     */
    public int intentId;

    /**
     * 当前请求Activity的title
     */
    public String intentTitle;

    /**
     * 是否全屏
     */
    public static boolean fullScreen(android.app.Activity activity, boolean fullScreen) {
        // Both branches set LAYOUT_FULLSCREEN, so content always extends under a transparent
        // status bar; false only adds LIGHT_STATUS_BAR for dark icons. setSystemUiVisibility
        // replaces all earlier flags, and any Exception makes the method return false.
        try {
            Window window = activity.getWindow();
            window.getDecorView().setSystemUiVisibility(
                    //布局延伸到状态栏下方
                    fullScreen ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : (
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                    //状态栏使用深色图标
                                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    )

            );
            //透明状态栏
            window.setStatusBarColor(Color.TRANSPARENT);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 是否全屏
     */
    public static boolean isFullScreen(android.app.Activity activity) {
        // Tests only the layout-fullscreen bit, which fullScreen sets for both true and false, so
        // the light-icon flag does not change the result.
        return (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }


    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the framework dimension is not found, so the height stays 0
        // in that case.
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 获取顶层View
     */
    public static View getRootView(android.app.Activity activity) {
        // Returns the content frame that holds the setContentView layout, not the whole decor
        // view.
        return activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * 获取导航栏高度
     */
    public static int getNavigationHeight(android.app.Activity activity) {
        //屏幕高度
        int screenH = activity.getWindowManager().getDefaultDisplay().getHeight();
        //新显示参数
        Display display = activity.getWindowManager().getDefaultDisplay();
        // getHeight above reports the usable height without the navigation bar; the real height,
        // including that bar, is read through getRealMetrics called by reflection.
        DisplayMetrics dm = new DisplayMetrics();
        int realHeight;
        //通过反射获取屏幕真实高度
        try {
            Class c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            realHeight = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
            realHeight = 0;
        }

        // Equal heights mean no navigation bar takes space on screen.
        if (screenH == realHeight) {
            return 0;
        } else {
            // Real height minus usable height, e.g. 2400 - 2300 = 100 px.
            return realHeight - screenH;
        }
    }

    /**
     * 设置状态栏颜色
     */
    public static void setStatusBarColor(android.app.Activity activity, int color) {
        // The translucent flag is cleared because it would override the colour, and
        // DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first; then the permission request code, the intent extras and the
        // context and screen fields are set up for the other methods.
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;

        //生成唯一ID
        REQUEST_PERMISSION_ID = ext.createResourceId();

        //获取传递过来的属性
        intentId = getIntent().getIntExtra("id", 0);
        intentTitle = getIntent().getStringExtra("title");

        // A missing "id" extra gives 0 and a missing "title" gives null.
        context = getApplicationContext();
        screen = new Screen(this);
    }

    /**
     * Clearing the field after running means each request answers once, and a late or repeated
     * result finds null and does nothing.
     */
    private void runPermissionTask(Boolean isSuccess) {
        if (permissionTask != null) {
            permissionTask.run(isSuccess);
            permissionTask = null;
        }
    }

    /**
     * Stops at the first permission that is not granted; an empty array returns true.
     */
    public boolean checkPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void getPermission(String[] permissions, Call<Boolean> permissionTask) {
        // The callback is stored before branching because each branch reaches it through
        // runPermissionTask. When everything is already granted it runs at once on this call;
        // otherwise it runs later from onRequestPermissionsResult.
        this.permissionTask = permissionTask;
        //6.0以下 不存在请求权限的问题 均视为默认通过
        if (Sys.getApiVersion() < 23) {
            runPermissionTask(true);
            //6.0及以上 动态请求权限
        } else {
            if (checkPermissions(permissions)) {
                runPermissionTask(true);
            } else {
                this.requestPermissions(permissions, REQUEST_PERMISSION_ID);
            }
        }
    }

    /**
     * Any single denied entry makes the whole request fail.
     */
    private boolean checkPermissionsResults(int[] grantResults) {
        for (int item : grantResults) {
            if (item == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with other request codes are ignored, so requests made elsewhere with their own
        // codes do not trigger the stored callback.
        if (requestCode == REQUEST_PERMISSION_ID) {
            // An empty result array, as when the request is cancelled, counts as refused.
            //全部权限都授予时视为成功
            runPermissionTask(grantResults.length > 0 && checkPermissionsResults(grantResults));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The loop walks a copy of the list, so a listener can add or remove listeners in its
        // callback without a ConcurrentModificationException.
        if (onActivityResultListeners != null) {
            // Every listener receives every result regardless of requestCode, in the order added.
            for (OnActivityResultListener listener : new ArrayList<>(onActivityResultListeners)) {
                // One log line is written per listener, so three listeners give three identical
                // lines for one result.
                ext.log("附加回调：requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + intent);
                listener.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }


    @Override
    public void addOnActivityResultListener(OnActivityResultListener onActivityResult) {
        // The list is created on first use; duplicates are allowed, so a listener added twice is
        // called twice per result.
        if (onActivityResultListeners == null) {
            onActivityResultListeners = new ArrayList<>();
        }
        onActivityResultListeners.add(onActivityResult);
    }

    @Override
    public void removeOnActivityResultListener(OnActivityResultListener onActivityResult) {
        if (onActivityResultListeners != null) {
            // ArrayList.remove drops only the first matching entry.
            onActivityResultListeners.remove(onActivityResult);
        }
    }

    @Override
    public void clearOnActivityResultListener() {
        if (onActivityResultListeners != null) {
            onActivityResultListeners.clear();
            onActivityResultListeners = null;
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
    public Intent registerReceiver(BroadcastReceiver receiver, String[] filter, String permission) {
        // An empty action array gives a filter with no actions, which matches no broadcast.
        IntentFilter intentFilter = new IntentFilter();
        for (String item : filter) {
            intentFilter.addAction(item);
        }

        // From API 33 the flag form is used with RECEIVER_EXPORTED, so broadcasts from other apps
        // are delivered; the return value is the current sticky intent for the filter, or null.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     */
    public int dp(float dpValue) {
        // Relies on screen from onCreate; called earlier it throws a NullPointerException.
        return screen.dp(dpValue);
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     */
    public float sp(float spValue) {
        return screen.sp(spValue);
    }

    /**
     * 日志输出
     */
    public Activity log(Object str) {
        // The tag is getClass().toString(), so it carries a "class " prefix before the full class
        // name.
        ext.log(getClass().toString(), String.valueOf(str));
        return this;
    }

    /**
     * 显示消息
     */
    public Activity show(Object str) {
        // Shown through the application context rather than the Activity.
        ext.show(context, str);
        return this;
    }

    /**
     * 重启界面
     */
    public Activity restart() {
        // The same Intent, extras included, starts the new instance; overridePendingTransition(0,
        // 0) around finish suppresses the close and open animations.
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
        return this;
    }

    /**
     * 获取指定布局
     */
    public <T extends View> T findView(int viewId) {
        // The return type is inferred at the call site, so assigning to the wrong view type fails
        // with a ClassCastException there; the same holds for the typed finders below.
        return super.findViewById(viewId);
    }

    /**
     * 获取指定布局
     */
    public ImageView findImage(int viewId) {
        return super.findViewById(viewId);
    }

    /**
     * 获取指定布局
     */
    public TextView findText(int viewId) {
        return super.findViewById(viewId);
    }

    /**
     * 获取指定布局
     */
    public EditText findEdit(int viewId) {
        return super.findViewById(viewId);
    }

    /**
     * 获取指定布局
     */
    public <T extends View> T getView(int layoutId) {
        // Inflated with the application context and no parent, so the layout root's XML layout
        // params are dropped and the activity theme is not applied.
        return (T) View.inflate(this.context, layoutId, null);
    }

    /**
     * 获取Intent的参数
     */
    public int getIntentInt(String name, int defValue) {
        return getIntent().getIntExtra(name, defValue);
    }

    /**
     * 获取Intent的参数
     */
    public int getIntentInt(String name) {
        return getIntentInt(name, 0);
    }

    /**
     * 获取Intent的参数
     */
    public boolean getIntentBoolean(String name, boolean defValue) {
        return getIntent().getBooleanExtra(name, defValue);
    }

    /**
     * 获取Intent的参数
     */
    public boolean getIntentBoolean(String name) {
        return getIntentBoolean(name, false);
    }

    /**
     * 获取Intent的参数
     */
    public String getIntentString(String name, String defValue) {
        // Null, empty and whitespace-only values all give defValue, e.g. "  " returns defValue,
        // while " a " is returned untrimmed as " a ".
        if (getIntent().getStringExtra(name) == null || getIntent().getStringExtra(name).trim().equals("")) {
            return defValue;
        } else {
            return getIntent().getStringExtra(name);
        }
    }

    /**
     * 获取Intent的参数
     */
    public String getIntentString(String name) {
        // With this overload a missing or blank value comes back as "" rather than null.
        return getIntentString(name, "");
    }

    /**
     * 获取Intent的参数
     */
    public double getIntentDouble(String name, double defValue) {
        return getIntent().getDoubleExtra(name, defValue);
    }

    /**
     * 获取Intent的参数
     */
    public double getIntentDouble(String name) {
        return getIntentDouble(name, 0);
    }

    /**
     * 获取Intent的参数
     */
    public float getIntentFloat(String name, float defValue) {
        return getIntent().getFloatExtra(name, defValue);
    }

    /**
     * 获取Intent的参数
     */
    public float getIntentFloat(String name) {
        return getIntentFloat(name, 0);
    }

    /**
     * 获取Intent的参数
     */
    public long getIntentLong(String name, long defValue) {
        return getIntent().getLongExtra(name, defValue);
    }

    /**
     * 获取Intent的参数
     */
    public long getIntentLong(String name) {
        return getIntentLong(name, 0);
    }


    /**
     * 获取当前Activity的顶层View
     */
    public View getRootView() {
        return getRootView(this);
    }

    /**
     * 屏幕方向 ActivityInfo
     */
    public Activity orientation(int value) {
        // Takes ActivityInfo.SCREEN_ORIENTATION_* values; a change of orientation can recreate the
        // activity.
        setRequestedOrientation(value);
        return this;
    }

    /**
     * 屏幕垂直方向
     */
    public Activity vertical() {
        return orientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 屏幕水平方向
     */
    public Activity horizontal() {
        return orientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 跳转到指定活动
     */
    public void startActivityAndExit(Intent intent) {
        // The next activity is started before this one finishes, so the launch comes from an
        // activity that is still running.
        super.startActivity(intent);
        finish();
    }

    /**
     * 设置状态栏的颜色
     */
    public Activity statusBarColor(int color) {
        setStatusBarColor(this, color);
        return this;
    }

    /**
     * 设置是否需要全屏
     */
    public Activity fullScreen(boolean fullScreen) {
        fullScreen(this, fullScreen);
        return this;
    }

    /**
     * 设置是否需要全屏
     */
    public Activity fullScreen() {
        // Passes false, so content is laid out under the status bar with dark status icons.
        return fullScreen(false);
    }

    /**
     * 状态栏高度
     */
    public int getStatusBarHeight() {
        // Uses the context field, so it is only valid after onCreate.
        return getStatusBarHeight(context);
    }

    /**
     * 获取掰手机导航栏按钮栏
     */
    public int getNavigationHeight() {
        return getNavigationHeight(this);
    }

    /**
     * 返回当前Activity
     */
    @Override
    public android.app.Activity getActivity() {
        return this;
    }

    /**
     * Starts true, stays true until the first onResume, and is true again from each onPause.
     */
    private boolean isPause = true;

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    public boolean isPause() {
        return isPause;
    }
}
