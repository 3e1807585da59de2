/*
 * A scrolling container whose single content is a vertical LinearLayout, created in the
 * constructor and kept in root, so added views stack top to bottom. Most overrides call the
 * superclass and then return this typed as ScrollBox, so a chain of setter calls keeps the
 * subclass type and can end in ScrollBox-only calls. The two overrides that take plain ViewGroup
 * parameters are deprecated and return the inherited ScrollView type.
 */
package android.support.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.attach.OnScrollListener;
import android.support.ui.Ani;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.ScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 可滚动盒子
 * 代替ScrollView，有更多的扩展
 * 
 * @see ScrollView.onScroll
 */
public class ScrollBox extends ScrollView {
	/**
	 * The column created in the constructor. It is assigned inside the setContent argument, so it
	 * is set before the first constructor returns.
	 */
	public LinearLayout root;

	public ScrollBox(Context context) {
		// Passes null attributes so that both constructors install the same root column.
		this(context, null);
	}

	public ScrollBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Calls super.setContent directly, which skips this class's deprecated override.
		super.setContent(root = new LinearLayout(context).vertical());
	}

	/**
	 * Deprecated because a new content view would not be stored in root, so root would still refer
	 * to the column set in the constructor.
	 */
	@Deprecated
	@Override
	public ScrollView setContent(View view) {
		return super.setContent(view);
	}

	@Override
	public ScrollBox add(View view) {
		// Defaults each child to full width and its own content height, which suits rows stacked
		// in the vertical column.
		return add(view, new Poi(Pos.MATCH, Pos.CONTENT));
	}

	/**
	 * Deprecated in favour of the Poi overload, because this one returns the ScrollView type and
	 * breaks a ScrollBox chain.
	 */
	@Deprecated
	@Override
	public ScrollView add(View view, ViewGroup.LayoutParams params) {
		return super.add(view, params);
	}

	public ScrollBox add(View view, Poi params) {
		// The value returned by super is discarded so that the chain keeps the ScrollBox type.
		super.add(view, params);
		return this;
	}

	@Override
	public ScrollBox shadow(boolean visible) {
		super.shadow(visible);
		return this;
	}

	@Override
	public ScrollBox onScroll(OnScrollListener listener) {
		super.onScroll(listener);
		return this;
	}

	@Override
	public ScrollBox scrollEnd() {
		super.scrollEnd();
		return this;
	}

	@Override
	public ScrollBox scrollStart() {
		super.scrollStart();
		return this;
	}

	@Override
	public ScrollBox onClick(View.OnClickListener clickListener) {
		super.onClick(clickListener);
		return this;
	}

	@Override
	public ScrollBox onLongClick(View.OnLongClickListener longClickListener) {
		super.onLongClick(longClickListener);
		return this;
	}

	@Override
	public ScrollBox onTouch(View.OnTouchListener touchListener) {
		super.onTouch(touchListener);
		return this;
	}

	@Override
	public ScrollBox visible(int visibility) {
		super.visible(visibility);
		return this;
	}

	@Override
	public ScrollBox enabled(boolean enabled) {
		super.enabled(enabled);
		return this;
	}

	@Override
	public ScrollBox clickable(boolean clickable) {
		super.clickable(clickable);
		return this;
	}

	@Override
	public ScrollBox longClickable(boolean longClickable) {
		super.longClickable(longClickable);
		return this;
	}

	@Override
	public ScrollBox rotation(float rotation) {
		super.rotation(rotation);
		return this;
	}

	@Override
	public ScrollBox alpha(float alpha) {
		super.alpha(alpha);
		return this;
	}

	@Override
	public ScrollBox pos(ViewGroup.LayoutParams pos) {
		super.pos(pos);
		return this;
	}

	@Override
	public ScrollBox back(int color) {
		super.back(color);
		return this;
	}

	@Override
	public ScrollBox back(int normal, int press) {
		super.back(normal, press);
		return this;
	}

	@Override
	public ScrollBox back(Drawable normal) {
		super.back(normal);
		return this;
	}

	@Override
	public ScrollBox back(Drawable normal, Drawable press) {
		super.back(normal, press);
		return this;
	}

	@Override
	public ScrollBox backResource(int drawable) {
		super.backResource(drawable);
		return this;
	}

	@Override
	public ScrollBox elevation(int elevation) {
		super.elevation(elevation);
		return this;
	}

	@Override
	public ScrollBox padding(int left, int top, int right, int bottom) {
		super.padding(left, top, right, bottom);
		return this;
	}

	@Override
	public ScrollBox padding(int padding) {
		super.padding(padding);
		return this;
	}

	@Override
	public ScrollBox id(int id) {
		super.id(id);
		return this;
	}

	@Override
	public ScrollBox tag(Object tag) {
		super.tag(tag);
		return this;
	}

	@Override
	public ScrollBox tag(int key, Object tag) {
		super.tag(key, tag);
		return this;
	}

	@Override
	public ScrollBox minHeight(int minHeight) {
		super.minHeight(minHeight);
		return this;
	}

	@Override
	public ScrollBox minWidth(int minWidth) {
		super.minWidth(minWidth);
		return this;
	}

	@Override
	public ScrollBox ani(Ani ani) {
		super.ani(ani);
		return this;
	}
}
