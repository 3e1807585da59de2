/*
 * Gives the platform ViewGroup the same chained setters as the View wrapper: each calls the
 * platform setter and returns this, and the platform setters are overridden as deprecated
 * pass-throughs. It keeps the context and a Screen for dp and sp conversion. onLayout is empty, so
 * this class places no children itself and a subclass has to position them.
 */
package android.support.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.attach.FastView;
import android.support.attach.OnSingleClickListener;
import android.support.tool.Screen;
import android.util.AttributeSet;
import android.view.animation.Animation;

public class ViewGroup extends android.view.ViewGroup implements FastView<android.view.ViewGroup> {
	/**
	 * Protected, unlike the public field of the View wrapper; set in the constructor.
	 */
	protected Context context;
	protected Screen screen;

	/**
	 * Unlike the View wrapper, no style attributes are read here even when inflated from XML.
	 */
	public ViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		screen = new Screen(context);
	}

	public ViewGroup(Context context) {
		this(context, null);
	}

	/**
	 * Children keep zero bounds unless a subclass overrides this and calls layout on each one.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 空实现
	}

	@Override
	public ViewGroup id(int id) {
		super.setId(id);
		return this;
	}

	@Override
	public ViewGroup onClick(OnClickListener l) {
		// The wrapper is installed even for a null listener, which still marks the group
		// clickable; the null check runs only when a click arrives.
		super.setOnClickListener(new OnSingleClickListener() {
			protected void onSingleClick(android.view.View v) {
				if (l != null) l.onClick(v);
			}
		});
		return this;
	}

	@Override
	public ViewGroup onLongClick(OnLongClickListener l) {
		super.setOnLongClickListener(l);
		return this;
	}

	@Override
	public ViewGroup onKey(OnKeyListener l) {
		super.setOnKeyListener(l);
		return this;
	}

	@Override
	public ViewGroup onTouch(OnTouchListener l) {
		super.setOnTouchListener(l);
		return this;
	}

	@Override
	public ViewGroup visible(int visibility) {
		super.setVisibility(visibility);
		return this;
	}

	@Override
	public ViewGroup enabled(boolean enabled) {
		super.setEnabled(enabled);
		return this;
	}

	@Override
	public ViewGroup select(boolean selected) {
		super.setSelected(selected);
		return this;
	}

	@Override
	public ViewGroup clickable(boolean clickable) {
		super.setClickable(clickable);
		return this;
	}

	@Override
	public ViewGroup longClickable(boolean longClickable) {
		super.setLongClickable(longClickable);
		return this;
	}

	@Override
	public ViewGroup rotation(float rotation) {
		super.setRotation(rotation);
		return this;
	}

	@Override
	public ViewGroup alpha(float alpha) {
		super.setAlpha(alpha);
		return this;
	}

	@Override
	public ViewGroup elevation(int elevation) {
		super.setElevation(elevation);
		return this;
	}

	@Override
	public ViewGroup elevation(int elevation, int shadowColor) {
		super.setElevation(elevation);
		// Below API 28 (P) only the elevation applies and shadowColor is ignored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			setOutlineAmbientShadowColor(shadowColor);
			setOutlineSpotShadowColor(shadowColor);
		}
		return this;
	}

	@Override
	public ViewGroup pos(android.view.ViewGroup.LayoutParams lp) {
		super.setLayoutParams(lp);
		return this;
	}

	@Override
	public ViewGroup back(int color) {
		super.setBackgroundColor(color);
		return this;
	}

	@Override
	public ViewGroup back(int normal, int select) {
		// The two colors become a Selector drawable used as the background.
		return back(new Selector(normal, select));
	}

	@Override
	public ViewGroup back(Drawable drawable) {
		super.setBackground(drawable);
		return this;
	}

	@Override
	public ViewGroup back(Drawable normal, Drawable select) {
		return back(new Selector(normal, select));
	}

	@Override
	public ViewGroup backResource(int res) {
		super.setBackgroundResource(res);
		return this;
	}

	@Override
	public ViewGroup padding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);
		return this;
	}

	@Override
	public ViewGroup padding(int padding) {
		// Applies one value to left, top, right and bottom.
		return padding(padding, padding, padding, padding);
	}

	@Override
	public ViewGroup tag(Object tag) {
		super.setTag(tag);
		return this;
	}

	@Override
	public ViewGroup tag(int key, Object tag) {
		super.setTag(key, tag);
		return this;
	}

	@Override
	public ViewGroup minHeight(int mh) {
		super.setMinimumHeight(mh);
		return this;
	}

	@Override
	public ViewGroup minWidth(int mw) {
		super.setMinimumWidth(mw);
		return this;
	}

	@Override
	public ViewGroup ani(Ani ani) {
		// Ani goes straight to startAnimation, so it must extend Animation.
		super.startAnimation(ani);
		return this;
	}

	/**
	 * Each deprecated override down to startAnimation forwards its argument to super unchanged.
	 */
	@Deprecated
	@Override
	public void setOnClickListener(OnClickListener l) {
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
		// The float forms are final while the int forms stay overridable; every form delegates to
		// screen.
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
}
