/*
 * Wraps the platform View so each common setter has a short chained form that calls the matching
 * platform setter and returns this. The constructor stores the context and a Screen used for dp
 * and sp conversion, and applies style attributes when they are given. The platform setters are
 * overridden only to mark them deprecated; each passes its argument through unchanged.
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

public class View extends android.view.View implements FastView<android.view.View> {
	/**
	 * Unit converter built from the context; all four dp and sp methods delegate to it.
	 */
	protected Screen screen;

	public View(Context context) {
		this(context, null);
	}

	public View(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stored in the public context field declared at the end of the class.
		this.context = context;
		screen = new Screen(context);
		// Attributes come only from XML inflation; views built in code skip styling and take their
		// look from the chained setters.
		if (attrs != null)
		Style.initStyleAttributeSet(this, attrs, R.styleable.View, R.styleable.View_style_color,
				R.styleable.View_style_radius, R.styleable.View_style_stroke_width, R.styleable.View_style_stroke_color, R.styleable.View_style_stroke_dash, R.styleable.View_style_stroke_space,
				R.styleable.View_style_gradient_orientation, R.styleable.View_style_gradient_color, R.styleable.View_style_ripple_color,
				R.styleable.View_style_press_color , R.styleable.View_style_press_gradient_color , R.styleable.View_style_press_stroke_color);
	}

	@Override
	public View id(int id) {
		super.setId(id);
		return this;
	}

	@Override
	public View onClick(OnClickListener l) {
		// The null check runs at click time, so onClick(null) still installs the single-click
		// wrapper, and the platform setOnClickListener also makes the view clickable.
		super.setOnClickListener(new OnSingleClickListener() {
			protected void onSingleClick(android.view.View v) {
				if (l != null) l.onClick(v);
			}
		});
		return this;
	}

	@Override
	public View onLongClick(OnLongClickListener l) {
		super.setOnLongClickListener(l);
		return this;
	}

	@Override
	public View onKey(OnKeyListener l) {
		super.setOnKeyListener(l);
		return this;
	}

	@Override
	public View onTouch(OnTouchListener l) {
		super.setOnTouchListener(l);
		return this;
	}

	@Override
	public View visible(int visibility) {
		super.setVisibility(visibility);
		return this;
	}

	@Override
	public View enabled(boolean enabled) {
		super.setEnabled(enabled);
		return this;
	}

	@Override
	public View select(boolean selected) {
		super.setSelected(selected);
		return this;
	}

	@Override
	public View clickable(boolean clickable) {
		super.setClickable(clickable);
		return this;
	}

	@Override
	public View longClickable(boolean longClickable) {
		super.setLongClickable(longClickable);
		return this;
	}

	@Override
	public View rotation(float rotation) {
		super.setRotation(rotation);
		return this;
	}

	@Override
	public View alpha(float alpha) {
		super.setAlpha(alpha);
		return this;
	}

	@Override
	public View elevation(int elevation) {
		super.setElevation(elevation);
		return this;
	}

	@Override
	public View elevation(int elevation, int shadowColor) {
		super.setElevation(elevation);
		// Shadow colors need API 28 (P); below it only the elevation is set and shadowColor is
		// ignored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			setOutlineAmbientShadowColor(shadowColor);
			setOutlineSpotShadowColor(shadowColor);
		}
		return this;
	}

	@Override
	public View pos(android.view.ViewGroup.LayoutParams lp) {
		super.setLayoutParams(lp);
		return this;
	}

	@Override
	public View back(int color) {
		super.setBackgroundColor(color);
		return this;
	}

	@Override
	public View back(int normal, int select) {
		// Both colors go into a Selector that becomes the background drawable.
		return back(new Selector(normal, select));
	}

	@Override
	public View back(Drawable drawable) {
		super.setBackground(drawable);
		return this;
	}

	@Override
	public View back(Drawable normal, Drawable select) {
		return back(new Selector(normal, select));
	}

	@Override
	public View backResource(int res) {
		super.setBackgroundResource(res);
		return this;
	}

	@Override
	public View padding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);
		return this;
	}

	@Override
	public View padding(int padding) {
		// The same value on all four sides.
		return padding(padding, padding, padding, padding);
	}

	@Override
	public View tag(Object tag) {
		super.setTag(tag);
		return this;
	}

	@Override
	public View tag(int key, Object tag) {
		super.setTag(key, tag);
		return this;
	}

	@Override
	public View minHeight(int mh) {
		super.setMinimumHeight(mh);
		return this;
	}

	@Override
	public View minWidth(int mw) {
		super.setMinimumWidth(mw);
		return this;
	}

	@Override
	public View ani(Ani ani) {
		// Ani is passed straight to startAnimation, so it has to be an Animation subclass.
		super.startAnimation(ani);
		return this;
	}

	/**
	 * From here through startAnimation, each deprecated override only calls super with the same
	 * argument.
	 */
	@Deprecated
	@Override
	public void setOnClickListener(OnClickListener l) {
		// Unlike onClick, this installs the listener directly, with no single-click wrapper.
		super.setOnClickListener(l);
	}

	@Deprecated
	@Override
	public void setOnLongClickListener(OnLongClickListener l) {
		super.setOnLongClickListener(l);
	}

	@Deprecated
	@Override
	public void setOnKeyListener(OnKeyListener l) {
		super.setOnKeyListener(l);
	}

	@Deprecated
	@Override
	public void setOnTouchListener(OnTouchListener l) {
		super.setOnTouchListener(l);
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
	public void setTag(Object tag) {
		super.setTag(tag);
	}

	@Deprecated
	@Override
	public void setTag(int key, Object tag) {
		super.setTag(key, tag);
	}

	@Deprecated
	@Override
	public void setMinimumHeight(int minHeight) {
		super.setMinimumHeight(minHeight);
	}

	@Deprecated
	@Override
	public void setMinimumWidth(int minWidth) {
		super.setMinimumWidth(minWidth);
	}

	@Deprecated
	@Override
	public void startAnimation(Animation animation) {
		super.startAnimation(animation);
	}

	@Override
	public final int dp(float dp) {
		// The float overloads are final and the int overloads can still be overridden; dp yields
		// int pixels and sp a float.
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

	/**
	 * Public here and set in the constructor; the ViewGroup wrapper keeps its context protected.
	 */
	public Context context;
}
