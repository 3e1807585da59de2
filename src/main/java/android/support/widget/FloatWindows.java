/*
 * Wraps a view in a draggable overlay window that floats above other apps. The constructor builds
 * the layout params and attaches a touch listener that moves the window by rewriting x and y. It
 * also adds the view at once, so a new instance is already showing. show and hide then add or
 * remove the same view with the same params, and isShow stops the view being added or removed
 * twice.
 */
package android.support.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * 悬浮窗
 *
 */
public class FloatWindows {

    private final Context context;
    private final View mView;
    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams wmParams;
    /**
     * Starts true because the constructor adds the view itself.
     */
    private boolean isShow = true;

    public FloatWindows(Context context, View view){
        // Assigned first because getStatusBarHeight, called further down, reads resources through
        // it.
        this.context = context;
        mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(context.WINDOW_SERVICE);
        wmParams = new WindowManager.LayoutParams();
        // 设置包名
        wmParams.packageName = context.getPackageName();
        // 设置宽高
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置flag
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE       // 不获取焦点
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        // 设置类型
        wmParams.type = (Build.VERSION.SDK_INT >= 26) ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // 设置位置
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.x = 0;
        // Starts just below the status bar; with top-left gravity, x and y are pixel offsets from
        // the screen's top-left corner.
        wmParams.y = getStatusBarHeight();
        // 设置透明
        wmParams.format = PixelFormat.RGBA_8888;
        // 赋值views
        mView = view;

        // Drag handling: on down, remember the raw screen touch point and the window position; on
        // move, shift the window by the finger's travel. Example: down at (100, 200) with the
        // window at (0, 60), then a move to (130, 250), gives x 30 and y 110.
        mView.setOnTouchListener(new View.OnTouchListener() {
            int lastX, lastY;
            int paramX, paramY;

            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        paramX = wmParams.x;
                        paramY = wmParams.y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        wmParams.x = paramX + dx;
                        wmParams.y = paramY + dy;
                        // 更新悬浮球控件位置
                        mWindowManager.updateViewLayout(mView, wmParams);
                        break;
                }
                // Consuming every event means the view's own touch handling, such as a click
                // listener set on it, does not run.
                return true;
            }
        });

        mWindowManager.addView(view, wmParams);
    }

    public FloatWindows show(){
        if(!isShow){
            mWindowManager.addView(mView, wmParams);
            isShow = true;
        }
        return this;
    }

    public FloatWindows hide(){
        if(isShow){
            mWindowManager.removeView(mView);
            isShow = false;
        }
        return this;
    }


    /**
     * Looks up the system status_bar_height dimension and returns 0 when that resource is not
     * found.
     */
    private int getStatusBarHeight(){
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

}
