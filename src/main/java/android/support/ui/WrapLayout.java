/*
 * Lays out children in rows from left to right and starts a new row when the next child would
 * cross the right padding, using the same spacing between children in a row and between rows.
 * onMeasure and onLayout apply the same wrap rule to measured sizes, so they must stay in step, or
 * children fall outside the measured height. The public maxHeight is reset at the start of each
 * pass and afterwards holds the height of the tallest child in the last row. The other methods
 * call the parent's chained methods and narrow their return type to WrapLayout.
 */
package android.support.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class WrapLayout extends ViewGroup{

    public int maxHeight;
    /**
     * Set once at construction and used directly as pixels, both as the horizontal gap after each
     * child and as the vertical gap between rows.
     */
    private final int spacing;

    public WrapLayout(Context context, AttributeSet attrs, int spacing) {
        super(context, attrs);
        this.spacing=spacing;
    }

    public WrapLayout(Context context,int spacing) {
        this(context, null, spacing);
    }

    public WrapLayout add(android.view.View view) {
        super.addView(view);
        return this;
    }

    /**
     * Returns this for chaining; index follows addView, where -1 appends at the end.
     */
    public WrapLayout add(android.view.View view,int index) {
        super.addView(view,index);
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            // measure(0,0) gives every child a spec with UNSPECIFIED mode and size 0; the sizes
            // read below come from measureChild, which measures each child again.
            getChildAt(i).measure(0,0);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is always the spec's size whatever its mode, so the layout takes all the width
        // offered; under UNSPECIFIED that size can be 0, and then every child wraps onto a row of
        // its own.
        int sizeWidth = android.view.View.MeasureSpec.getSize(widthMeasureSpec);

        // Stays 0 when there are no children, so an empty layout measures 0 high, with no padding
        // added.
        int height = 0; //自己测量的布局高

        int lineWidth = getPaddingLeft();
        int lineHeight = getPaddingTop();
        maxHeight = 0;
        // Example with width 300, no padding, spacing 10 and children 100x40, 100x50, 100x30: the
        // first two fit (lineWidth goes 0, 110, 220) and height becomes 50; the third needs
        // 220+100=320 > 300, so it wraps, lineHeight becomes 0+50+10=60 and height becomes
        // 60+30=90.
        for (int i = 0; i < getChildCount(); i++) {
            android.view.View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int h = child.getMeasuredHeight();
            // Margins are not read; only measured widths and spacing set the gaps. A child wider
            // than the whole row still wraps, even as the first child, which adds the previous
            // maxHeight plus spacing above it.
            int w = child.getMeasuredWidth();
            //当前行宽度加上子View宽度是否超过WrapLayout的宽度
            if (lineWidth + w > sizeWidth - getPaddingRight()) {
                //宽度叠加清零，即重新开始新的一行
                lineWidth = getPaddingLeft();
                //高度叠加上一行的最大高度
                lineHeight = lineHeight + maxHeight + spacing;
                //新行的最大高度从当前子View开始
                maxHeight = h;
            }
            //测量后的高度
            height = lineHeight + Math.max(h, maxHeight) + getPaddingBottom();
            //宽度叠加
            lineWidth = lineWidth + w + spacing;
            //当前行最大高度
            maxHeight = Math.max(h, maxHeight);
        }
        //设置最终宽高
        setMeasuredDimension(sizeWidth, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This width comes from the bounds the parent assigned, so the wrap points match onMeasure
        // only when those bounds equal the measured width.
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int lineWidth = getPaddingLeft();
        int lineHeight = getPaddingTop();
        maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            android.view.View childView = getChildAt(i);
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            //是否换行
            if (lineWidth + childWidth > getPaddingLeft() + width) {
                lineWidth = getPaddingLeft();
                lineHeight = lineHeight + maxHeight + spacing;
                //新行的最大高度从当前子View开始
                maxHeight = childHeight;
            }
            //子View位置
            int startX = lineWidth;
            // Each child gets exactly its measured size, and rows are top-aligned, so shorter
            // children leave empty space below them in a taller row.
            int endX = lineWidth + childWidth;
            int startY = lineHeight;
            int endY = lineHeight + childHeight;
            // Positions are relative to this layout's own left and top edges, which is why l and t
            // are not added.
            childView.layout(startX, startY, endX, endY);
            //为下一次组件提供可用宽
            lineWidth = endX + spacing;
            //childheight大于maxHeight的赋给maxHeight用来决定下一行的lineHeight
            maxHeight = Math.max(childHeight, maxHeight);
        }
    }

    /**
     * Each override calls the parent's chained method and returns this as a WrapLayout, so a chain
     * can go on with add or other WrapLayout calls.
     */
    @Override
    public WrapLayout onClick(android.view.View.OnClickListener click) {
        super.onClick(click);
        return this;
    }

    @Override
    public WrapLayout onLongClick(android.view.View.OnLongClickListener click) {
        super.onLongClick(click);
        return this;
    }

    @Override
    public WrapLayout onKey(android.view.View.OnKeyListener key) {
        super.onKey(key);
        return this;
    }

    @Override
    public WrapLayout onTouch(android.view.View.OnTouchListener touch) {
        super.onTouch(touch);
        return this;
    }

    @Override
    public WrapLayout visible(int visible) {
        super.visible(visible);
        return this;
    }

    @Override
    public WrapLayout enabled(boolean enabled) {
        super.enabled(enabled);
        return this;
    }

    @Override
    public WrapLayout select(boolean select) {
        super.select(select);
        return this;
    }

    @Override
    public WrapLayout clickable(boolean clickable) {
        super.clickable(clickable);
        return this;
    }

    @Override
    public WrapLayout longClickable(boolean clickable) {
        super.longClickable(clickable);
        return this;
    }

    @Override
    public WrapLayout rotation(float rotate) {
        super.rotation(rotate);
        return this;
    }

    @Override
    public WrapLayout alpha(float alpha) {
        super.alpha(alpha);
        return this;
    }

    @Override
    public WrapLayout elevation(int dp) {
        super.elevation(dp);
        return this;
    }

    @Override
    public WrapLayout elevation(int dp,int color) {
        super.elevation(dp, color);
        return this;
    }

    @Override
    public WrapLayout pos(android.view.ViewGroup.LayoutParams pos) {
        super.pos(pos);
        return this;
    }

    @Override
    public WrapLayout back(int color) {
        super.back(color);
        return this;
    }

    @Override
    public WrapLayout back(int color, int press) {
        super.back(color, press);
        return this;
    }

    @Override
    public WrapLayout back(Drawable image) {
        super.back(image);
        return this;
    }

    @Override
    public WrapLayout back(Drawable image, Drawable pressImage) {
        super.back(image, pressImage);
        return this;
    }

    @Override
    public WrapLayout backResource(int id) {
        super.backResource(id);
        return this;
    }

    @Override
    public WrapLayout padding(int left, int top, int right, int bottom) {
        super.padding(left, top, right, bottom);
        return this;
    }

    @Override
    public WrapLayout padding(int padding) {
        super.padding(padding);
        return this;
    }

    @Override
    public WrapLayout id(int id) {
        super.id(id);
        return this;
    }

    @Override
    public WrapLayout tag(Object tag) {
        super.tag(tag);
        return this;
    }

    @Override
    public WrapLayout tag(int key,Object tag) {
        super.tag(key,tag);
        return this;
    }

    @Override
    public WrapLayout minHeight(int height) {
        super.minHeight(height);
        return this;
    }

    @Override
    public WrapLayout minWidth(int width) {
        super.minWidth(width);
        return this;
    }

    @Override
    public WrapLayout ani(Ani ani) {
        super.ani(ani);
        return this;
    }

}
