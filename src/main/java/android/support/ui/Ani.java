/*
 * Fluent builder over an AnimationSet. Each effect method creates a framework Animation, adds it
 * to the set and to a private list, and returns this for chaining. Set-wide settings such as
 * duration, interpolator, delay and fill go straight to the AnimationSet. Repeat settings loop
 * over the list, so they reach only the animations added before the call. The no-argument
 * constructor shares one interpolator across all children, and the end callback is posted to a
 * Handler rather than run inside the listener.
 */
package android.support.ui;

import android.content.Context;
import android.os.Handler;
import android.support.attach.Call;
import android.support.tool.ArrayList;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class Ani extends AnimationSet {
    /**
     * Mirrors the children added through add, so the repeat methods can reach each one
     * individually.
     */
    private final ArrayList<Animation> list = new ArrayList<>();
    /**
     * Last duration passed to time; stays 0 until time is called.
     */
    public long time = 0;

    public Ani(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Ani(boolean share) {
        super(share);
    }

    public Ani() {
        super(true);
    }

    /**
     * Maps codes 0 to 7, as documented on type, to new interpolator instances; any other code
     * returns null. Code 7 is a CycleInterpolator with one cycle.
     */
    public static Interpolator aniType(int type) {
        switch (type) {
            case 0:
                return new LinearInterpolator();
            case 1:
                return new AccelerateInterpolator();
            case 2:
                return new DecelerateInterpolator();
            case 3:
                return new AccelerateDecelerateInterpolator();
            case 4:
                return new OvershootInterpolator();
            case 5:
                return new AnticipateOvershootInterpolator();
            case 6:
                return new BounceInterpolator();
            case 7:
                return new CycleInterpolator(1);
        }
        return null;
    }

    public Ani add(Animation animation) {
        super.addAnimation(animation);
        list.add(animation);
        return this;
    }

    public Ani time(long duration) {
        super.setDuration(duration);
        time = duration;
        return this;
    }

    public Ani inEnd() {
        super.setFillAfter(true);
        return this;
    }

    /**
     * Repeat settings are per child. Calling this before move or alpha leaves those later
     * animations unaffected, so chain it after the effects.
     */
    public Ani back() {
        for (Animation animation : list) {
            animation.setRepeatMode(Animation.REVERSE);
        }
        return this;
    }

    /**
     * Sets the number of extra repeats on each child already added; a child given count 2 plays
     * three times in all.
     */
    public Ani count(int count) {
        for (Animation animation : list) {
            animation.setRepeatCount(count);
        }
        return this;
    }

    public Ani mode(int mode) {
        for (Animation animation : list) {
            animation.setRepeatMode(mode);
        }
        return this;
    }

    /**
     * 0~1 透明
     */
    public Ani alpha(float from, float to) {
        return add(new AlphaAnimation(from, to));
    }

    /**
     * 动画类型
     * 0LinearInterpolator匀速
     * 1AccelerateInterpolator加速
     * 2DecelerateInterpolator减速
     * 3AccelerateDecelerate先加速后减速
     * 4OvershootInterpolator超出目的地最后回到指定位置
     * 5AnticipateOvershootInterpolator先回拉再疯狂加速再超出继而回到目标位置
     * 6BounceInterpolator 最终位置时产生弹跳效果
     * 7CycleInterpolator  曲线往返一次 类似正弦曲线
     */
    public Ani type(int type) {
        return interpolator(aniType(type));
    }

    public Ani interpolator(Interpolator interpolator) {
        super.setInterpolator(interpolator);
        return this;
    }

    /**
     * 延时
     */
    public Ani delay(long startOffset) {
        super.setStartOffset(startOffset);
        return this;
    }

    /**
     * 动画完成后隐藏
     */
    public Ani onEndHide(final android.view.View view) {
        return onEnd(new Call<Animation>() {
            @Override
            public void run(Animation data) {
                view.setVisibility(android.view.View.GONE);
            }
        });
    }

    /**
     * 动画结束回调
     */
    public Ani onEnd(final Call<Animation> run) {
        // An AnimationSet keeps a single listener, so a later onEnd or onEndHide replaces an
        // earlier one and only the last callback runs.
        super.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(final Animation animation) {
                // new Handler() binds to the looper of the thread calling onAnimationEnd and
                // defers the callback to a later message, so it runs after the end notification
                // has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (run != null) {
                            run.run(animation);
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        return this;
    }

    /**
     * 位移动画，X轴从fromXDelta到toXDelta，Y轴从fromYDelta到toYDelta
     */
    public Ani move(int fromXDelta, int toXDelta, int fromYDelta, int toYDelta) {
        // Deltas are absolute pixel offsets; for example, move(0, 100, 0, 0) slides the view 100
        // px right of its laid-out place.
        return add(new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta));
    }

    /**
     * 旋转动画
     */
    public Ani rotate(float fromDegrees, float toDegrees) {
        // Pivots at 0.5 of the view's own width and height, so the view spins around its centre.
        return add(new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
    }

    /**
     * 缩放
     */
    public Ani scale(float fromXScale, float toXScale, float fromYScale, float toYScale) {
        // Defaults the pivot to the view centre; for example, scale(1, 0, 1, 0) shrinks the view
        // to a point there.
        return scale(fromXScale, toXScale, fromYScale, toYScale, 0.5f, 0.5f);
    }

    /**
     * 缩放
     */
    public Ani scale(float fromXScale, float toXScale, float fromYScale, float toYScale, float pivotXValue, float pivotYValue) {
        // Treats both pivot values as fractions of the view's own size.
        return scale(fromXScale, toXScale, fromYScale, toYScale, Animation.RELATIVE_TO_SELF, pivotXValue, Animation.RELATIVE_TO_SELF, pivotYValue);
    }

    /**
     * 缩放
     */
    public Ani scale(float fromXScale, float toXScale, float fromYScale, float toYScale, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
        return add(new ScaleAnimation(fromXScale, toXScale, fromYScale, toYScale, pivotXType, pivotXValue, pivotYType, pivotYValue));
    }
}
