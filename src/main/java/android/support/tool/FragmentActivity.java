/*
 * Base activity that other screens extend. onCreate records the launch intent's "id" and "title"
 * extras, the application context, a Screen helper and the starting requested orientation. Runtime
 * permissions go through getPermission, which holds one pending callback until
 * onRequestPermissionsResult answers it. onActivityResult forwards every result to the registered
 * listeners. The rest are fluent helpers for view lookup, intent extras, unit conversion,
 * orientation, status-bar colour and receiver registration, plus a pause flag kept by onResume and
 * onPause.
 */
package android.support.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.attach.ActivityListener;
import android.support.attach.Call;
import android.support.attach.OnActivityResultListener;
import android.support.custom.ext;
import android.support.ui.EditText;
import android.support.ui.ImageView;
import android.support.ui.TextView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;

public class FragmentActivity extends androidx.fragment.app.FragmentActivity implements ActivityListener {
    /**
     * Holds the application context, not this activity; show() and getView() use it.
     */
    public Context context;
    public int intentId;
    public String intentTitle;
    public boolean isFullScreen = false;
    /**
     * Created by the first add and set back to null by clear, so null means no listeners are
     * registered.
     */
    private ArrayList<OnActivityResultListener> onActivityResultListeners;
    /**
     * The orientation that onResume puts back. It starts as the orientation requested at creation
     * and setOrientation updates it.
     */
    protected int orientationMode;
    public Bundle savedInstanceState;
    public Screen screen;

    /**
     * Assigned in onCreate, so it stays 0 until then; onRequestPermissionsResult matches incoming
     * results against it.
     */
    private int REQUEST_PERMISSION_ID = 0;
    /**
     * Holds at most one pending callback, cleared as soon as it has run.
     */
    private Call<Boolean> permissionTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        this.REQUEST_PERMISSION_ID = ext.createResourceId();
        // A missing "id" extra gives 0 and a missing "title" leaves null.
        this.intentId = getIntent().getIntExtra("id",0);
        this.intentTitle = getIntent().getStringExtra("title");
        this.context = getApplicationContext();
        this.screen = new Screen(this);

        this.orientationMode = getRequestedOrientation(); // orientation model
    }

    /**
     * 执行权限任务
     *
     * @param isGranted 是否已授权
     */
    private void runPermissionTask(Boolean isGranted) {
        // Running the callback and then nulling it makes each getPermission callback fire at most
        // once; with nothing pending this does nothing.
        if (this.permissionTask != null) {
            this.permissionTask.run(isGranted);
            this.permissionTask = null;
        }
    }

    /**
     * 检查是否已授权权限集合
     * (对上层开放的接口)
     *
     * @param permissionArray 权限集合
     * @return 是/否
     */
    public boolean checkPermissions(String[] permissionArray) {
        // 0 is PackageManager.PERMISSION_GRANTED, so any other answer for any entry returns false;
        // an empty array returns true.
        for (String permission : permissionArray)
            if (checkSelfPermission(permission) != 0) return false;
        return true;
    }

    @Override
    public void getPermission(String[] permissionArray, Call<Boolean> permissionTask) {
        // The callback is stored before branching so both the immediate and the deferred path find
        // it; a second call before a result arrives replaces the first callback, which then never
        // runs.
        this.permissionTask = permissionTask;
        // Before API 23 (M) permissions are granted at install time, so the callback runs at once
        // with true.
        if (Sys.getApiVersion() < Build.VERSION_CODES.M) runPermissionTask(true);
        else if (checkPermissions(permissionArray)) {
            runPermissionTask(true);
        } else {
            // The answer comes back through onRequestPermissionsResult under this request code.
            requestPermissions(permissionArray, this.REQUEST_PERMISSION_ID);
        }
    }

    /**
     * 检查是否已授权了权限
     *
     * @param grantResults 授权结果列表
     * @return 是/否
     */
    private boolean checkPermissionsResults(int[] grantResults) {
        // -1 is PERMISSION_DENIED, so a single denial marks the whole set as not granted.
        for (int result : grantResults) if (result == -1) return false;
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == this.REQUEST_PERMISSION_ID) {
            // An empty results array counts as not granted. For example {0, -1} gives false and
            // {0, 0} gives true.
            runPermissionTask(grantResults.length > 0 && checkPermissionsResults(grantResults));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each listener receives every result whatever its request code, so listeners must filter
        // by code themselves; one log line is written per listener.
        ArrayList<OnActivityResultListener> onActivityResultListeners = this.onActivityResultListeners;
        if (onActivityResultListeners != null) {
            for (OnActivityResultListener onActivityResultListener : onActivityResultListeners) {
                ext.log("附加回调：requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + data);
                onActivityResultListener.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void addOnActivityResultListener(OnActivityResultListener onActivityResultListener) {
        if (this.onActivityResultListeners == null) {
            this.onActivityResultListeners = new ArrayList<>();
        }
        this.onActivityResultListeners.add(onActivityResultListener);
    }

    @Override
    public void removeOnActivityResultListener(OnActivityResultListener onActivityResultListener) {
        ArrayList<OnActivityResultListener> onActivityResultListeners = this.onActivityResultListeners;
        if (onActivityResultListeners != null) {
            onActivityResultListeners.remove(onActivityResultListener);
        }
    }

    @Override
    public void clearOnActivityResultListener() {
        if (this.onActivityResultListeners != null) {
            this.onActivityResultListeners.clear();
            // Nulling the list lets the next add start a fresh one.
            this.onActivityResultListeners = null;
        }
    }

    /**
     * Only broadcasters holding the given permission can deliver; the null scheduler runs
     * onReceive on the main thread.
     */
    public Intent registerReceiver(BroadcastReceiver broadcastReceiver, String actions[], String permission) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) filter.addAction(action);
        if (Build.VERSION.SDK_INT >= 33) { // Android 13+ requires an export flag
            return registerReceiver(broadcastReceiver, filter, permission, null, RECEIVER_EXPORTED);
        } else {
            return registerReceiver(broadcastReceiver, filter, permission, null);
        }
    }

    public Intent registerReceiver(BroadcastReceiver broadcastReceiver, String actions[]) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) filter.addAction(action);
        if (Build.VERSION.SDK_INT >= 33) { // Android 13+ requires an export flag
            return registerReceiver(broadcastReceiver, filter, RECEIVER_EXPORTED);
        } else {
            return registerReceiver(broadcastReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * The conversion overloads all delegate to screen, which exists only once onCreate has run.
     */
    public int dp(float value) {
        return screen.dp(value);
    }

    public float sp(float value) {
        return screen.sp(value);
    }

    public int dp(int value) {
        return screen.dp(value);
    }

    public float sp(int value) {
        return screen.sp(value);
    }

    public FragmentActivity log(Object object) {
        ext.log(this.getClass().toString(), String.valueOf(object));
        return this;
    }

    public FragmentActivity show(Object object) {
        ext.show(this.context, object);
        return this;
    }

    /**
     * Relaunches with the same Intent and its extras; the zero transitions around finish()
     * suppress the exit and enter animations.
     */
    public FragmentActivity restart() {
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
        return this;
    }

    /**
     * The generic cast is unchecked, so a wrong type fails with ClassCastException where the
     * caller assigns the result.
     */
    public <T extends View> T findView(int id) {
        return super.findViewById(id);
    }

    public ImageView findImage(int id) {
        return (ImageView) super.findViewById(id);
    }

    public TextView findText(int id) {
        return (TextView) super.findViewById(id);
    }

    public EditText findEdit(int id) {
        return (EditText) super.findViewById(id);
    }

    /**
     * 通过XML的ID获取View
     */
    public <T extends View> T getView(int id) {
        // Inflates a layout resource with the application context and no parent, so layout_
        // attributes on the XML root are not applied.
        return (T) View.inflate(this.context, id, null);
    }

    public int getIntentInt(String key,int defValue) {
        return getIntent().getIntExtra(key,defValue);
    }

    public int getIntentInt(String key) {
        return getIntentInt(key,0);
    }

    public boolean getIntentBoolean(String key,boolean defValue) {
        return getIntent().getBooleanExtra(key,defValue);
    }

    public boolean getIntentBoolean(String key) {
        return getIntentBoolean(key,false);
    }

    public String getIntentString(String key,String defValue) {
        String v = getIntent().getStringExtra(key);
        // A null, empty or whitespace-only extra gives defValue; for example "  " returns
        // defValue.
        if (v == null || v.trim().equals(""))return defValue;
        // The non-blank value comes back untrimmed, so " a " stays " a ".
        return getIntent().getStringExtra(key);
    }

    public String getIntentString(String key) {
        return getIntentString(key,"");
    }

    public double getIntentDouble(String key,double defValue) {
        return getIntent().getDoubleExtra(key,defValue);
    }

    public double getIntentDouble(String key) {
        return getIntentDouble(key,0);
    }

    public float getIntentFloat(String key,float defValue) {
        return getIntent().getFloatExtra(key,defValue);
    }

    public float getIntentFloat(String key) {
        return getIntentFloat(key,0);
    }

    public long getIntentLong(String key,long defValue) {
        return getIntent().getLongExtra(key,defValue);
    }

    public long getIntentLong(String key) {
        return getIntentLong(key,0);
    }

    /**
     * 设置 activity 的屏幕方向
     */
    public FragmentActivity setOrientation(int mode) {
        // Stored so that onResume can restore it if the requested orientation has changed.
        this.orientationMode = mode;
        setRequestedOrientation(mode);
        return this;
    }

    public FragmentActivity setVertical() {
        return setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public FragmentActivity setHorizontal() {
        return setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void startActivityAndExit(Intent intent) {
        super.startActivity(intent);
        finish();
    }

    public void setStatusBarColor(int color) {
        // Window.setStatusBarColor exists from API 21, so older versions do nothing. The
        // translucent flag must be cleared and the bar-background flag set for the colour to show.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        // Puts back the stored orientation if the requested orientation changed while the activity
        // was away.
        if (getRequestedOrientation() != this.orientationMode) {
            setRequestedOrientation(this.orientationMode);
        }
    }

    /**
     * Starts true, so isPause() reports true before the first onResume.
     */
    private boolean isPause = true;

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    public boolean isPause() {
        return isPause;
    }

    @Override
    public android.app.Activity getActivity() {
        return this;
    }
}
