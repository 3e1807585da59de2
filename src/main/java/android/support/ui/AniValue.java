/*
 * Builds a ValueAnimator from int, float or named holder values and lets the duration,
 * interpolator and listeners be set in one chain. Each on... method adds a listener rather than
 * replacing one, so repeated calls stack.
 */
package android.support.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.support.attach.Call;

/**
 * 数值动画，链式设置
 */
public class AniValue extends ValueAnimator {

    public AniValue(int... values) {
        super();
        // The values are keyframes; for example, new AniValue(0, 100) animates from 0 to 100 over
        // the duration set with time().
        setIntValues(values);
    }

    public AniValue(float... values) {
        super();
        setFloatValues(values);
    }

    public AniValue(PropertyValuesHolder... values) {
        super();
        setValues(values);
    }

    public static PropertyValuesHolder ofInt(String name, int... values) {
        return PropertyValuesHolder.ofInt(name, values);
    }

    public static PropertyValuesHolder ofFloat(String name, float... values) {
        return PropertyValuesHolder.ofFloat(name, values);
    }

    public AniValue time(long duration) {
        super.setDuration(duration);
        return this;
    }

    /** Interpolator from the same 0-7 table as {@link Ani#aniType(int)}. */
    public AniValue type(int type) {
        super.setInterpolator(Ani.aniType(type));
        return this;
    }

    /** The value is read as a Number, so int and float values both fit. */
    public AniValue onInt(final Call<Integer> call) {
        // intValue truncates, so a float value of 12.7 reaches the callback as 12.
        addUpdateListener(a -> call.run(((Number) a.getAnimatedValue()).intValue()));
        return this;
    }

    public AniValue onFloat(final Call<Float> call) {
        addUpdateListener(a -> call.run(((Number) a.getAnimatedValue()).floatValue()));
        return this;
    }

    /** For animators built from named holders. */
    public AniValue onValue(final Call<Value> call) {
        // One Value wraps this animator and is handed to every frame, so call should read names
        // with get or i on each frame rather than keep earlier results.
        final Value value = new Value(this);
        addUpdateListener(a -> call.run(value));
        return this;
    }

    public AniValue onEnd(final Call<Animator> call) {
        addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also fires after cancel, so this runs whether the animation
                // finished or was cancelled.
                call.run(animation);
            }
        });
        return this;
    }

    public static class Value {
        private final ValueAnimator animator;

        Value(ValueAnimator animator) {
            this.animator = animator;
        }

        public Object get(String name) {
            return animator.getAnimatedValue(name);
        }

        public int i(String name) {
            return ((Number) get(name)).intValue();
        }
    }
}
