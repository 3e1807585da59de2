/*
 * Reads display metrics once and keeps width as the short side and height as the long side. It
 * derives scale factors so sizes meant for a 360-unit short side fit any screen.
 */
package android.support.tool;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 关于屏幕的尺寸   <br/>
 * 以屏幕短边为360dp换算尺寸
 */
public class Screen {
    public static final String AUTHOR = "sample_dev";
    public static float oldDensity = 0;//该参数手机原始density

    /** 手机屏幕的宽像素（短边）   <br/>
     */
    public int width = 0;

    /** 手机屏幕的高像素（长边）   <br/>
     */
    public int height = 0;

    /** 系统的像素密度比例   <br/>
     */
    public float density = 0;

    /** 系统的屏幕dpi   <br/>
     */
    public int dpi = 0;


    public final float dpv;
    public final float spv;
    public final Context context;
    public DisplayMetrics display;

    public Screen(Context context) {
        this.context = context;
        display = context.getResources().getDisplayMetrics();
        density = display.density;
        dpi = display.densityDpi;
        width = display.widthPixels;
        height = display.heightPixels;
        // Swapping makes results the same in portrait and landscape.
        if (width > height) {
            int temp = width;
            width = height;
            height = temp;
        }
        // With a 1080 px short side, dpv is 3.0 and dp(16) gives 48; with density 3, spv is 1.0.
        dpv = width / 360f;
        spv = width / (360f* density);
    }

    /** 多少dp对应的像素点   <br/>
     */
    public int dp(float dp) {
        return (int) (dp * dpv);
    }

    public float sp(float size) {
        return spv * size;
    }

    public void autoDensity(DisplayMetrics display) {
        // The first original density is saved once in a static field shared by all instances.
        if (oldDensity == 0) oldDensity = display.density;
        display.density = dpv;
        display.scaledDensity = dpv;
    }

    @Override
    public String toString() {
        return "width=" + width + " height=" + height + " density=" + density + " dpv=" + dpv + " spv=" + spv;
    }
}
