/*
 * Activity base that runs a caller's action only once the app may draw overlay windows.
 * showFloatWindows stores the action. On API 23 and later without the permission, it opens the
 * system overlay settings page for this package. When that page returns, onActivityResult rechecks
 * the permission and either runs the stored action or shows a failure message. Below API 23 the
 * action runs at once.
 */
package android.support.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.custom.ext;

/**
 * 悬浮窗Activity
 *
 */
public class FloatActivity extends Activity {
    /**
     * Tags the settings request so onActivityResult reacts only to that result.
     */
    private final int REQUEST_CODE = 100;
    /**
     * Kept so the action can still run after the settings page returns.
     */
    private Runnable onShowFloatWindows;

    @SuppressLint("ObsoleteSdkInt")
    public void showFloatWindows (Runnable execute){
        onShowFloatWindows = execute;
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE);
            }else{
                execute.run();
            }
        }else{
            execute.run();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if(Build.VERSION.SDK_INT >= 23){
                if(Settings.canDrawOverlays(this)){
                    onShowFloatWindows.run();
                }else{
                    ext.show(this.getApplicationContext(),"授权失败");
                }
            }
        }
    }
}
