/*
 * Builds a toolbar: a fixed-height row split into a left and a right panel that wrap their content
 * and a center panel that takes the width left over. Items join a panel through addToPanel, which
 * picks each item's size from its width argument, and text and image items get a ripple background
 * in the current rippleColor. back sets the bar's background and records that ripple color, so it
 * must be called before adding items that should use it. The overrides at the end return
 * ToolLayout so chains keep this type.
 */
package android.support.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.tool.Color;
import android.support.ui.icon.Icon;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ToolLayout extends RelativeLayout
{
    public ToolLayout(Context context) { this(context, 0); }
    public ToolLayout(Context context, int height) { this(context, null, height); }
    public ToolLayout(Context context, AttributeSet attrs, int height)
    {
        super(context, attrs);
        // A height of 0 means the default dp(50); the result also sizes square items, whose width
        // defaults to it.
        this.height = height == 0 ? dp(50): height;
        root = new LinearLayout(context); add(root, new Pos(Pos.MATCH, this.height));
        // Left and right wrap their content while center has weight 1, so center takes whatever
        // width the sides leave.
        root.add(leftPanel = new LinearLayout(context), new Poi(Pos.CONTENT, Pos.MATCH));
        root.add(centerPanel = new LinearLayout(context), new Poi(Pos.MATCH, Pos.MATCH, 1f));
        root.add(rightPanel = new LinearLayout(context), new Poi(Pos.CONTENT, Pos.MATCH));
    }

    public LinearLayout root, leftPanel, centerPanel, rightPanel; //three panels for tool layout
    /**
     * rippleColor is read when a text or image item is created, so a later back call does not
     * change items already added.
     */
    public int height, backColor = Color.WHITE, rippleColor = Color.LIGHTPRESS; //colors can be set by back()
    @Override public ToolLayout back(int color1, int color2) { super.back(color1); backColor = color1; rippleColor = color2; return this; }
    /**
     * Derives the ripple: white uses Color.PRESS, any other color uses its press shade with the
     * alpha set to 0x21 through Color.setAlpha.
     */
    @Override public ToolLayout back(int color) { return back(color, color == Color.WHITE ? Color.PRESS : Color.setAlpha(Color.pressColor(color), 0x21)); }
    public ToolLayout back(Drawable getDrawable, int rippleColor)  { super.back(getDrawable); this.rippleColor = rippleColor; return this; }
    /**
     * A drawable background gets the fixed ripple color 0x44ffffff; the two-argument form chooses
     * another.
     */
    @Override public ToolLayout back(Drawable getDrawable)  { return back(getDrawable, 0x44ffffff); }
    /**
     * Unlike the other back forms, this one leaves rippleColor as it was.
     */
    @Override public ToolLayout back(Drawable d_normal, Drawable d_press) { super.back(d_normal, d_press); return this; }
    @Override public ToolLayout backResource(int id) { super.backResource(id); return this; }
    @Override public ToolLayout padding(int left, int top, int right, int bottom) {super.padding(left, top, right, bottom); return this; }
    @Override public ToolLayout padding(int padding) { super.padding(padding); return this; }



    /**
     * Left items go in at index 0, so each new one lands before the earlier ones and the last
     * added is leftmost; center and right items are appended. Width Pos.MATCH gives weight 1 to
     * share the free space, 0 gives a square of the bar height, such as 50 by 50 when height is
     * 50, and any other value is a fixed width; the four ints go to Poi's left, top, right and
     * bottom.
     */
    private ToolLayout addToPanel(LinearLayout panel, View view, int width, int left, int top, int right, int bottom) { panel.addView(view, (panel.equals(leftPanel)) ? 0: -1, (width == Pos.MATCH ? new Poi(Pos.MATCH, Pos.MATCH, 1f): new Poi(width == 0 ? height: width, Pos.MATCH)).left(left).top(top).right(right).bottom(bottom));return this; }
    /**
     * Creates a centered TextView with a ripple in the current rippleColor and returns the item,
     * not the layout, so the caller can style it further.
     */
    public TextView addTextToPanel(LinearLayout panel, String text, int width, int left, int top, int right, int bottom) { TextView view = new TextView(context).txt(text).back(new StyleRipple(rippleColor)).toCenter(); addToPanel(panel, view, width, left, top, right, bottom); return view; }
    public TextView addTextToPanel(LinearLayout panel, String text, int width) { return addTextToPanel(panel, text, width, 0, 0, 0, 0); }
    public ImageView addImageToPanel(LinearLayout panel, int width, int left, int top, int right, int bottom) { ImageView view = new ImageView(context).scaleStretch().back(new StyleRipple(rippleColor)); addToPanel(panel, view, width, left, top, right, bottom); return view; }
    public ImageView addImageToPanel(LinearLayout panel, int width) { return addImageToPanel(panel, width, 0, 0, 0, 0); }

    public ToolLayout left(View view, int width, int left, int top, int right, int bottom) { return addToPanel(leftPanel, view, width, left, top, right, bottom); }
    public ToolLayout left(View view, int width) { return left(view, width, 0, 0, 0, 0); }
    /**
     * Width defaults to the bar height, which gives a square slot.
     */
    public ToolLayout left(View view) { return left(view, height); }
    public TextView leftText(String text, int width) { return addTextToPanel(leftPanel, text, width); }
    /**
     * Width 0 makes a square slot of the bar height, and w_h is applied as padding on every side
     * of it.
     */
    public ImageView leftImage(int resId, int w_h) { return addImageToPanel(leftPanel, 0).res(resId).padding(w_h); }
    public ImageView leftImage(Icon icon, int w_h) { return addImageToPanel(leftPanel, 0).res(icon).padding(w_h); }
    /**
     * Default padding is dp(12) for resource images and dp(15) for icons, the same on the right
     * side below.
     */
    public ImageView leftImage(int resId) { return leftImage(resId, dp(12)); }
    public ImageView leftImage(Icon icon) { return leftImage(icon, dp(15)); }

    public ToolLayout center(View view, int width, int left, int top, int right, int bottom) { return addToPanel(centerPanel, view, width, left, top, right, bottom); }
    public ToolLayout center(View view, int width) { return center(view, width, 0, 0, 0, 0); }
    /**
     * Without a width the view fills the center panel's remaining space.
     */
    public ToolLayout center(View view) { return center(view, Pos.MATCH); }
    public TextView centerText(String text) { return addTextToPanel(centerPanel, text, Pos.MATCH); }

    public ToolLayout right(View view, int width, int left, int top, int right, int bottom) { return addToPanel(rightPanel, view, width, left, top, right, bottom); }
    public ToolLayout right(View view, int width) { return right(view, width, 0, 0, 0, 0); }
    public ToolLayout right(View view) { return right(view, height); }
    public TextView rightText(String text, int width) { return addTextToPanel(rightPanel, text, width, 0, 0, 0, 0); }
    public ImageView rightImage(int resId, int w_h) { return addImageToPanel(rightPanel, 0).res(resId).padding(w_h); }
    public ImageView rightImage(Icon icon, int w_h) { return addImageToPanel(rightPanel, 0).res(icon).padding(w_h); }
    public ImageView rightImage(int resId) { return rightImage(resId, dp(12)); }
    public ImageView rightImage(Icon icon) { return rightImage(icon, dp(15)); }


    /**
     * Each override calls the parent's version and returns this, only narrowing the return type to
     * ToolLayout.
     */
    @Override public ToolLayout onClick(View.OnClickListener onClick) { super.onClick(onClick); return this; }
    @Override public ToolLayout onLongClick(View.OnLongClickListener onLongClick) { super.onLongClick(onLongClick); return this; }
    @Override public ToolLayout onKey(View.OnKeyListener onKey) { super.onKey(onKey); return this; }
    @Override public ToolLayout onTouch(View.OnTouchListener onTouch) { super.onTouch(onTouch); return this; }
    @Override public ToolLayout visible(int visibility) { super.visible(visibility); return this; }
    @Override public ToolLayout enabled(boolean enabled) { super.enabled(enabled); return this; }
    @Override public ToolLayout select(boolean selected) { super.select(selected); return this; }
    @Override public ToolLayout clickable(boolean clickable) { super.clickable(clickable); return this; }
    @Override public ToolLayout longClickable(boolean longClickable) { super.longClickable(longClickable); return this; }
    @Override public ToolLayout rotation(float rotation) { super.rotation(rotation); return this; }
    @Override public ToolLayout alpha(float alpha) { super.alpha(alpha); return this; }
    @Override public ToolLayout elevation(int elevation) { super.elevation(elevation); return this; }
    @Override public ToolLayout elevation(int elevation, int shadowColor) { super.elevation(elevation, shadowColor); return this;}
    @Override public ToolLayout pos(ViewGroup.LayoutParams params) { super.pos(params); return this; }
    @Override public ToolLayout id(int id) { super.id(id); return this; }
    @Override public ToolLayout tag(Object tag) { super.tag(tag); return this;  }
    @Override public ToolLayout tag(int key, Object tag) { super.tag(key, tag); return this;  }
    @Override public ToolLayout minHeight(int height) { super.minHeight(height); return this; }
    @Override public ToolLayout minWidth(int width) { super.minWidth(width); return this; }
    @Override public ToolLayout ani(Ani ani) { super.ani(ani); return this; }
}
