/*
 * Extends NestedScrollView with a single vertical LinearLayout child, and every view added through
 * add goes into that column. Scroll bars and fading edges are turned off when the view is built.
 * The remaining methods wrap standard View setters and return this, so calls can be chained. dp
 * and sp convert sizes through a Screen created for each instance.
 */
package android.support.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.tool.Image;
import android.support.tool.Screen;
import android.support.ui.Ani;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.Selector;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

public class NestedScrollBox extends NestedScrollView {

  /**
   * Created in the constructor and used by dp and sp.
   */
  public Screen screen;

  public Context context;

  public LinearLayout layoutContent;

  public NestedScrollBox(Context context) {
    this(context, null);
  }

  public NestedScrollBox(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    this.screen = new Screen(context);

    // Turns off both scroll bars and both fading edges in one call.
    shadow(false);

    // NestedScrollView accepts only one direct child, so later views must go through add into
    // layoutContent. The values -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
    super.addView(layoutContent = new LinearLayout(context).vertical(), new ViewGroup.LayoutParams(-1, -2));
  }

  protected int dp(float dipValue) {
    return screen.dp(dipValue);
  }

  protected float sp(float spValue) {
    return screen.sp(spValue);
  }

  /**
   * One flag drives all four settings. For example, true turns on both scroll bars and both fading
   * edges.
   */
  public NestedScrollBox shadow(boolean onShow) {
    super.setVerticalScrollBarEnabled(onShow);
    super.setHorizontalScrollBarEnabled(onShow);
    super.setVerticalFadingEdgeEnabled(onShow);
    super.setHorizontalFadingEdgeEnabled(onShow);
    return this;
  }

  /**
   * The default placement is full width and content height, stacked below the earlier children.
   */
  public NestedScrollBox add(View view) {
    layoutContent.add(view, new Poi(Pos.MATCH, Pos.CONTENT));
    return this;
  }

  public NestedScrollBox add(View view, Poi params) {
    layoutContent.add(view, params);
    return this;
  }

  /**
   * View holds a single listener of each kind, so each call replaces the previous one.
   */
  public NestedScrollBox onClick(OnClickListener onClickListener) {
    super.setOnClickListener(onClickListener);
    return this;
  }

  public NestedScrollBox onLongClick(OnLongClickListener onLongClickListener) {
    super.setOnLongClickListener(onLongClickListener);
    return this;
  }

  public NestedScrollBox onTouch(OnTouchListener o) {
    super.setOnTouchListener(o);
    return this;
  }

  public NestedScrollBox visible(int visibility) {
    super.setVisibility(visibility);
    return this;
  }

  public NestedScrollBox enabled(boolean isEnabled) {
    super.setEnabled(isEnabled);
    return this;
  }

  public NestedScrollBox clickable(boolean isClickable) {
    super.setClickable(isClickable);
    return this;
  }

  public NestedScrollBox longClickable(boolean isLongClickable) {
    super.setLongClickable(isLongClickable);
    return this;
  }

  public NestedScrollBox rotation(float rotation) {
    super.setRotation(rotation);
    return this;
  }

  public NestedScrollBox alpha(final float alpha) {
    super.setAlpha(alpha);
    return this;
  }

  public NestedScrollBox pos(ViewGroup.LayoutParams params) {
    super.setLayoutParams(params);
    return this;
  }

  public NestedScrollBox back(int normalColor) {
    super.setBackgroundColor(normalColor);
    return this;
  }

  /**
   * Wraps the two colours in a Selector and sets it through back(Drawable), which replaces any
   * earlier background.
   */
  public NestedScrollBox back(int normalColor, int pressColor) {
    return back(new Selector(normalColor, pressColor));
  }

  public NestedScrollBox back(Drawable drawable) {
    super.setBackground(drawable);
    return this;
  }

  public NestedScrollBox back(Drawable normal, Drawable pressed) {
    return back(new Selector(normal, pressed));
  }

  /**
   * Loads the resource through Image and sets it as the background.
   */
  public NestedScrollBox backResource(int resourcesId) {
    return back(new Image(context, resourcesId).toDrawable());
  }

  /**
   * The int is widened to the float that setElevation takes.
   */
  public NestedScrollBox elevation(int z) {
    super.setElevation(z);
    return this;
  }

  public NestedScrollBox padding(int l, int t, int r, int b) {
    super.setPadding(l, t, r, b);
    return this;
  }

  /**
   * Uses the same value on all four sides, so 8 gives 8, 8, 8, 8.
   */
  public NestedScrollBox padding(int all) {
    super.setPadding(all, all, all, all);
    return this;
  }

  public NestedScrollBox id(int id) {
    super.setId(id);
    return this;
  }

  public NestedScrollBox tag(Object tag) {
    super.setTag(tag);
    return this;
  }

  public NestedScrollBox tag(int key, Object tag) {
    super.setTag(key, tag);
    return this;
  }

  public NestedScrollBox minHeight(int minHeight) {
    super.setMinimumHeight(minHeight);
    return this;
  }

  public NestedScrollBox minWidth(int minWidth) {
    super.setMinimumWidth(minWidth);
    return this;
  }

  /**
   * setAnimation only attaches the animation; this method does not call startAnimation.
   */
  public NestedScrollBox ani(Ani o) {
    super.setAnimation(o);
    return this;
  }

}
