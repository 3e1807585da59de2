/*
 * Gives a Lottie animation view a chainable API of short-named methods, each of which calls one
 * Lottie or View setter and then returns this, so a view can be built as new
 * LottieImageView(ctx).res(...).count(...).play(). Animation settings go to the
 * LottieAnimationView methods, while layout, background, listener and state settings go to the
 * inherited View methods. onEnd and color register callbacks that Lottie invokes later, during
 * playback and drawing. The standard View setters are overridden with @Deprecated and only call
 * super, so behaviour is unchanged and the chain methods stay the visible entry points.
 */
package android.support.jar;

import android.animation.Animator;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.attach.Back;
import android.support.attach.Call;
import android.support.attach.OnSingleClickListener;
import android.support.tool.Sys;
import android.support.ui.Ani;
import android.support.ui.Selector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.LottieValueCallback;

/**
 * Lottie动画布局
 */
public class LottieImageView extends LottieAnimationView {

    /**
     * Only a Context constructor is declared, so the view is created in code; XML inflation needs
     * a (Context, AttributeSet) constructor.
     */
    public LottieImageView(Context context) {
        super(context);
    }

    /**
     * 使用res资源
     */
    public LottieImageView res(int res) {
        // The int overload loads a raw resource id, while the String overload below reads a file
        // from assets; Java picks the loader from the argument type.
        super.setAnimation(res);
        return this;
    }

    /**
     * 使用assets资源
     */
    public LottieImageView res(String fileName) {
        super.setAnimation(fileName);
        return this;
    }

    /**
     * 播放动画
     */
    public LottieImageView play() {
        // playAnimation starts the clip from its beginning, whereas resume continues from the
        // current progress.
        super.playAnimation();
        return this;
    }

    /**
     * 恢复播放动画
     */
    public LottieImageView resume() {
        super.resumeAnimation();
        return this;
    }

    /**
     * 设置最小帧数
     */
    public LottieImageView min(int min) {
        // Overloads choose the unit by type: min(10) means frame 10, min(0.1f) means 10% progress,
        // so min(1) is frame 1 and not the end of the clip.
        super.setMinFrame(min);
        return this;
    }

    /**
     * 设置最小帧数 （百分比）
     */
    public LottieImageView min(float min) {
        // Progress is a fraction of the whole composition, from 0f to 1f.
        super.setMinProgress(min);
        return this;
    }

    /**
     * 设置最大帧数
     */
    public LottieImageView max(int max) {
        super.setMaxFrame(max);
        return this;
    }

    /**
     * 设置最大帧数 （百分比）
     */
    public LottieImageView max(float max) {
        super.setMaxProgress(max);
        return this;
    }

    /**
     * 设置最小帧数 从AE获取marker名称
     */
    public LottieImageView min(String max) {
        // The string, despite the parameter name, is a marker name, and the minimum frame is taken
        // from that marker.
        super.setMinFrame(max);
        return this;
    }

    /**
     * 设置最大帧数 从AE获取marker名称
     */
    public LottieImageView max(String max) {
        super.setMaxFrame(max);
        return this;
    }

    /**
     * 设置速度
     */
    public LottieImageView speed(float speed) {
        // Lottie plays a negative speed backwards, and 2f plays at twice the normal rate.
        super.setSpeed(speed);
        return this;
    }

    /**
     * 重复模式
     */
    public LottieImageView mode(int mode) {
        // Expects the ValueAnimator repeat constants, RESTART or REVERSE, which only take effect
        // when count is not 0.
        super.setRepeatMode(mode);
        return this;
    }

    /**
     * 重复次数
     */
    public LottieImageView count(int count) {
        // 0 plays once, ValueAnimator.INFINITE (-1) loops without end, and n plays n extra times.
        super.setRepeatCount(count);
        return this;
    }

    /**
     * 取消动画
     */
    public LottieImageView cancel() {
        // Cancelling stops playback, whereas pause keeps the current progress so resume can
        // continue from it.
        super.cancelAnimation();
        return this;
    }

    /**
     * 暂停播放
     */
    public LottieImageView pause() {
        super.pauseAnimation();
        return this;
    }

    /**
     * 设置具体帧
     */
    public LottieImageView frame(int frame) {
        super.setFrame(frame);
        return this;
    }

    /**
     * 设置自定义百分比
     */
    public LottieImageView progress(float progress) {
        super.setProgress(progress);
        return this;
    }

    /**
     * 播放动画结束
     */
    public LottieImageView onEnd(Call<LottieImageView> onEnd) {
        // Every call adds another listener and none is removed, so calling onEnd twice runs both
        // callbacks at each end; with an infinite repeat count the end event is never reached.
        super.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onEnd.run(LottieImageView.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return this;
    }

    /**
     * 设置动画的色彩
     */
    public LottieImageView color(int color) {
        // Wraps the fixed colour in a supplier that always returns it, so both overloads share one
        // tint path.
        return color(() -> color);
    }

    /**
     * 设置动画的色彩
     */
    public LottieImageView color(Back<Integer> callback) {
        // KeyPath "**" matches every layer and shape in the composition, so the filter tints the
        // whole animation; SRC_ATOP paints the colour only where content is already drawn, keeping
        // its transparency. Lottie calls getValue each time it resolves the property, so
        // callback.run() is read again then and a new colour shows on a later redraw. Each call
        // adds another callback for the same path.
        super.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new LottieValueCallback<ColorFilter>() {
            @Override
            public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                return new PorterDuffColorFilter(callback.run(), PorterDuff.Mode.SRC_ATOP);
            }
        });
        return this;
    }

    /**
     * 缩放类型
     */
    public LottieImageView scale(ScaleType scaleType) {
        super.setScaleType(scaleType);
        return this;
    }

    /**
     * 拉伸
     */
    public LottieImageView scaleStretch() {
        // FIT_XY fills both dimensions independently and can distort the aspect ratio.
        return scale(ScaleType.FIT_XY);
    }

    /**
     * 按比例缩放（裁切）
     */
    public LottieImageView scaleCropCenter() {
        // CENTER_CROP keeps the aspect ratio and fills the view, cutting off whatever overflows.
        return scale(ScaleType.CENTER_CROP);
    }

    /**
     * 按比例缩放（缩放）
     */
    public LottieImageView scaleZoomCenter() {
        // CENTER_INSIDE keeps the aspect ratio and shrinks the animation so it fits completely,
        // without ever enlarging it.
        return scale(ScaleType.CENTER_INSIDE);
    }

    /**
     * 点击事件
     */
    public LottieImageView onClick(OnClickListener onClick) {
        // The click is routed through OnSingleClickListener and only then to onClick; a null
        // argument still installs a listener that ignores clicks, and setting a click listener
        // makes the view clickable.
        super.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (onClick != null) {
                    onClick.onClick(v);
                }
            }
        });
        return this;
    }

    /**
     * 长按事件
     */
    public LottieImageView onLongClick(OnLongClickListener onLongClick) {
        // The listener is passed on directly with no null guard, and setting one makes the view
        // long-clickable.
        super.setOnLongClickListener(onLongClick);
        return this;
    }

    /**
     * 显示 GONE INVISIBLE VISIBLE
     */
    public LottieImageView visible(int v) {
        // Takes View.VISIBLE, View.INVISIBLE (hidden but keeps its space) or View.GONE (hidden and
        // takes no space).
        super.setVisibility(v);
        return this;
    }

    /**
     * 启用控件
     */
    public LottieImageView enabled(boolean b) {
        super.setEnabled(b);
        return this;
    }

    /**
     * 选中控件
     */
    public LottieImageView select(boolean b) {
        super.setSelected(b);
        return this;
    }

    /**
     * 可否点击
     */
    public LottieImageView clickable(boolean b) {
        super.setClickable(b);
        return this;
    }

    /**
     * 可否长按
     */
    public LottieImageView longClickable(boolean b) {
        super.setLongClickable(b);
        return this;
    }

    /**
     * 旋转角度
     */
    public LottieImageView rotation(float degrees) {
        super.setRotation(degrees);
        return this;
    }

    /**
     * 透明度
     * 1f-0f 不透明-全透明
     */
    public LottieImageView alpha(float alpha) {
        super.setAlpha(alpha);
        return this;
    }

    /**
     * 布局位置
     */
    public LottieImageView pos(ViewGroup.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);
        return this;
    }

    /**
     * 设置背景色
     */
    public LottieImageView back(int color) {
        super.setBackgroundColor(color);
        return this;
    }

    /**
     * 设置背景色 按下后会改变
     */
    public LottieImageView back(int color, int pressedColor) {
        // Builds a Selector for the normal and pressed states and sets it through the Drawable
        // overload, so it replaces any earlier background colour or drawable.
        return back(new Selector(color, pressedColor));
    }

    /**
     * 设置Drawable背景图片
     */
    public LottieImageView back(Drawable drawable) {
        super.setBackground(drawable);
        return this;
    }

    /**
     * 设置Drawable背景图片 按下后会改变
     */
    public LottieImageView back(Drawable drawable, Drawable pressedDrawable) {
        return back(new Selector(drawable, pressedDrawable));
    }

    /**
     * 设置背景图片
     */
    public LottieImageView backResource(int resid) {
        // Goes through the overridden setBackgroundResource, which only calls super.
        setBackgroundResource(resid);
        return this;
    }

    /**
     * 设置z轴阴影
     */
    public LottieImageView elevation(int elevation) {
        //版本兼容(5.0以下不会有z轴阴影)
        if (Sys.getApiVersion() >= 21) {
            // setElevation exists only from API 21, so on older systems the call is skipped and
            // the value is ignored with no error.
            setElevation(elevation);
        }
        return this;
    }

    /**
     * 内边距
     */
    public LottieImageView padding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        return this;
    }

    /**
     * 内边距
     */
    public LottieImageView padding(int padding) {
        // Uses the same value on all four sides, e.g. padding(8) becomes padding(8, 8, 8, 8), in
        // pixels.
        return padding(padding, padding, padding, padding);
    }


    /**
     * 设置唯一ID
     */
    public LottieImageView id(int id) {
        super.setId(id);
        return this;
    }

    /**
     * 临时存储
     */
    public LottieImageView tag(Object tag) {
        super.setTag(tag);
        return this;
    }

    /**
     * 临时存储
     */
    public LottieImageView tag(int key, Object tag) {
        // Android requires the key to be an application resource id and throws
        // IllegalArgumentException otherwise.
        super.setTag(key, tag);
        return this;
    }

    /**
     * 最小高度
     */
    public LottieImageView minHeight(int height) {
        super.setMinimumHeight(height);
        return this;
    }

    /**
     * 最小宽度
     */
    public LottieImageView minWidth(int width) {
        super.setMinimumWidth(width);
        return this;
    }

    /**
     * 启动动画
     */
    public LottieImageView ani(Ani animation) {
        // Ani is passed where an Animation is expected, so it runs as a view animation that moves
        // the drawn view without changing its layout position.
        super.startAnimation(animation);
        return this;
    }

    /**
     * 长按事件
     */
    @Override
    @Deprecated
    public void setOnLongClickListener(OnLongClickListener l) {
        // This override and the ones after it only call super with the same arguments, so calling
        // them directly behaves as before apart from the deprecation warning at call sites.
        super.setOnLongClickListener(l);
    }

    /**
     * 按键事件
     */
    @Override
    @Deprecated
    public void setOnKeyListener(OnKeyListener l) {
        super.setOnKeyListener(l);
    }

    /**
     * 触摸事件
     */
    @Override
    @Deprecated
    public void setOnTouchListener(OnTouchListener l) {
        super.setOnTouchListener(l);
    }

    /**
     * 显示 GONE INVISIBLE VISIBLE
     */
    @Override
    @Deprecated
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * 启用控件
     */
    @Override
    @Deprecated
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    /**
     * 可否点击
     */
    @Override
    @Deprecated
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
    }

    /**
     * 可否长按
     */
    @Override
    @Deprecated
    public void setLongClickable(boolean longClickable) {
        super.setLongClickable(longClickable);
    }

    /**
     * 旋转角度
     */
    @Override
    @Deprecated
    public void setRotation(float rotation) {
        super.setRotation(rotation);
    }

    /**
     * 透明度
     */
    @Override
    @Deprecated
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
    }

    /**
     * 设置z轴阴影
     */
    @Override
    @Deprecated
    public void setElevation(float elevation) {
        super.setElevation(elevation);
    }

    /**
     * 布局位置
     */
    @Override
    @Deprecated
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    /**
     * 设置背景色
     */
    @Override
    @Deprecated
    public void setBackgroundColor(int colors) {
        super.setBackgroundColor(colors);
    }

    /**
     * 设置背景图片
     */
    @Override
    @Deprecated
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
    }

    /**
     * 设置Drawable背景图片
     */
    @Override
    @Deprecated
    public void setBackground(Drawable background) {
        super.setBackground(background);
    }

    /**
     * 内边距
     */
    @Override
    @Deprecated
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }

    /**
     * 设置唯一ID
     */
    @Override
    @Deprecated
    public void setId(int id) {
        super.setId(id);
    }

    /**
     * 临时存储
     */
    @Override
    @Deprecated
    public void setTag(Object tag) {
        super.setTag(tag);
    }

    /**
     * 临时存储
     */
    @Override
    @Deprecated
    public void setTag(int key, Object tag) {
        super.setTag(key, tag);
    }

    /**
     * 最小高度
     */
    @Override
    @Deprecated
    public void setMinimumHeight(int minHeight) {
        super.setMinimumHeight(minHeight);
    }

    /**
     * 最小宽度
     */
    @Override
    @Deprecated
    public void setMinimumWidth(int minWidth) {
        super.setMinimumWidth(minWidth);
    }

    /**
     * 启动动画
     */
    @Override
    @Deprecated
    public void startAnimation(Animation animation) {
        super.startAnimation(animation);
    }

}
