/*
 * Wraps HorizontalScrollView so that one LinearLayout row is installed as its content when the box
 * is built. Every override forwards its arguments unchanged to the superclass and returns this, so
 * chained calls keep the HorizontalScrollBox type. setContent and the LayoutParams form of add are
 * still callable but marked deprecated. The single-argument add and the Poi form return this
 * class. No state is kept here apart from the public root row.
 */
package android.support.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.attach.OnScrollListener;
import android.support.ui.Ani;
import android.support.ui.HorizontalScrollView;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.view.View;
import android.view.ViewGroup;

public class HorizontalScrollBox extends HorizontalScrollView {

  /**
   * Public so callers can work with the row directly. It is set once, in the constructor.
   */
  public LinearLayout root;

  public HorizontalScrollBox(Context context) {
    super(context);
    // super.setContent is called directly, which skips this class's deprecated override.
    super.setContent(root = new LinearLayout(context));
  }

  @Override
  @Deprecated
  public HorizontalScrollView setContent(View child) {
    return super.setContent(child);
  }

  /**
   * The default placement is full width and content height.
   */
  @Override
  public HorizontalScrollBox add(View child) {
    return add(child, new Poi(Pos.MATCH, Pos.CONTENT));
  }

  @Override
  @Deprecated
  public HorizontalScrollView add(View child, ViewGroup.LayoutParams params) {
    return super.add(child, params);
  }

  /**
   * Returns this rather than the superclass result, so Poi-based adds can be chained.
   */
  public HorizontalScrollBox add(View child, Poi poi) {
    super.add(child, poi);
    return this;
  }

  /**
   * Like the overrides below, this adds no behaviour. It only narrows the return type for
   * chaining.
   */
  @Override
  public HorizontalScrollBox shadow(boolean onShow) {
    super.shadow(onShow);
    return this;
  }

  @Override
  public HorizontalScrollBox onScroll(OnScrollListener onScrollListener) {
    super.onScroll(onScrollListener);
    return this;
  }

  /**
   * Scroll position handling is left entirely to HorizontalScrollView; this only keeps the chain
   * typed.
   */
  @Override
  public HorizontalScrollBox scrollEnd() {
    super.scrollEnd();
    return this;
  }

  @Override
  public HorizontalScrollBox scrollStart() {
    super.scrollStart();
    return this;
  }

  @Override
  public HorizontalScrollBox onClick(OnClickListener onClickListener) {
    super.onClick(onClickListener);
    return this;
  }

  @Override
  public HorizontalScrollBox onLongClick(OnLongClickListener onLongClickListener) {
    super.onLongClick(onLongClickListener);
    return this;
  }

  @Override
  public HorizontalScrollBox onTouch(OnTouchListener o) {
    super.onTouch(o);
    return this;
  }

  @Override
  public HorizontalScrollBox visible(int visibility) {
    super.visible(visibility);
    return this;
  }

  @Override
  public HorizontalScrollBox enabled(boolean isEnabled) {
    super.enabled(isEnabled);
    return this;
  }

  @Override
  public HorizontalScrollBox clickable(boolean isClickable) {
    super.clickable(isClickable);
    return this;
  }

  @Override
  public HorizontalScrollBox longClickable(boolean isLongClickable) {
    super.longClickable(isLongClickable);
    return this;
  }

  @Override
  public HorizontalScrollBox rotation(float rotation) {
    super.rotation(rotation);
    return this;
  }

  @Override
  public HorizontalScrollBox alpha(float alpha) {
    super.alpha(alpha);
    return this;
  }

  @Override
  public HorizontalScrollBox pos(ViewGroup.LayoutParams o) {
    super.pos(o);
    return this;
  }

  @Override
  public HorizontalScrollBox back(int normalColor) {
    super.back(normalColor);
    return this;
  }

  @Override
  public HorizontalScrollBox back(int normalColor, int pressColor) {
    super.back(normalColor, pressColor);
    return this;
  }

  @Override
  public HorizontalScrollBox back(Drawable drawable) {
    super.back(drawable);
    return this;
  }

  @Override
  public HorizontalScrollBox back(Drawable normalx, Drawable pressedx) {
    super.back(normalx, pressedx);
    return this;
  }

  @Override
  public HorizontalScrollBox backResource(int resourcesId) {
    super.backResource(resourcesId);
    return this;
  }

  @Override
  public HorizontalScrollBox elevation(int z) {
    super.elevation(z);
    return this;
  }

  @Override
  public HorizontalScrollBox padding(int l, int t, int r, int b) {
    super.padding(l, t, r, b);
    return this;
  }

  @Override
  public HorizontalScrollBox padding(int all) {
    super.padding(all);
    return this;
  }

  @Override
  public HorizontalScrollBox id(int id) {
    super.id(id);
    return this;
  }

  @Override
  public HorizontalScrollBox tag(Object tag) {
    super.tag(tag);
    return this;
  }

  @Override
  public HorizontalScrollBox tag(int key, Object tag) {
    super.tag(key, tag);
    return this;
  }

  @Override
  public HorizontalScrollBox minHeight(int minHeight) {
    super.minHeight(minHeight);
    return this;
  }

  @Override
  public HorizontalScrollBox minWidth(int minWidth) {
    super.minWidth(minWidth);
    return this;
  }

  @Override
  public HorizontalScrollBox ani(Ani o) {
    super.ani(o);
    return this;
  }

}
