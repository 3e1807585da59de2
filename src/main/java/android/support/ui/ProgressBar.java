/*
 * Wraps the platform progress bar in a horizontal-styled widget whose setters return the widget
 * itself, so configuration can be chained in one expression. The track and fill come from a
 * two-layer drawable built by style(), and the value set through progress() is scaled by the base
 * widget against the limit from max(). The standard setters are overridden only to add a
 * deprecation mark, while the chaining methods call super directly.
 */
package android.support.ui;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.attach.OnSingleClickListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

public class ProgressBar extends android.widget.ProgressBar {

    public ProgressBar(Context context, AttributeSet attrs) {
        // The third argument picks the platform's horizontal style as the default style attribute,
        // so a bar inflated from XML without its own style still draws as a horizontal bar rather
        // than a spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
    public ProgressBar(Context context) {
        this(context, null);
    }

    /**
     * Calls style() after this(context), so the drawables replace the ones the horizontal style
     * installed.
     */
    public ProgressBar(Context context, Drawable background, Drawable progress) {
        this(context);
        style(background, progress);
    }

    /**
     * Layer order matters: background is drawn first and the clipped progress drawable over it.
     * ClipDrawable shows a share of its width from the left that follows its level (0 to 10000);
     * if the bar's level reaches it, 25 out of max 100 gives level 2500 and the left quarter of
     * progress shows.
     */
    public ProgressBar style(Drawable background, Drawable progress) {
        super.setProgressDrawable( new LayerDrawable(new Drawable[]{
                background,
                new ClipDrawable( progress, Gravity.LEFT, ClipDrawable.HORIZONTAL)
        }));
        return this;
    }

    /**
     * Writes the secondary progress of the base widget, not the primary one, so getProgress() does
     * not reflect values set here.
     */
    public ProgressBar progress(int progress) {
        super.setSecondaryProgress(progress);
        return this;
    }

    public ProgressBar max(int max) {
        super.setMax(max);
        return this;
    }

    /**
     * The given listener is wrapped and called from onSingleClick; a null listener still installs
     * the wrapper, and setting any click listener also makes the view clickable.
     */
    public ProgressBar onClick(final View.OnClickListener onClick) {
        super.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                if (onClick != null) onClick.onClick(view);
            }
        });
        return this;
    }

    public ProgressBar onLongClick(OnLongClickListener onLongClick) {
        super.setOnLongClickListener(onLongClick);
        return this;
    }

    public ProgressBar onTouch(OnTouchListener onTouch) {
        super.setOnTouchListener(onTouch);
        return this;
    }

    /**
     * Takes the View visibility constants (VISIBLE, INVISIBLE, GONE) unchanged.
     */
    public ProgressBar visible(int to) {
        super.setVisibility(to);
        return this;
    }

    public ProgressBar enabled(boolean to) {
        super.setEnabled(to);
        return this;
    }

    public ProgressBar clickable(boolean to) {
        super.setClickable(to);
        return this;
    }

    public ProgressBar longClickable(boolean to) {
        super.setLongClickable(to);
        return this;
    }

    public ProgressBar rotation(float value) {
        super.setRotation(value);
        return this;
    }

    public ProgressBar alpha(float value) {
        super.setAlpha(value);
        return this;
    }

    public ProgressBar pos(ViewGroup.LayoutParams pos) {
        super.setLayoutParams(pos);
        return this;
    }

    public ProgressBar back(int color) {
        super.setBackgroundColor(color);
        return this;
    }

    /**
     * Both colours go into a Selector, which is then set as the background drawable through
     * back(Drawable).
     */
    public ProgressBar back(int normal, int pressed) {
        return back(new Selector(normal, pressed));
    }

    public ProgressBar back(Drawable drawable) {
        super.setBackground(drawable);
        return this;
    }

    public ProgressBar back(Drawable normal, Drawable pressed) {
        return back(new Selector(normal, pressed));
    }

    /**
     * Goes through this class's own setBackgroundResource override, which only delegates to super,
     * so the result is the same as calling super.
     */
    public ProgressBar backResource(int resId) {
        this.setBackgroundResource(resId);
        return this;
    }

    public ProgressBar padding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        return this;
    }

    /**
     * Applies one pixel value to all four sides.
     */
    public ProgressBar padding(int value) {
        return padding(value, value, value, value);
    }

    public ProgressBar id(int value) {
        super.setId(value);
        return this;
    }

    public ProgressBar tag(Object value) {
        super.setTag(value);
        return this;
    }

    public ProgressBar tag(int key, Object value) {
        super.setTag(key, value);
        return this;
    }

    public ProgressBar minHeight(int pixel) {
        super.setMinimumHeight(pixel);
        return this;
    }

    public ProgressBar minWidth(int pixel) {
        super.setMinimumWidth(pixel);
        return this;
    }

    /**
     * Ani is passed to startAnimation, so it must be an Animation subtype; the animation starts
     * right away.
     */
    public ProgressBar ani(Ani ani) {
        super.startAnimation(ani);
        return this;
    }

    @Override @Deprecated
    public void setOnLongClickListener(OnLongClickListener l) {
        super.setOnLongClickListener(l);
    }
    @Override @Deprecated
    public void setOnKeyListener(OnKeyListener l) {
        super.setOnKeyListener(l);
    }
    @Override @Deprecated
    public void setOnTouchListener(OnTouchListener l) {
        super.setOnTouchListener(l);
    }
    @Override @Deprecated
    public void setVisibility(int to) {
        super.setVisibility(to);
    }
    @Override @Deprecated
    public void setEnabled(boolean to) {
        super.setEnabled(to);
    }
    @Override @Deprecated
    public void setClickable(boolean to) {
        super.setClickable(to);
    }
    @Override @Deprecated
    public void setLongClickable(boolean to) {
        super.setLongClickable(to);
    }
    @Override @Deprecated
    public void setRotation(float value) {
        super.setRotation(value);
    }
    @Override @Deprecated
    public void setAlpha(float value) {
        super.setAlpha(value);
    }
    @Override @Deprecated
    public void setElevation(float value) {
        super.setElevation(value);
    }
    @Override @Deprecated
    public void setLayoutParams(ViewGroup.LayoutParams pos) {
        super.setLayoutParams(pos);
    }
    @Override @Deprecated
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }
    @Override @Deprecated
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }
    @Override @Deprecated
    public void setBackground(Drawable background) {
        super.setBackground(background);
    }
    @Override @Deprecated
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }
    @Override @Deprecated
    public void setId(int value) {
        super.setId(value);
    }
    @Override @Deprecated
    public void setTag(Object value) {
        super.setTag(value);
    }
    @Override @Deprecated
    public void setTag(int key, Object value) {
        super.setTag(key, value);
    }
    @Override @Deprecated
    public void setMinimumHeight(int px) {
        super.setMinimumHeight(px);
    }
    @Override @Deprecated
    public void setMinimumWidth(int px) {
        super.setMinimumWidth(px);
    }
    @Override @Deprecated
    public void startAnimation(Animation anim) {
        super.startAnimation(anim);
    }

}
