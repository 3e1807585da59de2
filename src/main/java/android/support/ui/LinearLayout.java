/*
 * A LinearLayout subclass that gives every common view setter a chaining form returning this, so a
 * layout can be built in one expression. The constructor saves the Context, which inflation and
 * nested row or column creation reuse, and a Screen, to which the dp and sp helpers delegate. XML
 * style attributes pass through Style when the view is inflated from XML. The varargs add
 * overloads wrap a group of views in a new nested layout of the crossing orientation before
 * appending it. The window-inset overrides keep only the bottom system inset.
 */
package android.support.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.attach.Call;
import android.support.attach.FastView;
import android.support.attach.OnSingleClickListener;
import android.support.ext.R;
import android.support.tool.Screen;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.view.animation.Animation;

public class LinearLayout extends android.widget.LinearLayout implements FastView<LinearLayout> {

    public Context context;

    public Screen screen;

    /**
     * attrs is null when the view is built in code, through the one-argument constructor, and in
     * that case no style attributes are read. When attrs is set, each LinearLayout_style_* index
     * tells Style which styleable entry holds which background property.
     */
    public LinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        screen = new Screen(context);
        if (null != attrs) {
            Style.initStyleAttributeSet(this, attrs, R.styleable.LinearLayout,
                    R.styleable.LinearLayout_style_color,
                    R.styleable.LinearLayout_style_radius,
                    R.styleable.LinearLayout_style_stroke_width,
                    R.styleable.LinearLayout_style_stroke_color,
                    R.styleable.LinearLayout_style_stroke_dash,
                    R.styleable.LinearLayout_style_stroke_space,
                    R.styleable.LinearLayout_style_gradient_orientation,
                    R.styleable.LinearLayout_style_gradient_color,
                    R.styleable.LinearLayout_style_ripple_color,
                    R.styleable.LinearLayout_style_press_color,
                    R.styleable.LinearLayout_style_press_gradient_color,
                    R.styleable.LinearLayout_style_press_stroke_color);
        }
    }

    public LinearLayout(Context context) {
        this(context, null);
    }

    public LinearLayout contentView(int layoutId) {
        setContentView(layoutId);
        return this;
    }

    /**
     * Because this view is passed as the root, the inflated views are attached as children rather
     * than returned detached. A second call appends a second copy after the first instead of
     * replacing it.
     */
    public void setContentView(int layoutId) {
        inflate(context, layoutId, this);
    }

    /**
     * This returns null when no view has the id, and throws ClassCastException when the view found
     * is of another type. The two helpers that follow behave the same way.
     */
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
     * On SDK 20 and up, the left, top and right insets are zeroed before the platform sees them,
     * so only the bottom inset can become padding. For example, insets (0, 48, 0, 96) act as (0,
     * 0, 0, 96).
     */
    @Override
    protected boolean fitSystemWindows(Rect insets) {
        if (Build.VERSION.SDK_INT >= 20) {
            insets.left = 0;
            insets.top = 0;
            insets.right = 0;
        }
        return super.fitSystemWindows(insets);
    }

    /**
     * This matches fitSystemWindows for the newer inset path: only the bottom system inset is
     * passed on to super. Below SDK 20, the insets are returned untouched and super is not called.
     */
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
        if (Build.VERSION.SDK_INT >= 20) {
            windowInsets = super.onApplyWindowInsets(windowInsets
                    .replaceSystemWindowInsets(0, 0, 0, windowInsets.getSystemWindowInsetBottom()));
        }
        return windowInsets;
    }

    public LinearLayout horizontal() {
        super.setOrientation(HORIZONTAL);
        return this;
    }

    public LinearLayout vertical() {
        super.setOrientation(VERTICAL);
        return this;
    }

    public LinearLayout add(android.view.View view) {
        super.addView(view);
        return this;
    }

    /**
     * Poi is passed straight to addView as the child's layout params.
     */
    public LinearLayout add(android.view.View view, Poi layoutParams) {
        super.addView(view, layoutParams);
        return this;
    }

    /**
     * This uses a no-op Call, so the wrapper keeps its default layout params when it is appended.
     */
    public LinearLayout add(Poi parent, android.view.View... views) {
        return add(parent, new Call<LinearLayout>() {
            @Override
            public void run(LinearLayout ret) {

            }
        }, views);
    }

    /**
     * The child params are applied to the wrapper itself through pos before the wrapper is added,
     * while parent is applied to each wrapped view.
     */
    public LinearLayout add(Poi parent, Poi child, android.view.View... views) {
        return add(parent, new Call<LinearLayout>() {
            @Override
            public void run(LinearLayout ret) {
                ret.pos(child);
            }
        }, views);
    }

    /**
     * This builds one nested layout whose orientation crosses this one. A vertical parent gets a
     * horizontal row, and a horizontal parent gets a vertical column. Every view in views is added
     * to it with the same parent params object. call runs after the children are in and before the
     * wrapper is attached to this, so it can still change the wrapper's params. An empty views
     * array still appends an empty wrapper.
     */
    public LinearLayout add(Poi parent, Call<LinearLayout> call, android.view.View... views) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(getOrientation() == VERTICAL ? HORIZONTAL : VERTICAL);
        for (android.view.View view : views) {
            linearLayout.add(view, parent);
        }
        call.run(linearLayout);
        return add(linearLayout);
    }

    /**
     * Java tries non-varargs overloads first, so add(v) with a single view picks add(View) and
     * adds v directly. Only a call with zero views, or with two or more, reaches this method and
     * gets the nested wrapper built with new Poi() params.
     */
    public LinearLayout add(android.view.View... views) {
        return add(new Poi(), views);
    }

    /**
     * The index follows addView: -1 appends, and other values insert before the child at that
     * position.
     */
    public LinearLayout add(android.view.View view, int index) {
        super.addView(view, index);
        return this;
    }

    public LinearLayout add(android.view.View view, int index, Poi layoutParams) {
        super.addView(view, index, layoutParams);
        return this;
    }

    /**
     * These conversions come entirely from the Screen built in the constructor. The float
     * overloads are final, while the int overloads can still be overridden.
     */
    @Override
    public final int dp(float dp) {
        return screen.dp(dp);
    }

    @Override
    public final float sp(float sp) {
        return screen.sp(sp);
    }

    @Override
    public int dp(int dp) {
        return screen.dp(dp);
    }

    @Override
    public float sp(int sp) {
        return screen.sp(sp);
    }

    @Override
    public LinearLayout onClick(final OnClickListener onClick) {
        super.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(android.view.View v) {
                if (null != onClick) {
                    onClick.onClick(v);
                }
            }
        });
        return this;
    }

    @Override
    public LinearLayout onLongClick(OnLongClickListener onLongClickListener) {
        super.setOnLongClickListener(onLongClickListener);
        return this;
    }

    @Override
    public LinearLayout onKey(OnKeyListener onKeyListener) {
        super.setOnKeyListener(onKeyListener);
        return this;
    }

    @Override
    public LinearLayout onTouch(OnTouchListener onTouchListener) {
        super.setOnTouchListener(onTouchListener);
        return this;
    }

    @Override
    public LinearLayout visible(int visibility) {
        super.setVisibility(visibility);
        return this;
    }

    @Override
    public LinearLayout enabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        return this;
    }

    @Override
    public LinearLayout select(boolean isSelect) {
        super.setSelected(isSelect);
        return this;
    }

    @Override
    public LinearLayout clickable(boolean isClickable) {
        super.setClickable(isClickable);
        return this;
    }

    @Override
    public LinearLayout longClickable(boolean isLongClickable) {
        super.setLongClickable(isLongClickable);
        return this;
    }

    @Override
    public LinearLayout rotation(float rotation) {
        super.setRotation(rotation);
        return this;
    }

    @Override
    public LinearLayout alpha(float alpha) {
        super.setAlpha(alpha);
        return this;
    }

    @Override
    public LinearLayout elevation(int elevation) {
        super.setElevation(elevation);
        return this;
    }

    /**
     * The elevation is always set, but the shadow colors apply only on SDK 28 and up. On older
     * devices, shadowColor is ignored.
     */
    @Override
    public LinearLayout elevation(int elevation, int shadowColor) {
        super.setElevation(elevation);
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            super.setOutlineAmbientShadowColor(shadowColor);
            super.setOutlineSpotShadowColor(shadowColor);
        }
        return this;
    }

    @Override
    public LinearLayout pos(android.view.ViewGroup.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);
        return this;
    }

    @Override
    public LinearLayout back(int color) {
        super.setBackgroundColor(color);
        return this;
    }

    /**
     * The two colors become one Selector, which is passed on as the background drawable through
     * back(Drawable).
     */
    @Override
    public LinearLayout back(int defaultColor, int pressedColor) {
        return back(new Selector(defaultColor, pressedColor));
    }

    @Override
    public LinearLayout back(Drawable background) {
        super.setBackground(background);
        return this;
    }

    @Override
    public LinearLayout back(Drawable defaultDrawable, Drawable pressedDrawable) {
        return back(new Selector(defaultDrawable, pressedDrawable));
    }

    @Override
    public LinearLayout backResource(int resId) {
        super.setBackgroundResource(resId);
        return this;
    }

    @Override
    public LinearLayout padding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        return this;
    }

    /**
     * The same pixel value is used for all four sides. For example, padding(dp(8)) converts once
     * through Screen and then applies the result on each side.
     */
    @Override
    public LinearLayout padding(int padding) {
        return padding(padding, padding, padding, padding);
    }

    @Override
    public LinearLayout id(int id) {
        super.setId(id);
        return this;
    }

    @Override
    public LinearLayout tag(final Object tag) {
        super.setTag(tag);
        return this;
    }

    @Override
    public LinearLayout tag(int key, Object tag) {
        super.setTag(key, tag);
        return this;
    }

    @Override
    public LinearLayout minHeight(final int minHeight) {
        super.setMinimumHeight(minHeight);
        return this;
    }

    @Override
    public LinearLayout minWidth(final int minWidth) {
        super.setMinimumWidth(minWidth);
        return this;
    }

    /**
     * Ani is handed to startAnimation, so the animation starts as soon as this is called.
     */
    @Override
    public LinearLayout ani(Ani anim) {
        super.startAnimation(anim);
        return this;
    }

    /**
     * Each override from here down calls super unchanged, so a direct setter call behaves exactly
     * like its chaining form, apart from onClick, which wraps its listener. The chaining methods
     * above call super themselves, which means these overrides are never reached through them.
     */
    @Deprecated
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
    }

    @Deprecated
    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        super.setOnLongClickListener(onLongClickListener);
    }

    @Deprecated
    @Override
    public void setOnKeyListener(OnKeyListener onKeyListener) {
        super.setOnKeyListener(onKeyListener);
    }

    @Deprecated
    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        super.setOnTouchListener(onTouchListener);
    }

    @Deprecated
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Deprecated
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    @Deprecated
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    @Deprecated
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
    }

    @Deprecated
    @Override
    public void setLongClickable(boolean longClickable) {
        super.setLongClickable(longClickable);
    }

    @Deprecated
    @Override
    public void setRotation(float rotation) {
        super.setRotation(rotation);
    }

    @Deprecated
    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
    }

    /**
     * The chaining elevation methods take an int, which is widened to float here. Fractional
     * elevations can only be set through this method.
     */
    @Deprecated
    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
    }

    @Deprecated
    @Override
    public void setLayoutParams(android.view.ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    @Deprecated
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    @Deprecated
    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }

    @Deprecated
    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
    }

    @Deprecated
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }

    @Deprecated
    @Override
    public void setId(int id) {
        super.setId(id);
    }

    @Deprecated
    @Override
    public void setTag(final Object tag) {
        super.setTag(tag);
    }

    @Deprecated
    @Override
    public void setTag(int key, final Object tag) {
        super.setTag(key, tag);
    }

    @Deprecated
    @Override
    public void setMinimumHeight(final int minHeight) {
        super.setMinimumHeight(minHeight);
    }

    @Deprecated
    @Override
    public void setMinimumWidth(final int minWidth) {
        super.setMinimumWidth(minWidth);
    }

    /**
     * Animations started through ani do not pass through here, because ani calls
     * super.startAnimation directly.
     */
    @Deprecated
    @Override
    public void startAnimation(Animation animation) {
        super.startAnimation(animation);
    }

}
