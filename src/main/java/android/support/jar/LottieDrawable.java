/*
 * Builder over Lottie's drawable: res() starts a load whose success listener installs the
 * composition, and the other methods pass straight to the base class and return this for chaining.
 */
package android.support.jar;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

/**
 * Lottie动画Drawable，可放入任意ImageView
 */
public class LottieDrawable extends com.airbnb.lottie.LottieDrawable {
    private final Context context;

    public LottieDrawable(Context context) {
        super();
        this.context = context;
    }

    /**
     * 使用assets资源. Loads in the background; play() and color() before that are queued by Lottie.
     */
    public LottieDrawable res(String fileName) {
        // Only a success listener is added, so the drawable shows nothing until setComposition
        // runs.
        LottieCompositionFactory.fromAsset(context, fileName).addListener(this::setComposition);
        return this;
    }

    /**
     * 使用raw资源
     */
    public LottieDrawable res(int rawRes) {
        LottieCompositionFactory.fromRawRes(context, rawRes).addListener(this::setComposition);
        return this;
    }

    /**
     * 设置动画的色彩, every layer
     */
    public LottieDrawable color(int color) {
        // KeyPath "**" matches every content at any depth; SRC_ATOP paints the colour only where
        // each layer has alpha, keeping its shape and transparency.
        addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER,
                new LottieValueCallback<ColorFilter>(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)));
        return this;
    }

    public LottieDrawable play() {
        playAnimation();
        return this;
    }

    /**
     * 重复次数, -1 loops forever
     */
    public LottieDrawable count(int count) {
        // Counts repeats after the first run, so count(2) plays three times.
        setRepeatCount(count);
        return this;
    }
}
