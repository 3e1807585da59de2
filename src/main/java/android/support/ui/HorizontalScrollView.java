/*
 * Wraps the platform horizontal scroll view with the chainable setters of FastView. A single child
 * set by setContent is kept in content, and add and remove calls are sent into it when it is a
 * ViewGroup, so callers treat it as the real container. Scroll bars and fading edges are turned
 * off at construction. Scroll changes are forwarded to one optional listener, and dp/sp conversion
 * goes through a per-view Screen. The deprecated set* overrides only delegate to super and mark
 * the platform setters in favor of the chainable ones.
 */
package android.support.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.attach.FastView;
import android.support.attach.OnScrollListener;
import android.support.attach.OnSingleClickListener;
import android.support.tool.Screen;
import android.util.AttributeSet;
import android.view.animation.Animation;

/**
 * 封装的功能增强版水平滑动控件
 */
public class HorizontalScrollView extends android.widget.HorizontalScrollView implements FastView<android.widget.HorizontalScrollView> {
	public Context context;
	public Screen screen;
	
	//初始化
	public HorizontalScrollView(Context context) {
		this(context, null);
	}
	
	//初始化
	public HorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Each instance builds its own Screen, which every dp and sp overload below delegates to.
		this.screen = new Screen(context);
		// Hidden by default; call shadow(true) to bring back the scroll bars and edge fades.
		this.shadow(false);
	}
	
	//隐藏阴影
	public HorizontalScrollView shadow(boolean shadow) {
		// A single flag drives both scroll bars and both fading edges; they cannot be set
		// separately here.
		super.setVerticalScrollBarEnabled(shadow);
		super.setHorizontalScrollBarEnabled(shadow);
		super.setVerticalFadingEdgeEnabled(shadow);
		super.setHorizontalFadingEdgeEnabled(shadow);
		return this;
	}
	
	//监听滑动
	private OnScrollListener onScroll;
	/**
	 * Only one listener is kept. A later call replaces the earlier one, and null stops the
	 * forwarding.
	 */
	public HorizontalScrollView onScroll(OnScrollListener onScroll) {
		this.onScroll = onScroll;
		return this;
	}
	
	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		// super runs first so the view's scroll state is updated before the listener sees it. The
		// arguments are pixel offsets, new position first, then old.
		super.onScrollChanged(x, y, oldX, oldY);
		if(onScroll != null)onScroll.onScroll(x, y, oldX, oldY);
	}
	
	//滑动到最大的位置
	public HorizontalScrollView scrollEnd() {
		// post defers fullScroll to the view's message queue, so it runs after pending layout,
		// when the content width is known. Calling it straight after setContent could scroll
		// against a child not yet measured.
		post(new Runnable() {
			@Override
			public void run() {
				fullScroll(android.view.View.FOCUS_RIGHT);
			}
		});
		return this;
	}
	
	//滑动到起始位置
	public HorizontalScrollView scrollStart() {
		post(new Runnable() {
			@Override
			public void run() {
				// FOCUS_LEFT jumps to offset 0, while FOCUS_RIGHT in scrollEnd jumps to the
				// content's right edge.
				fullScroll(android.view.View.FOCUS_LEFT);
			}
		});
		return this;
	}
	
	//内容
	public android.view.View content;
	
	//设置内容视图
	public HorizontalScrollView setContent(android.view.View content) {
		// The platform scroll view accepts one direct child, so this should be called once. The
		// width wraps so the content can be wider than the viewport and scroll, and the height
		// fills.
		super.addView(this.content = content, new Pos(Pos.CONTENT, Pos.MATCH));
		return this;
	}
	
	//添加子控件
	public HorizontalScrollView add(android.view.View view) {
		// When content is not a ViewGroup, or setContent was never called, the view becomes a
		// direct child and counts against the one-child limit.
		if(content instanceof android.view.ViewGroup) {
			((android.view.ViewGroup)content).addView(view);
		}else {
			super.addView(view);
		}
		return this;
	}
	
	//添加子控件
	public HorizontalScrollView add(android.view.View view, android.view.ViewGroup.LayoutParams layoutParams) {
		if(content instanceof android.view.ViewGroup) {
			((android.view.ViewGroup)content).addView(view, layoutParams);
		}else {
			super.addView(view, layoutParams);
		}
		return this;
	}
	
	//移除指定子引用
	@Override
	public void removeView(android.view.View view) {
		// Does nothing unless content is a ViewGroup, so content itself can't be detached through
		// this method.
		if(content instanceof android.view.ViewGroup) {
			((android.view.ViewGroup)content).removeView(view);
		}
	}
	
	//删除所有子引用
	@Override
	public void removeAllViews() {
		// Clears content's children but leaves content attached, so later add calls still go into
		// it.
		if(content instanceof android.view.ViewGroup) {
			((android.view.ViewGroup)content).removeAllViews();
		}
	}
	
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
	public HorizontalScrollView onKey(OnKeyListener onKey) {
		super.setOnKeyListener(onKey);
		return this;
	}
	
	@Override
	public HorizontalScrollView onClick(final OnClickListener onClick) {
		// The caller's listener is wrapped, and the wrapper is installed even for null. Installing
		// any click listener makes the view clickable, and the null check inside keeps a null
		// listener from being called.
		super.setOnClickListener(new OnSingleClickListener() {
			@Override
			protected void onSingleClick(android.view.View v) {
				if(onClick != null)onClick.onClick(v);
			}
		});
		return this;
	}
	
	@Override
	public HorizontalScrollView onLongClick(OnLongClickListener onLongClick) {
		super.setOnLongClickListener(onLongClick);
		return this;
	}
	
	@Override
	public HorizontalScrollView onTouch(OnTouchListener onTouch) {
		super.setOnTouchListener(onTouch);
		return this;
	}
	
	@Override
	public HorizontalScrollView visible(int visibility) {
		super.setVisibility(visibility);
		return this;
	}
	
	@Override
	public HorizontalScrollView enabled(boolean enabled) {
		super.setEnabled(enabled);
		return this;
	}
	
	@Override
	public HorizontalScrollView select(boolean selected) {
		super.setSelected(selected);
		return this;
	}
	
	@Override
	public HorizontalScrollView clickable(boolean clickable) {
		super.setClickable(clickable);
		return this;
	}
	
	@Override
	public HorizontalScrollView longClickable(boolean longClickable) {
		super.setLongClickable(longClickable);
		return this;
	}
	
	@Override
	public HorizontalScrollView rotation(float dg) {
		super.setRotation(dg);
		return this;
	}
	
	@Override
	public HorizontalScrollView alpha(float alpha) {
		super.setAlpha(alpha);
		return this;
	}
	
	@Override
	public HorizontalScrollView pos(android.view.ViewGroup.LayoutParams pos) {
		super.setLayoutParams(pos);
		return this;
	}
	
	@Override
	public HorizontalScrollView back(int color) {
		super.setBackgroundColor(color);
		return this;
	}

	@Override
	public HorizontalScrollView back(int backColor, int touchColor) {
		// Builds a Selector from the two colors, one for the normal state and one for touch.
		return back(new Selector(backColor, touchColor));
	}

	@Override
	public HorizontalScrollView back(Drawable back) {
		super.setBackground(back);
		return this;
	}

	@Override
	public HorizontalScrollView back(Drawable backNormal, Drawable backDown) {
		return back(new Selector(backNormal, backDown));
	}

	@Override
	public HorizontalScrollView backResource(int resId) {
		super.setBackgroundResource(resId);
		return this;
	}
	
	@Override
	public HorizontalScrollView elevation(int elevationPX) {
		// The value is in pixels; convert with dp first when starting from density units.
		super.setElevation(elevationPX);
		return this;
	}
	
	@Override
	public HorizontalScrollView elevation(int elevationPX, int shadowColor) {
		super.setElevation(elevationPX);
		// Shadow colors can only be set from API 28. On older devices only the elevation is
		// applied and shadowColor is ignored.
		if(Build.VERSION.SDK_INT >= 28) {
			setOutlineAmbientShadowColor(shadowColor);
			setOutlineSpotShadowColor(shadowColor);
		}
		return this;
	}
	
	@Override
	public HorizontalScrollView padding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);
		return this;
	}
	
	@Override
	public HorizontalScrollView padding(int padding) {
		// The same value is applied to all four sides.
		return padding(padding, padding, padding, padding);
	}
	
	@Override
	public HorizontalScrollView id(int id) {
		super.setId(id);
		return this;
	}
	
	@Override
	public HorizontalScrollView tag(Object tag) {
		super.setTag(tag);
		return this;
	}
	
	@Override
	public HorizontalScrollView tag(int key, Object tag) {
		super.setTag(key, tag);
		return this;
	}
	
	@Override
	public HorizontalScrollView minHeight(int minHeight) {
		super.setMinimumHeight(minHeight);
		return this;
	}
	
	@Override
	public HorizontalScrollView minWidth(int minWidth) {
		super.setMinimumWidth(minWidth);
		return this;
	}
	
	@Override
	public HorizontalScrollView ani(Ani ani) {
		super.startAnimation(ani);
		return this;
	}
	
	/**废弃属性*/
	@SuppressWarnings("deprecation")
	@Deprecated@Override
	public void setOnClickListener(OnClickListener l) {
		// Still installs the listener exactly as given, bypassing the single-click wrapper that
		// onClick adds.
		super.setOnClickListener(l);
	}
	
	/**废弃属性*/
	@SuppressWarnings("deprecation")
	@Deprecated@Override
	public void setOnLongClickListener(OnLongClickListener l) {
		super.setOnLongClickListener(l);
	}
	
	/**废弃属性*/
	@SuppressWarnings("deprecation")
	@Deprecated@Override
	public void setOnKeyListener(OnKeyListener l) {
		super.setOnKeyListener(l);
	}
	
	/**废弃属性*/
	@SuppressWarnings("deprecation")
	@Deprecated@Override
	public void setOnTouchListener(OnTouchListener l) {
		super.setOnTouchListener(l);
	}
	
	/**废弃属性*/
	@SuppressWarnings("deprecation")
	@Deprecated@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}
	
	/**废弃属性*/
	@SuppressWarnings("deprecation")
	@Deprecated@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
	}
	
	/**废弃属性*/
	@SuppressWarnings("deprecation")
	@Deprecated@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
	}
	
	/**废弃属性*/
	@SuppressWarnings("deprecation")
	@Deprecated@Override
	public void setClickable(boolean clickable) {
		super.setClickable(clickable);
	}
	
	/**废弃属性*/
	@SuppressWarnings("deprecation")
	@Deprecated@Override
	public void setLongClickable(boolean longClickable) {
		super.setLongClickable(longClickable);
	}
	
	/**废弃属性*/
	@SuppressWarnings("deprecation")
	@Deprecated@Override
	public void setRotation(float rotation) {
		super.setRotation(rotation);
	}
	
	/**废弃属性*/
	@SuppressWarnings("deprecation")
	@Deprecated@Override
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);
	}
	
	/**废弃属性*/
	@SuppressWarnings("deprecation")
	@Deprecated@Override
	public void setElevation(float elevation) {
		// elevation(int) calls super.setElevation directly, so it never passes through this
		// deprecated override.
		super.setElevation(elevation);
	}
	
	/**废弃属性*/
	@SuppressWarnings("deprecation")
	@Deprecated@Override
	public void setLayoutParams(android.view.ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
	}
	
	/**废弃属性*/
	@SuppressWarnings("deprecation")
	@Deprecated@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
	}
	
	/**废弃属性*/
	@SuppressWarnings("deprecation")
	@Deprecated@Override
	public void setBackgroundResource(int resId) {
		super.setBackgroundResource(resId);
	}
	
	/**废弃属性*/
	@SuppressWarnings("deprecation")
	@Deprecated@Override
	public void setBackground(Drawable background) {
		super.setBackground(background);
	}
	
	/**废弃属性*/
	@SuppressWarnings("deprecation")
	@Deprecated@Override
	public void setPadding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);
	}
	
	/**废弃属性*/
	@SuppressWarnings("deprecation")
	@Deprecated@Override
	public void setId(int id) {
		super.setId(id);
	}
	
	/**废弃属性*/
	@SuppressWarnings("deprecation")
	@Deprecated@Override
	public void setTag(Object tag) {
		super.setTag(tag);
	}
	
	/**废弃属性*/
	@SuppressWarnings("deprecation")
	@Deprecated@Override
	public void setTag(int key, Object tag) {
		super.setTag(key, tag);
	}
	
	/**废弃属性*/
	@SuppressWarnings("deprecation")
	@Deprecated@Override
	public void setMinimumHeight(int minHeight) {
		super.setMinimumHeight(minHeight);
	}
	
	/**废弃属性*/
	@SuppressWarnings("deprecation")
	@Deprecated@Override
	public void setMinimumWidth(int minWidth) {
		super.setMinimumWidth(minWidth);
	}
	
	/**废弃属性*/
	@SuppressWarnings("deprecation")
	@Deprecated@Override
	public void startAnimation(Animation animation) {
		// ani reaches the platform method through super, so chained use avoids this deprecated
		// entry point.
		super.startAnimation(animation);
	}
}
