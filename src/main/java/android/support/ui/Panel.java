/*
 * A plain platform View that can read a fixed set of style attributes when inflated, and offers
 * chainable setters that each return the same Panel. Each fluent method calls the matching View
 * setter, so a value set either way ends up the same. The @Deprecated overrides also only call
 * super, so the panel still behaves as an ordinary View. The Screen built in the constructor backs
 * every dp/sp conversion. onClick and the two-argument back overloads build a new object around
 * their arguments; the other fluent methods pass values straight through.
 */
package android.support.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.attach.FastView;
import android.support.attach.OnSingleClickListener;
import android.support.ext.R;
import android.support.tool.Screen;
import android.util.AttributeSet;
import android.view.animation.Animation;

public class Panel extends android.view.View implements FastView<android.view.View> {

	public Context context;
    /**
     * Created once per Panel from the constructor's Context; all four dp/sp overloads delegate to
     * it.
     */
    protected Screen screen;

	/**
	 * Delegates with null attributes, so panels built in code skip the style lookup below.
	 */
	public Panel(Context context) {
		this(context, null);
	}

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.screen = new Screen(context);
		// Only views inflated from XML receive an AttributeSet, so the Panel style attributes are
		// applied only on that path.
		if (attrs != null)
			Style.initStyleAttributeSet(this, attrs, R.styleable.Panel,
				R.styleable.Panel_style_color,
				R.styleable.Panel_style_radius,
				R.styleable.Panel_style_stroke_width,
				R.styleable.Panel_style_stroke_color,
				R.styleable.Panel_style_stroke_dash,
				R.styleable.Panel_style_stroke_space,
				R.styleable.Panel_style_gradient_orientation,
				R.styleable.Panel_style_gradient_color,
				R.styleable.Panel_style_ripple_color,
				R.styleable.Panel_style_press_color,
				R.styleable.Panel_style_press_gradient_color,
				R.styleable.Panel_style_press_stroke_color);
	}

	/**
	 * The float overloads are final, while the int ones below can still be overridden; all of them
	 * go through the shared Screen.
	 */
	@Override
	public final int dp(float v) {
		return screen.dp(v);
	}

	@Override
	public final float sp(float v) {
		return screen.sp(v);
	}

	@Override
	public int dp(int v) {
		return screen.dp(v);
	}

	@Override
	public float sp(int v) {
		return screen.sp(v);
	}

	@Override
	public Panel onKey(OnKeyListener v) {
		super.setOnKeyListener(v);
		return this;
	}

	/**
	 * The listener is not registered directly. It is wrapped in an OnSingleClickListener whose
	 * onSingleClick forwards to it, and a null listener still installs the wrapper, which then
	 * does nothing. The deprecated setOnClickListener below registers its argument unwrapped.
	 */
	@Override
	public Panel onClick(final android.view.View.OnClickListener listener) {
		super.setOnClickListener(new OnSingleClickListener() {
				@Override
				protected void onSingleClick(android.view.View v) {
					if (listener != null)
						listener.onClick(v);
				}
			});
		return this;
	}

	@Override
	public Panel onLongClick(OnLongClickListener v) {
		super.setOnLongClickListener(v);
		return this;
	}

	@Override
	public Panel onTouch(OnTouchListener v) {
		super.setOnTouchListener(v);
		return this;
	}

	@Override
	public Panel visible(int v) {
		super.setVisibility(v);
		return this;
	}

	@Override
	public Panel enabled(boolean v) {
		super.setEnabled(v);
		return this;
	}

	@Override
	public Panel select(boolean v) {
		super.setSelected(v);
		return this;
	}

	@Override
	public Panel clickable(boolean v) {
		super.setClickable(v);
		return this;
	}

	@Override
	public Panel longClickable(boolean v) {
		super.setLongClickable(v);
		return this;
	}

	@Override
	public Panel rotation(float v) {
		super.setRotation(v);
		return this;
	}

	@Override
	public Panel alpha(float v) {
		super.setAlpha(v);
		return this;
	}

	@Override
	public Panel pos(android.view.ViewGroup.LayoutParams p) {
		super.setLayoutParams(p);
		return this;
	}

	@Override
	public Panel back(int v) {
		super.setBackgroundColor(v);
		return this;
	}

	/**
	 * Builds a Selector from the normal and pressed colours and sets it through back(Drawable),
	 * replacing any previous background.
	 */
	@Override
	public Panel back(int v, int press) {
		return back(new Selector(v, press));
	}

	@Override
	public Panel back(Drawable v) {
		super.setBackground(v);
		return this;
	}

	@Override
	public Panel back(Drawable v, Drawable press) {
		return back(new Selector(v, press));
	}

	@Override
	public Panel backResource(int v) {
		super.setBackgroundResource(v);
		return this;
	}

	@Override
	public Panel elevation(int v) {
		super.setElevation(v);
		return this;
	}

	/**
	 * Elevation is applied on every API level, but the ambient and spot shadow colours exist only
	 * from Android P (API 28); on older devices the colour argument has no effect.
	 */
	@Override
	public Panel elevation(int v, int shadowColor) {
		super.setElevation(v);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			setOutlineAmbientShadowColor(shadowColor);
			setOutlineSpotShadowColor(shadowColor);
		}
		return this;
	}

	@Override
	public Panel padding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);
		return this;
	}

	/**
	 * Uses the same value on all four sides, e.g. padding(dp(8)) sets left, top, right and bottom
	 * to the value dp(8) returns.
	 */
	@Override
	public Panel padding(int padding) {
		return padding(padding, padding, padding, padding);
	}

	@Override
	public Panel id(int v) {
		super.setId(v);
		return this;
	}

	@Override
	public Panel tag(Object v) {
		super.setTag(v);
		return this;
	}

	@Override
	public Panel tag(int id, Object v) {
		super.setTag(id, v);
		return this;
	}

	@Override
	public Panel minHeight(int v) {
		super.setMinimumHeight(v);
		return this;
	}

	@Override
	public Panel minWidth(int v) {
		super.setMinimumWidth(v);
		return this;
	}

	/**
	 * Ani goes straight to startAnimation, which starts it on this view at once.
	 */
	@Override
	public Panel ani(Ani v) {
		super.startAnimation(v);
		return this;
	}

	/**
	 * From here down, each deprecated override only forwards to the platform View, with no
	 * wrapping and no return value; the chainable methods above are the returning alternative.
	 */
	@Override
	@Deprecated
	public void setOnClickListener(OnClickListener v) {
		super.setOnClickListener(v);
	}

	@Override
	@Deprecated
	public void setOnLongClickListener(OnLongClickListener v) {
		super.setOnLongClickListener(v);
	}

	@Override
	@Deprecated
	public void setOnKeyListener(OnKeyListener v) {
		super.setOnKeyListener(v);
	}

	@Override
	@Deprecated
	public void setOnTouchListener(OnTouchListener v) {
		super.setOnTouchListener(v);
	}

	@Override
	@Deprecated
	public void setVisibility(int v) {
		super.setVisibility(v);
	}

	@Override
	@Deprecated
	public void setEnabled(boolean v) {
		super.setEnabled(v);
	}

	@Override
	@Deprecated
	public void setSelected(boolean v) {
		super.setSelected(v);
	}

	@Override
	@Deprecated
	public void setClickable(boolean v) {
		super.setClickable(v);
	}

	@Override
	@Deprecated
	public void setLongClickable(boolean v) {
		super.setLongClickable(v);
	}

	@Override
	@Deprecated
	public void setRotation(float v) {
		super.setRotation(v);
	}

	@Override
	@Deprecated
	public void setAlpha(float v) {
		super.setAlpha(v);
	}

	/**
	 * Takes a float, unlike the fluent elevation(int) methods, which pass their int through the
	 * same super call.
	 */
	@Override
	@Deprecated
	public void setElevation(float v) {
		super.setElevation(v);
	}

	@Override
	@Deprecated
	public void setLayoutParams(android.view.ViewGroup.LayoutParams p) {
		super.setLayoutParams(p);
	}

	@Override
	@Deprecated
	public void setBackgroundColor(int v) {
		super.setBackgroundColor(v);
	}

	@Override
	@Deprecated
	public void setBackgroundResource(int v) {
		super.setBackgroundResource(v);
	}

	@Override
	@Deprecated
	public void setBackground(Drawable v) {
		super.setBackground(v);
	}

	@Override
	@Deprecated
	public void setPadding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);
	}

	@Override
	@Deprecated
	public void setId(int v) {
		super.setId(v);
	}

	@Override
	@Deprecated
	public void setTag(Object v) {
		super.setTag(v);
	}

	@Override
	@Deprecated
	public void setTag(int id, Object v) {
		super.setTag(id, v);
	}

	@Override
	@Deprecated
	public void setMinimumHeight(int v) {
		super.setMinimumHeight(v);
	}

	@Override
	@Deprecated
	public void setMinimumWidth(int v) {
		super.setMinimumWidth(v);
	}

	@Override
	@Deprecated
	public void startAnimation(Animation v) {
		super.startAnimation(v);
	}

}
