/*
 * Wraps the platform ScrollView in chainable setters that return the view itself, so a layout can
 * be built in one expression. Once setContent stores a child as content, add and remove calls are
 * routed into that child when it is a ViewGroup. An optional listener receives every scroll
 * change. A positive maxHeight caps the measured height. dp and sp sizes come from the Screen
 * created in the constructor.
 */
package android.support.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.attach.FastView;
import android.support.attach.OnScrollListener;
import android.support.attach.OnSingleClickListener;
import android.support.tool.Screen;
import android.util.AttributeSet;
import android.view.animation.Animation;

/** 功能：自定义ScrollView控件布局 */
public class ScrollView extends android.widget.ScrollView implements FastView<android.widget.ScrollView> {
    /**
     * Height cap in pixels read by onMeasure; 0 or below means no cap, and the value is used as
     * given with no dp conversion.
     */
    private int maxHeight = 0;
    public Context context;
    public Screen screen;
    /**
     * Called from onScrollChanged after the base class has handled the change; null means nobody
     * is notified.
     */
    private OnScrollListener onScroll;
    /**
     * Target of later add and remove calls once setContent has run; null until then, which makes
     * add fall back to direct children and remove do nothing.
     */
    public android.view.View content;

    public ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Created here so dp and sp work as soon as construction returns.
        this.screen = new Screen(context);
        // Scroll bars and fading edges start disabled; shadow(true) turns them back on.
        this.shadow(false);
    }

    public ScrollView(Context context) {
        this(context, null);
    }
    /** 功能：是否显示<滚动>方向阴影 */
    public ScrollView shadow(boolean has){
        // Both axes are switched together even though this view scrolls only vertically.
        super.setVerticalScrollBarEnabled(has);
        super.setHorizontalScrollBarEnabled(has);
        super.setVerticalFadingEdgeEnabled(has);
        super.setHorizontalFadingEdgeEnabled(has);
        return this;
    }

    /** 功能：设置<滚动>监听器 */
    public ScrollView onScroll(OnScrollListener value){
        onScroll = value;
        return this;
    }

    /** 功能：监听<滚动>事件 */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener runs after super, so it sees the view already at the new offsets l and t,
        // with oldl and oldt holding the previous ones.
        if( onScroll!=null ) onScroll.onScroll(l,t,oldl,oldt);
    }

    /** 功能：跳到<滚动>底部 */
    public ScrollView scrollEnd(){
        // Posted so the scroll runs after pending layout, when the content height is known;
        // scrolling at once could use stale sizes and stop short of the bottom.
        post(new Runnable() { @Override public void run() { fullScroll(FOCUS_DOWN); } });
        return this;
    }

    /** 功能：跳到<滚动>顶部 */
    public ScrollView scrollStart(){
        // Posted for the same reason as scrollEnd, so the top is reached after any pending layout.
        post(new Runnable() { @Override public void run() { fullScroll(FOCUS_UP); }});
        return this;
    }

    /** 功能：设置<滚动>内容 */
    public ScrollView setContent(android.view.View value){
        // Stored before adding so that later add and remove calls are routed into this view.
        content = value;
        // Added as a direct child; the platform ScrollView accepts only one direct child, so a
        // second one added here or through add throws.
        super.addView(value,new Pos(Pos.MATCH,Pos.CONTENT));
        return this;
    }

    /** 功能：添加UI控件 */
    public ScrollView add(android.view.View value){
        // A ViewGroup content receives the child; otherwise it becomes a direct child, which the
        // platform allows only while no other child is present.
        if( content instanceof android.view.ViewGroup ) {
            ((android.view.ViewGroup) content).addView(value);
        } else {
            super.addView(value);
        }
        return this;
    }

    /** 功能：添加UI控件对象和布局属性对象 */
    public ScrollView add(android.view.View value, android.view.ViewGroup.LayoutParams pos){
        // Same routing as add(View), with pos applied to the child in whichever parent receives
        // it.
        if( content instanceof android.view.ViewGroup ) {
            ((android.view.ViewGroup) content).addView(value,pos);
        } else {
            super.addView(value,pos);
        }
        return this;
    }

    /** 功能：删除单个UI控件内容 */
    @Override
    public void removeView(android.view.View view) {
        // Only children of content are removed; when content is not a ViewGroup the call does
        // nothing, and content itself is never detached here.
        if( content instanceof android.view.ViewGroup ) {
            ((android.view.ViewGroup) content).removeView(view);
        }
    }

    /** 功能：删除全部UI控件内容 */
    @Override
    public void removeAllViews() {
        // Clears content's children but keeps content attached, so add still routes into it
        // afterwards.
        if( content instanceof android.view.ViewGroup ) {
            ((android.view.ViewGroup) content).removeAllViews();
        }
    }

    /** 功能：设置最大高度，超过将会<滚动> */
    public ScrollView maxHeight(int max){
        // The new value is read at the next measure pass.
        maxHeight = max;
        return this;
    }

    /**
     * A positive maxHeight replaces the parent's height spec with AT_MOST maxHeight, so the view
     * may be shorter but never taller. Example: with maxHeight 300 inside a parent offering
     * exactly 500, the view measures to at most 300 px, and 120 px of content gives about 120. The
     * parent's own limit is replaced, not combined.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 覆写高度值
        if( maxHeight > 0 ) {
            try {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight,MeasureSpec.AT_MOST);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** 功能：密度DP像素转PX像素 */
    @Override
    public final int dp(float dp){
        // Delegates to the Screen built in the constructor.
        return screen.dp(dp);
    }

    /** 功能：密度SP像素转PX像素 */
    @Override
    public final float sp(float sp){
        return screen.sp(sp);
    }

    /** 功能：密度DP像素转PX像素 */
    @Override
    public int dp(int px){
        // The int and float overloads both forward to screen; the argument's static type picks
        // one, so dp(2) runs this one and dp(2f) the float one.
        return screen.dp(px);
    }

    /** 功能：密度SP像素转PX像素 */
    @Override
    public float sp(int px){
        return screen.sp(px);
    }

    /** 功能：设置<按键>事件监听器 */
    @Override public ScrollView onKey(OnKeyListener onKey){ super.setOnKeyListener(onKey); return this; }

    /** 功能：设置<点击>事件监听器 */
    @Override public ScrollView onClick(final OnClickListener onClick){
        // The null check runs at click time, and setting any click listener makes the view
        // clickable even when onClick is null.
        super.setOnClickListener(new OnSingleClickListener() { @Override protected void onSingleClick(android.view.View view) {
            if( onClick != null ) onClick.onClick(view);
        }});
        return this;
    }

    /** 功能：设置<长按>事件监听器 */
    @Override public ScrollView onLongClick(OnLongClickListener onLong){ super.setOnLongClickListener(onLong); return this; }

    /** 功能：设置<触摸>事件监听器 */
    @Override public ScrollView onTouch(OnTouchListener onTouch){ super.setOnTouchListener(onTouch); return this; }

    /** 功能：设置<可见>性 */
    @Override public ScrollView visible(int visible){ super.setVisibility(visible); return this; }

    /** 功能：设置<可用>性 */
    @Override public ScrollView enabled(boolean enabled){ super.setEnabled(enabled); return this; }

    /** 功能：设置<选中>性 */
    @Override public ScrollView select(boolean select){ super.setSelected(select); return this; }

    /** 功能：设置是否可以<点击> */
    @Override public ScrollView clickable(boolean clickable){ super.setClickable(clickable); return this;}

    /** 功能：设置是否可以<长按> */
    @Override public ScrollView longClickable(boolean longClickable){ super.setLongClickable(longClickable); return this; }

    /** 功能：设置<旋转>角度 */
    @Override public ScrollView rotation(float rotation){ super.setRotation(rotation); return this; }

    /** 功能：设置透明<灰度> */
    @Override public ScrollView alpha(float alpha){ super.setAlpha(alpha); return this; }

    /** 功能：设置<布局属性> */
    @Override public ScrollView pos(android.view.ViewGroup.LayoutParams pos){ super.setLayoutParams(pos); return this; }

    /** 功能：设置<背景颜色> */
    @Override public ScrollView back(int color){ super.setBackgroundColor(color); return this; }

    /** 功能：设置<背景颜色>，和<点击>后的颜色 */
    @Override public ScrollView back(int normal, int press) { return back(new Selector(normal,press)); }

    /** 功能：设置<背景色块> */
    @Override public ScrollView back(Drawable drawable){ super.setBackground(drawable); return this; }

    /** 功能：设置<背景颜色>，和<点击>后的颜色 */
    @Override public ScrollView back(Drawable normal, Drawable press) { return back(new Selector(normal,press)); }

    /** 功能：设置<背景Id>号 */
    @Override public ScrollView backResource(int resId){ super.setBackgroundResource(resId); return this; }

    /** 功能：设置<浮起>值 */
    @Override public ScrollView elevation(int value){ super.setElevation(value); return this; }

    /** 功能：设置<浮起>值，和<阴影>值 */
    @Override public ScrollView elevation(int value, int shadow){
        super.setElevation(value);
        // Shadow colors apply only from API 28, where these setters exist; on older versions only
        // the elevation changes and shadow is ignored.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ) {
            this.setOutlineAmbientShadowColor(shadow);
            this.setOutlineSpotShadowColor(shadow);
        }
        return this;
    }

    /** 功能：设置<边距>值 */
    @Override public ScrollView padding(int left, int top, int right, int bottom){ super.setPadding(left, top, right, bottom); return this; }

    /** 功能：设置<边距>值 */
    @Override public ScrollView padding(int all){ return padding(all,all,all,all); }

    /** 功能：设置Id标识号 */
    @Override public ScrollView id(int id){ super.setId(id); return this; }

    /** 功能：设置自定义<标签对象> */
    @Override public ScrollView tag(Object tag){ super.setTag(tag); return this; }

    /** 功能：设置自定义<标签对象> */
    @Override public ScrollView tag(int key, Object tag){ super.setTag(key, tag); return this; }

    /** 功能：设置最小高度值 */
    @Override public ScrollView minHeight(int height){ super.setMinimumHeight(height); return this; }

    /** 功能：设置最小宽度值 */
    @Override public ScrollView minWidth(int width){ super.setMinimumWidth(width); return this; }

    /** 功能：设置动画 */
    @Override public ScrollView ani(Ani ani){ super.startAnimation(ani); return this; }

    /** 功能：废弃继承的函数 */
    @Override @Deprecated public void setOnClickListener(OnClickListener onClick){ super.setOnClickListener(onClick); }
    /**
     * Each of these forwards unchanged to the platform, so calling it behaves like the matching
     * chainable method; the annotation only flags direct use.
     */
    @Override @Deprecated public void setOnLongClickListener(OnLongClickListener onLong){ super.setOnLongClickListener(onLong); }
    @Override @Deprecated public void setOnKeyListener(OnKeyListener onKey){ super.setOnKeyListener(onKey); }
    @Override @Deprecated public void setOnTouchListener(OnTouchListener onTouch){ super.setOnTouchListener(onTouch); }
    @Override @Deprecated public void setVisibility(int visible){ super.setVisibility(visible); }
    @Override @Deprecated public void setEnabled(boolean enabled){ super.setEnabled(enabled); }
    @Override @Deprecated public void setSelected(boolean select){ super.setSelected(select); }
    @Override @Deprecated public void setClickable(boolean clickable){ super.setClickable(clickable); }
    @Override @Deprecated public void setLongClickable(boolean longClickable){ super.setLongClickable(longClickable); }
    @Override @Deprecated public void setRotation(float rotation){ super.setRotation(rotation); }
    @Override @Deprecated public void setAlpha(float alpha){ super.setAlpha(alpha); }
    /**
     * elevation(int) reaches this float version through int widening.
     */
    @Override @Deprecated public void setElevation(float value){ super.setElevation(value); }
    @Override @Deprecated public void setLayoutParams(android.view.ViewGroup.LayoutParams pos){ super.setLayoutParams(pos); }
    @Override @Deprecated public void setBackgroundColor(int color){ super.setBackgroundColor(color); }
    @Override @Deprecated public void setBackgroundResource(int resId){ super.setBackgroundResource(resId); }
    @Override @Deprecated public void setBackground(Drawable drawable){ super.setBackground(drawable); }
    @Override @Deprecated public void setPadding(int left, int top, int right, int bottom){ super.setPadding(left, top, right, bottom); }
    @Override @Deprecated public void setId(int id){ super.setId(id); }
    @Override @Deprecated public void setTag(Object tag){ super.setTag(tag); }
    @Override @Deprecated public void setTag(int key, Object tag){ super.setTag(key, tag); }
    @Override @Deprecated public void setMinimumHeight(int height){ super.setMinimumHeight(height); }
    @Override @Deprecated public void setMinimumWidth(int width){ super.setMinimumWidth(width); }
    @Override @Deprecated public void startAnimation(Animation animation){ super.startAnimation(animation); }
    /**
     * Returning 0 stops the automatic scroll the platform performs when a child gains focus or
     * asks for a rectangle on screen, so focusing a child does not move the scroll position.
     */
    @Override protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) { return 0; }
}
