/*
 * Wraps the AndroidX ViewPager as a chainable widget whose pages come from a list of items, with
 * setters that return this. setContent installs an internal PagerAdapter that asks onGetCount for
 * the page count and onGetView for each page view, recording attached views in viewList until they
 * are destroyed. One listener registered in the constructor passes page events on to onSelect, to
 * the user's OnPageChangeListener and to onMove, which receives the two pages involved in a drag
 * together with their offsets. The canScroll flag gates touch paging and scrollTo. The remaining
 * members forward view properties to the framework and unit conversion to Screen.
 */
package android.support.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.attach.Call;
import android.support.attach.CallArrayListView;
import android.support.attach.CallBack;
import android.support.attach.FastView;
import android.support.attach.OnSingleClickListener;
import android.support.tool.ArrayList;
import android.support.tool.Screen;
import android.support.tool.Thread;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

@SuppressWarnings("unchecked,unused")
@SuppressLint({"ClickableViewAccessibility", "CutPasteId"})
public class ViewPager<T> extends androidx.viewpager.widget.ViewPager implements FastView<androidx.viewpager.widget.ViewPager>{
    /**
     * 列表
     * */
    public ArrayList<T> list=new ArrayList<>();
    /**
     * 是否可滚动
     * */
    public boolean canScroll=true;
    // Receives paired page offsets during a drag; while it is null the scroll callback skips all
    // move work.
    private OnPageMoveListener onMove;
    protected Screen screen;
    private androidx.viewpager.widget.ViewPager.OnPageChangeListener onChange;
    // Maps the list size to the page count; the default returns the size unchanged, so five items
    // give five pages.
    private CallBack<Integer,Integer> onGetCount;
    private PagerAdapter adapter;
    // Builds the view for a position; the default casts the list element itself to View, so
    // without a replacement T must be a View type.
    private CallArrayListView<T> onGetView;
    private Call<Integer> onSelect;
    // Page that was current when the last drag began; it is updated only when the scroll state
    // turns to dragging, not by select or the arrow scrolls.
    private int from;
    // Neighbor page the drag is heading toward, recomputed from from on every scroll callback.
    private int to;
    // Views currently attached by the adapter, keyed by position; cleared in modify before the
    // pages are rebuilt.
    private final SparseArray<View> viewList = new SparseArray<>();
    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        screen=new Screen(context);
        // Scroll bars and fading edges start off; shadow(true) turns all four back on.
        shadow(false);
        // Registered on super directly because setOnPageChangeListener is overridden to only store
        // the user listener, which this internal listener then forwards to.
        super.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                if (onSelect!=null)
                    onSelect.run(i);
                if(onChange!=null)
                    onChange.onPageSelected(i);
            }
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                if(onChange!=null)
                    onChange.onPageScrolled(i, v, i1);
                if(onMove!=null){
                    // i is the leftmost visible page and v the fraction of it scrolled off.
                    // Dragging back from page 2 gives i=1 with v falling from 1 toward 0, so
                    // onMove(1, 2, 1-v, v) reports page 1 gaining weight as v shrinks.
                    if (from>i){
                        to=from-1;
                        onMove.onMove(to, from, (1-v), v);
                    }else {
                        // Forward case: from page 2 with five items, i stays 2 while v rises from
                        // 0, giving onMove(2, 3, 1-v, v). No call is made at v=0, once i differs
                        // from from, or when from is the last list item; the bound uses
                        // list.size(), not the adapter count.
                        to=from+1;
                        if ((i==from)&&(to<list.size())&&(v>0))
                            onMove.onMove(from, to, (1 - v), v);
                    }
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                if(onChange!=null)
                    onChange.onPageScrollStateChanged(state);
                // Snapshots the page at drag start so onPageScrolled can tell which way the finger
                // is moving.
                if (state == SCROLL_STATE_DRAGGING)
                    from = getCurrentItem();
            }});
        // Identity by default: the page count equals the list size.
        onGetCount=new CallBack<Integer, Integer>() {
            @Override
            public Integer run(Integer i) {
                return i;
            }};
        onGetView=new CallArrayListView<T>() {
            @Override
            public View run(int i, ArrayList<T> list, ViewGroup parent) {
                return (View) list.get(i);
            }};}
    public ViewPager(Context context) {
        this(context,null);}
    /**
     * 填充内容
     * */
    public ViewPager<T> setContent(ArrayList<T> list){
        // Replaces the list reference and builds a fresh adapter on every call; the adapter reads
        // this.list on each query, so later list changes show up after modify.
        this.list=list;
        super.setAdapter(adapter=new PagerAdapter(){
            @Override
            public int getCount() {
                // onGetCount is read on each call, so replacing it later takes effect on the next
                // adapter refresh.
                return onGetCount.run(ViewPager.this.list.size());
            }
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup parent, int i) {
                // The parent passed to onGetView here is always null; the adapter adds the
                // returned view itself, so onGetView must return a view that has no parent yet.
                View view = onGetView.run(i, ViewPager.this.list, null);
                parent.addView(view);
                viewList.put(i, view);
                return view;}
            @Override
            public void destroyItem(@NonNull ViewGroup parent, int i, @NonNull Object object) {
                parent.removeView((View) object);
                viewList.remove(i);}
            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE marks every page as changed, so notifyDataSetChanged destroys and
                // re-creates all attached pages instead of keeping old views.
                return POSITION_NONE;}
            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // The page object is the view itself, so an identity comparison is enough.
                return view==object;}});
        return this;}
    /**
     * 是否允许滚动
     * */
    public ViewPager<T> canScroll(boolean scroll){
        canScroll=scroll;
        return this;}
    /**
     * 修改内容
     * */
    public ViewPager<T> modify(){
        // Needs setContent to have run first, since adapter is assigned only there. The clear and
        // the refresh are wrapped in one Runnable handed to Thread.runUI with this view's context.
        Thread.runUI(getContext(), new Runnable() {
            @Override
            public void run() {
                viewList.clear();
                adapter.notifyDataSetChanged();
            }});
        return this;}
    /**
     * 向左滚动
     * */
    public ViewPager<T> scrollLeft(){
        // Moves focus or one page left, as a keyboard arrow would; the boolean result of
        // arrowScroll is discarded.
        super.arrowScroll(FOCUS_LEFT);
        return this;}
    /**
     * 向右滚动
     * */
    public ViewPager<T> scrollRight(){
        super.arrowScroll(FOCUS_RIGHT);
        return this;}
    /**
     * 选择
     * */
    public ViewPager<T> select(int index){
        // The framework's default decides whether the move is smooth; select(index, mode) chooses
        // explicitly.
        super.setCurrentItem(index);;
        return this;}
    /**
     * 选择
     * */
    public ViewPager<T> select(int index,boolean mode){
        super.setCurrentItem(index,mode);
        return this;}
    /**
     * 设置布局
     * */
    public ViewPager<T> onGetView(CallArrayListView<T> onView){
        onGetView=onView;
        return this;}
    /**
     * 设置数量
     * */
    public ViewPager<T> onGetCount(CallBack<Integer,Integer> onCount){
        onGetCount=onCount;
        return this;}
    /**
     * 设置数量
     * */
    public ViewPager<T> onGetCount(int size){
        // Pins the page count to size whatever the list holds; positions 0 to size-1 then reach
        // onGetView, which must handle them when size exceeds the list.
        return onGetCount(new CallBack<Integer,Integer>() {
            @Override
            public Integer run(Integer i) {
                return size;
            }});}
    /**
     * 分割大小
     * */
    public ViewPager<T> margin(int size){
        super.setPageMargin(size);
        return this;}
    /**
     * 分割样式
     * */
    public ViewPager<T> marginStyle(Drawable drawable){
        super.setPageMarginDrawable(drawable);
        return this;}
    /**
     * 分割样式
     * */
    public ViewPager<T> marginStyle(@DrawableRes int drawableId){
        super.setPageMarginDrawable(drawableId);
        return this;}
    /**
     * 选择视图
     * */
    public ViewPager<T> onSelect(Call<Integer> onSelect){
        this.onSelect=onSelect;
        return this;}
    /**
     * 滑动监听器
     * */
    public ViewPager<T> onMove(OnPageMoveListener onMove){
        this.onMove=onMove;
        return this;}
    /**
     * 阴影
     * */
    public ViewPager<T> shadow(boolean bool){
        super.setVerticalScrollBarEnabled(bool);
        super.setHorizontalScrollBarEnabled(bool);
        super.setVerticalFadingEdgeEnabled(bool);
        super.setHorizontalFadingEdgeEnabled(bool);
        return this;}
    /**
     * 适配器
     * */
    public ViewPager<T> adapter(PagerAdapter adapter){
        // Sets an outside adapter on the pager but leaves the adapter field untouched, so modify
        // still notifies the one built by setContent.
        super.setAdapter(adapter);
        return this;}
    /**
     * 改变监听器
     * */
    public ViewPager<T> onChange(androidx.viewpager.widget.ViewPager.OnPageChangeListener listener){
        // Goes through the override below, which stores the listener for the internal forwarder
        // rather than registering it with the framework.
        setOnPageChangeListener(listener);
        return this;}
    /**
     * 仅在允许滚动时滚动
     * */
    @Override
    public void scrollTo(int x,int y){
        // While scrolling is disabled every scrollTo call is ignored, including ones the framework
        // makes itself, so the pager stays at its current offset.
        if (canScroll)
            super.scrollTo(x, y);}
    @Override
    public void setOnPageChangeListener(androidx.viewpager.widget.ViewPager.OnPageChangeListener listener){
        onChange=listener;}
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With scrolling off, the event is reported as handled without reaching the pager, so no
        // drag paging happens and the gesture is not handed on to parents.
        if (canScroll)
            try {
                return super.onTouchEvent(event);
            }catch (IllegalArgumentException e){
                e.printStackTrace();
                return false;}
        else
            return true;}
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Same guard while deciding interception; unlike onTouchEvent this runs whatever canScroll
        // is.
        try {
            return super.onInterceptTouchEvent(event);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
            return false;}}
    // Drag progress callback; in both calls made by this class fromOffset and toOffset are 1-v and
    // v, so they always sum to 1.
    public interface OnPageMoveListener{
        /**
         * 移动
         * */
        void onMove(int from, int to, float fromOffset, float toOffset);}
    @Override
    public int dp(float f) {
        return screen.dp(f);}
    @Override
    public float sp(float f) {
        return screen.sp(f);}
    @Override
    public int dp(int i) {
        return screen.dp(i);}
    @Override
    public float sp(int i) {
        return screen.sp(i);}
    @Override
    public ViewPager<T> onClick(@Nullable View.OnClickListener listener) {
        // A wrapper is set even for a null listener, so the view stays clickable after
        // onClick(null) and taps simply do nothing.
        super.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                if (listener != null)
                    listener.onClick(view);}});
        return this;}
    @Override
    public ViewPager<T> onLongClick(View.OnLongClickListener listener) {
        super.setOnLongClickListener(listener);
        return this;}
    @Override
    public ViewPager<T> onKey(View.OnKeyListener listener) {
        super.setOnKeyListener(listener);
        return this;}
    @Override
    public ViewPager<T> onTouch(View.OnTouchListener listener) {
        super.setOnTouchListener(listener);
        return this;}
    @Override
    public ViewPager<T> visible(int state){
        super.setVisibility(state);
        return this;}
    @Override
    public ViewPager<T> enabled(boolean state) {
        super.setEnabled(state);
        return this;}
    @Override
    public ViewPager<T> select(boolean state) {
        super.setSelected(state);
        return this;}
    @Override
    public ViewPager<T> clickable(boolean state) {
        super.setClickable(state);
        return this;}
    @Override
    public ViewPager<T> longClickable(boolean state) {
        super.setLongClickable(state);
        return this;}
    @Override
    public ViewPager<T> rotation(float value) {
        super.setRotation(value);
        return this;}
    @Override
    public ViewPager<T> alpha(float value) {
        super.setAlpha(value);
        return this;}
    @Override
    public ViewPager<T> elevation(int value) {
        super.setElevation(value);
        return this;}
    @Override
    public ViewPager<T> elevation(int value, int color) {
        super.setElevation(value);
        // Shadow colors exist only from API 28 (P); on older devices only the elevation is
        // applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setOutlineAmbientShadowColor(color);
            setOutlineSpotShadowColor(color);}
        return this;}
    @Override
    public ViewPager<T> pos(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        return this;}
    @Override
    public ViewPager<T> back(@ColorInt int color) {
        super.setBackgroundColor(color);
        return this;}
    @Override
    public ViewPager<T> back(@ColorInt int pressedColor, @ColorInt int defaultColor) {
        // The pressed and default colors are combined in a Selector, which is then set through
        // back(Drawable).
        return back(new Selector(pressedColor, defaultColor));}
    @Override
    public ViewPager<T> back(Drawable drawable) {
        super.setBackground(drawable);
        return this;}
    @Override
    public ViewPager<T> back(Drawable pressedDrawable, Drawable defaultDrawable) {
        return back(new Selector(pressedDrawable, defaultDrawable));}
    @Override
    public ViewPager<T> backResource(@DrawableRes int drawable) {
        super.setBackgroundResource(drawable);
        return this;}
    @Override
    public ViewPager<T> padding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        return this;}
    @Override
    public ViewPager<T> padding(int pixe) {
        // Applies the same pixel value to all four sides.
        return padding(pixe, pixe, pixe, pixe);}
    @Override
    public ViewPager<T> id(int id) {
        super.setId(id);
        return this;}
    @Override
    public ViewPager<T> tag(Object tag) {
        super.setTag(tag);
        return this;}
    @Override
    public ViewPager<T> tag(int key, Object tag) {
        super.setTag(key, tag);
        return this;}
    @Override
    public ViewPager<T> minHeight(int pixe) {
        super.setMinimumHeight(pixe);
        return this;}
    @Override
    public ViewPager<T> minWidth(int pixe) {
        super.setMinimumWidth(pixe);
        return this;}
    @Override
    public ViewPager<T> ani(Ani ani) {
        // Ani is passed straight to startAnimation, which takes an Animation, so Ani has to be an
        // Animation type.
        super.startAnimation(ani);
        return this;}
    /**废弃方法*/@Deprecated
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // These deprecated overrides only delegate to super; the chainable setters call super
        // directly and never pass through them.
        super.setOnClickListener(l);}
    /**废弃方法*/@Deprecated
    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        super.setOnLongClickListener(l);}
    /**废弃方法*/@Deprecated
    @Override
    public void setOnKeyListener(View.OnKeyListener l) {
        super.setOnKeyListener(l);}
    /**废弃方法*/@Deprecated
    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        super.setOnTouchListener(l);}
    /**废弃方法*/@Deprecated
    @Override
    public void setVisibility(int v) {
        super.setVisibility(v);}
    /**废弃方法*/@Deprecated
    @Override
    public void setEnabled(boolean e) {
        super.setEnabled(e);}
    /**废弃方法*/@Deprecated
    @Override
    public void setSelected(boolean s) {
        super.setSelected(s);}
    /**废弃方法*/@Deprecated
    @Override
    public void setClickable(boolean c) {
        super.setClickable(c);}
    /**废弃方法*/@Deprecated
    @Override
    public void setLongClickable(boolean l) {
        super.setLongClickable(l);}
    /**废弃方法*/@Deprecated
    @Override
    public void setRotation(float r) {
        super.setRotation(r);}
    /**废弃方法*/@Deprecated
    @Override
    public void setAlpha(float a) {
        super.setAlpha(a);}
    /**废弃方法*/@Deprecated
    @Override
    public void setElevation(float e) {
        super.setElevation(e);}
    /**废弃方法*/@Deprecated
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams p) {
        super.setLayoutParams(p);}
    /**废弃方法*/@Deprecated
    @Override
    public void setBackgroundColor(@ColorInt int c) {
        super.setBackgroundColor(c);}
    /**废弃方法*/@Deprecated
    @Override
    public void setBackgroundResource(@DrawableRes int r) {
        super.setBackgroundResource(r);}
    /**废弃方法*/@Deprecated
    @Override
    public void setBackground(Drawable b) {
        super.setBackground(b);}
    /**废弃方法*/@Deprecated
    @Override
    public void setPadding(int l, int t, int r, int b) {
        super.setPadding(l, t, r, b);}
    /**废弃方法*/@Deprecated
    @Override
    public void setId(int id) {
        super.setId(id);}
    /**废弃方法*/@Deprecated
    @Override
    public void setTag(Object t) {
        super.setTag(t);}
    /**废弃方法*/@Deprecated
    @Override
    public void setTag(int k, Object t) {
        super.setTag(k, t);}
    /**废弃方法*/@Deprecated
    @Override
    public void setMinimumHeight(int p) {
        super.setMinimumHeight(p);}
    /**废弃方法*/@Deprecated
    @Override
    public void setMinimumWidth(int p) {
        super.setMinimumWidth(p);}
    /**废弃方法*/@Deprecated
    @Override
    public void startAnimation(Animation ani) {
        super.startAnimation(ani);}
}
