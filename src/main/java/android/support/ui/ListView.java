/*
 * A generic list view that builds its own BaseAdapter from either an ArrayList or a SparseArray of
 * items. It asks caller-supplied callbacks for each row view and for the item count. A caller
 * registers a row callback that matches the collection type, then calls setContent, which stores
 * the collection and installs a fresh adapter; later edits to that same collection reach the
 * screen through modify. Divider spacing, the selector, scroll helpers and a per-row scroll-offset
 * listener are set through chained setters, and the FastView methods wrap platform setters so each
 * one returns this.
 */
package android.support.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.attach.CallArrayListView;
import android.support.attach.CallBack;
import android.support.attach.CallSparseArrayView;
import android.support.attach.FastView;
import android.support.attach.OnSingleClickListener;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.Screen;
import android.support.tool.SparseArray;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

@SuppressWarnings("unused")
public class ListView<T> extends android.widget.ListView implements FastView<android.widget.ListView> {

    /**
     * Created by initContent; it stays null until the first non-appending setContent, which is why
     * modify and scrollBottom check it.
     */
    private BaseAdapter adapter;
    public Screen screen;
    public Context context;
    /**
     * getView, getCount and the edge-padding check all use alist whenever it is non-null and fall
     * back to slist otherwise, so setting a SparseArray after an ArrayList still shows the
     * ArrayList.
     */
    public ArrayList<T> alist = null;
    public SparseArray<T> slist = null;
    /**
     * Holds the last state reported to the listener installed by onItemScroll; it stays -1 until
     * that listener has fired.
     */
    public int scrollState = -1;
    private boolean autoHeight = false;
    private CallArrayListView<T> onGetArrayListView;
    private CallSparseArrayView<T> onGetSparseArrayView;
    /**
     * Maps the backing collection's size to the adapter's count. The adapter calls it on every
     * getCount, so replacing it takes effect on the next refresh.
     */
    private CallBack<Integer, Integer> onGetCount;
    /**
     * The adapter reads this on every isEnabled and areAllItemsEnabled call, so itemClick takes
     * effect without rebuilding the adapter.
     */
    private boolean itemClick = true;

    public ListView(Context cx) {
        this(cx, null);
    }

    public ListView(Context cx, AttributeSet attr) {
        super(cx, attr);
        context = cx;
        screen = new Screen(cx);
        // Starts with scroll bars and fading edges off, an empty selector, and a transparent
        // divider of zero height; spacingColor goes through spacingStyle, which keeps the zero
        // height set just before it.
        shadow(false);
        selector(new Style(0));
        spacing(0);
        spacingColor(Color.TRANSPARENT);
        // Identity default: with 5 items in the collection, getCount returns 5.
        onGetCount = new CallBack<Integer, Integer>() {
            @Override
            public Integer run(Integer arg1) {
                return arg1;
            }
        };
    }

    /**
     * 创建适配器时调用，需要返回ItemView
     */
    public ListView<T> onGetArrayListView(CallArrayListView<T> onGetArrayListView) {
        // Needed before rows are drawn when the data was set as an ArrayList, because getView
        // calls it without a null check.
        this.onGetArrayListView = onGetArrayListView;
        return this;
    }

    /**
     * 创建适配器时调用，需要返回ItemView
     */
    public ListView<T> onGetSparseArrayView(CallSparseArrayView<T> onGetSparseArrayView) {
        // Needed before rows are drawn when the data was set as a SparseArray and alist is null,
        // because getView calls it without a null check.
        this.onGetSparseArrayView = onGetSparseArrayView;
        return this;
    }

    /**
     * 创建适配器时调用，需要返回Item总数量<br>
     * 使用setContent设置的数量默认是当前的集合大小
     */
    public ListView<T> onGetCount(CallBack<Integer, Integer> onGetCount) {
        this.onGetCount = onGetCount;
        return this;
    }

    /**
     * onGetCount的简单方法，重新设置Item总数量
     */
    public ListView<T> onGetCount(final int count) {
        // A fixed count that ignores the collection size. For example, onGetCount(5) on a 3-item
        // list makes getCount return 5, so getView is asked for positions 3 and 4 and the row
        // callback must handle them.
        return onGetCount(new CallBack<Integer, Integer>() {
            @Override
            public Integer run(Integer arg1) {
                return count;
            }
        });
    }

    /**
     * 设置数据，并创建适配器<br>
     * 之后的更改要调用modify方法
     */
    public ListView<T> setContent(ArrayList<T> arrayList) {
        return setContent(arrayList, false);
    }

    /**
     * 设置数据<br>
     * 可选择是否添加，若添加则自动修改
     */
    public ListView<T> setContent(ArrayList<T> arrayList, boolean add) {
        if (add) {
            // Appending assumes alist already holds a list from an earlier setContent. The new
            // items are added to it, and modify refreshes the existing adapter instead of building
            // a new one.
            alist.add(arrayList);
            modify();
        } else {
            // Replacing stores the caller's list itself, so later edits to that list appear after
            // modify; initContent then installs a new adapter.
            alist = arrayList;
            initContent();
        }
        return this;
    }

    /**
     * 设置数据，并创建适配器<br>
     * 之后的更改要调用modify方法
     */
    public ListView<T> setContent(SparseArray<T> arrayList) {
        return setContent(arrayList, false);
    }

    /**
     * 设置数据<br>
     * 可选择是否添加，若添加则自动修改
     */
    public ListView<T> setContent(SparseArray<T> arrayList, boolean add) {
        if (add) {
            // As in the ArrayList case, slist must already be set by an earlier setContent before
            // items can be appended.
            slist.add(arrayList);
            modify();
        } else {
            slist = arrayList;
            initContent();
        }
        return this;
    }

    private void initContent() {
        // A new adapter is built on every replacing setContent. It keeps no copy of the data and
        // reads alist, slist, onGetCount and itemClick from this view on each call.
        adapter = new BaseAdapter() {
            @Override
            public android.view.View getView(int arg0, android.view.View arg1, android.view.ViewGroup arg2) {
                android.view.View itemView;
                if (alist != null) {
                    itemView = onGetArrayListView.run(arg0, alist, arg2);
                } else {
                    itemView = onGetSparseArrayView.run(arg0, slist, arg2);
                }
                // When dividers have height, the first and last rows are wrapped in a
                // RelativeLayout padded by that height, giving the outer edges the same gap as
                // between rows. With 3 items and height 4, position 0 gets 4 at the top and
                // position 2 gets 4 at the bottom, and a single item gets both. The last index
                // comes from the collection size, not getCount.
                if (getDividerHeight() > 0
                        && (arg0 == 0 || arg0 == (alist != null ? alist.size() : slist.size()) - 1)) {
                    RelativeLayout layout = new RelativeLayout(getContext());
                    int top = arg0 == 0 ? getDividerHeight() : 0;
                    int bottom = arg0 == (alist != null ? alist.size() : slist.size()) - 1 ? getDividerHeight() : 0;
                    layout.padding(0, top, 0, bottom);
                    layout.add(itemView);
                    return layout;
                }
                return itemView;
            }

            @Override
            public int getCount() {
                // Example: with the default onGetCount, a null alist and a 3-item slist, this
                // returns 3.
                return onGetCount.run(alist != null ? alist.size() : slist.size());
            }

            @Override
            public boolean areAllItemsEnabled() {
                // Both methods return itemClick, so either every row is enabled or none is; there
                // is no per-position choice.
                return itemClick;
            }

            @Override
            public boolean isEnabled(int position) {
                return itemClick;
            }

            @Override
            public Object getItem(int arg0) {
                // Rows get their data through the callbacks, so getItem and getItemId return fixed
                // placeholders and getItemAtPosition on this list yields null.
                return null;
            }

            @Override
            public long getItemId(int arg0) {
                return 0;
            }
        };
        setAdapter(adapter);
    }

    /**
     * 设置Item是否可以点击
     */
    public ListView<T> itemClick(boolean click) {
        itemClick = click;
        return this;
    }

    /**
     * 修改列表内容后，需要调用该方法更新<br>
     * List内容有更改但没有重新设置列表内容，所以需要更新UI
     */
    public ListView<T> modify() {
        // Before any setContent there is no adapter and this does nothing. Otherwise the
        // notification is handed to Thread.runUI with the view's context instead of being called
        // directly.
        if (adapter != null) {
            android.support.tool.Thread.runUI(getContext(), new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
        return this;
    }

    /**
     * 设置Item之间的分隔样式
     *
     * @param drawable 分割Drawable
     */
    public ListView<T> spacingStyle(Drawable drawable) {
        // The platform setDivider replaces the divider height with the drawable's intrinsic
        // height, so the current height is read first and put back afterwards.
        int height = getDividerHeight();
        setDivider(drawable);
        spacing(height);
        return this;
    }

    /**
     * 设置Item之间的分隔颜色
     *
     * @param color 颜色
     */
    public ListView<T> spacingColor(final int color) {
        return spacingStyle(new Style(color));
    }

    /**
     * 设置Item之间的分隔高度
     *
     * @param height 高度
     */
    public ListView<T> spacing(int height) {
        setDividerHeight(height);
        return this;
    }

    /**
     * 选中时Item的背景样式
     */
    public ListView<T> selector(Drawable drawable) {
        super.setSelector(drawable);
        return this;
    }

    /**
     * 是否根据ListView里的内容自适应大小
     */
    public ListView<T> autoSize(boolean auto) {
        autoHeight = auto;
        return this;
    }

    /**
     * 是否显示阴影
     */
    public ListView<T> shadow(boolean bool) {
        // One flag drives both scroll bars and both fading edges; the constructor passes false.
        super.setVerticalScrollBarEnabled(bool);
        super.setHorizontalScrollBarEnabled(bool);
        super.setVerticalFadingEdgeEnabled(bool);
        super.setHorizontalFadingEdgeEnabled(bool);
        return this;
    }

    /**
     * 滚动到底部
     */
    public ListView<T> scrollBottom() {
        // Targets the last position the adapter reports, including any onGetCount override. With
        // no adapter it selects 0, and with a count of 0 it passes -1.
        setSelection(adapter == null ? 0 : adapter.getCount() - 1);
        return this;
    }

    /**
     * 滚动到顶部
     */
    public ListView<T> scrollTop() {
        setSelection(0);
        return this;
    }

    /**
     * 是否自动滚动到底部
     */
    public ListView<T> scrollEnd(boolean auto) {
        // ALWAYS_SCROLL makes the platform list follow new items at the bottom when the data
        // changes; NORMAL does so only when the last item is already visible.
        setTranscriptMode(auto ? TRANSCRIPT_MODE_ALWAYS_SCROLL : TRANSCRIPT_MODE_NORMAL);
        return this;
    }

    /**
     * Holds the height and top offset of the row that was first visible at a given position, as
     * captured by the onItemScroll listener.
     */
    private class ItemRecord {
        @SuppressWarnings("all")
        int height = 0, top = 0;
    }

    @SuppressWarnings("unused")
    public interface OnItemScroll {
        /**
         * y is the estimated scroll offset of the list in pixels, or -1 when it cannot be
         * computed; index is the first visible position.
         */
        void onScroll(int y, int index);
    }

    public ListView<T> onItemScroll(final OnItemScroll onItemScroll) {
        // Replaces any scroll listener set earlier, including one from a previous onItemScroll
        // call, and starts a fresh table of records.
        setOnScrollListener(new OnScrollListener() {
            // Keyed by adapter position. An entry is added only when a position has been first
            // visible, and entries are never removed, so old records remain after the data
            // changes.
            private final SparseArray recordSp = new SparseArray(0);
            private int mCurrentFirstVisibleItem = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                scrollState = state;
            }

            // Adds the recorded heights of the rows before the first visible one and subtracts
            // that row's top, which is zero or negative once it is partly scrolled off. Rows 0 and
            // 1 of 100 and 120 px, with row 2 at top -30, give 220 + 30 = 250.
            private int getScrollY() {
                int height = 0;
                for (int i = 0; i < mCurrentFirstVisibleItem; i++) {
                    // A row that was passed without ever being first visible, for example after a
                    // fast fling or a setSelection jump, has no record. Reading its height then
                    // fails, and onScroll's catch reports -1.
                    ItemRecord itemRecord = (ItemRecord) recordSp.get(i);
                    height += itemRecord.height;
                }
                ItemRecord itemRecord = (ItemRecord) recordSp.get(mCurrentFirstVisibleItem);
                if (null == itemRecord) {
                    itemRecord = new ItemRecord();
                }
                return height - itemRecord.top;
            }

            @Override
            public void onScroll(AbsListView view, int index, int arg2, int arg3) {
                mCurrentFirstVisibleItem = index;
                // Nothing is recorded or reported while the list has no children, for example
                // before the first layout or with an empty adapter.
                android.view.View firstView = view.getChildAt(0);
                if (null != firstView) {
                    ItemRecord itemRecord = (ItemRecord) recordSp.get(index);
                    if (null == itemRecord) {
                        itemRecord = new ItemRecord();
                    }
                    // The record is refreshed on every event, so a row whose size changes is
                    // summed later with its newest height.
                    itemRecord.height = firstView.getHeight();
                    itemRecord.top = firstView.getTop();
                    recordSp.append(index, itemRecord);
                    int y;
                    try {
                        y = getScrollY();
                    } catch (Exception e) {
                        y = -1;
                    }
                    onItemScroll.onScroll(y, index);
                }
            }
        });
        return this;
    }

    /**
     * Animation identifiers 0 to 14, each value used once; CURL holds 3 even though it is declared
     * after the others.
     */
    public static class Effect {
        /**
         * ListView动画——普通展开
         */
        public static final int STANDARD = 0;
        /**
         * ListView动画——增大
         */
        public static final int GROW = 1;
        /**
         * ListView动画——强大卡片
         */
        public static final int CARDS = 2;
        /**
         * ListView动画——波浪
         */
        public static final int WAVE = 4;
        /**
         * ListView动画——翻转
         */
        public static final int FLIP = 5;
        /**
         * ListView动画——翱翔展开
         */
        public static final int FLY = 6;
        /**
         * ListView动画——逆翱翔展开
         */
        public static final int REVERSE_FLY = 7;
        /**
         * ListView动画——旋转上升
         */
        public static final int HELIX = 8;
        /**
         * ListView动画——扇形
         */
        public static final int FAN = 9;
        /**
         * ListView动画——插入
         */
        public static final int TILT = 10;
        /**
         * ListView动画——拉链
         */
        public static final int ZIPPER = 11;
        /**
         * ListView动画——淡入
         */
        public static final int FADE = 12;
        /**
         * ListView动画——扭转
         */
        public static final int TWIRL = 13;
        /**
         * ListView动画——罗旋
         */
        public static final int CURL = 3;
        /**
         * ListView动画——侧边滑入
         */
        public static final int SLIDE_IN = 14;
    }

    // ************************* FastView ************************* //

    @Override
    public final int dp(float dp) {
        // Conversions are delegated to the Screen created for this view's context in the
        // constructor.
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
    public ListView<T> onKey(OnKeyListener onKey) {
        super.setOnKeyListener(onKey);
        return this;
    }

    @Override
    public ListView<T> onClick(final OnClickListener onClick) {
        // The caller's listener is wrapped in an OnSingleClickListener, and a null listener is
        // tolerated. The plain setOnClickListener below installs a listener without this wrapper.
        super.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(android.view.View v) {
                if (onClick != null) {
                    onClick.onClick(v);
                }
            }
        });
        return this;
    }

    @Override
    public ListView<T> onLongClick(OnLongClickListener onLongClick) {
        super.setOnLongClickListener(onLongClick);
        return this;
    }

    @Override
    public ListView<T> onTouch(OnTouchListener onTouch) {
        super.setOnTouchListener(onTouch);
        return this;
    }

    @Override
    public ListView<T> visible(int visible) {
        super.setVisibility(visible);
        return this;
    }

    @Override
    public ListView<T> enabled(boolean enabled) {
        super.setEnabled(enabled);
        return this;
    }

    @Override
    public ListView<T> select(boolean select) {
        super.setSelected(select);
        return this;
    }

    @Override
    public ListView<T> clickable(boolean clickable) {
        super.setClickable(clickable);
        return this;
    }

    @Override
    public ListView<T> longClickable(boolean longClickable) {
        super.setLongClickable(longClickable);
        return this;
    }

    @Override
    public ListView<T> rotation(float rotation) {
        super.setRotation(rotation);
        return this;
    }

    @Override
    public ListView<T> alpha(float alpha) {
        super.setAlpha(alpha);
        return this;
    }

    @Override
    public ListView<T> pos(android.view.ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        return this;
    }

    @Override
    public ListView<T> back(int backColor) {
        super.setBackgroundColor(backColor);
        return this;
    }

    @Override
    public ListView<T> back(int normal, int pressed) {
        // Builds a Selector from the two colours and sets it as the background through
        // back(Drawable).
        return back(new Selector(normal, pressed));
    }

    @Override
    public ListView<T> back(Drawable background) {
        super.setBackground(background);
        return this;
    }

    @Override
    public ListView<T> back(Drawable normal, Drawable pressed) {
        return back(new Selector(normal, pressed));
    }

    @Override
    public ListView<T> backResource(int backColorRes) {
        super.setBackgroundResource(backColorRes);
        return this;
    }

    @Override
    public ListView<T> elevation(int elevation) {
        super.setElevation(elevation);
        return this;
    }

    @Override
    public ListView<T> elevation(int elevation, int shadowColor) {
        super.setElevation(elevation);
        // The outline shadow colour setters exist only from API 28, so on older versions only the
        // elevation is applied.
        if (Build.VERSION.SDK_INT >= 28) {
            super.setOutlineAmbientShadowColor(shadowColor);
            super.setOutlineSpotShadowColor(shadowColor);
        }
        return this;
    }

    @Override
    public ListView<T> padding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        return this;
    }

    @Override
    public ListView<T> padding(int padding) {
        return padding(padding, padding, padding, padding);
    }

    @Override
    public ListView<T> id(int id) {
        super.setId(id);
        return this;
    }

    @Override
    public ListView<T> tag(Object tag) {
        super.setTag(tag);
        return this;
    }

    @Override
    public ListView<T> tag(int key, Object tag) {
        super.setTag(key, tag);
        return this;
    }

    @Override
    public ListView<T> minHeight(int min) {
        super.setMinimumHeight(min);
        return this;
    }

    @Override
    public ListView<T> minWidth(int min) {
        super.setMinimumWidth(min);
        return this;
    }

    @Override
    public ListView<T> ani(Ani ani) {
        super.startAnimation(ani);
        return this;
    }

    /**
     * These deprecated overrides only call the platform setters. The fluent methods above call
     * super directly, so both paths have the same effect.
     */
    @Deprecated @Override
    public void setOnClickListener(OnClickListener onClick) {
        super.setOnClickListener(onClick);
    }

    @Deprecated @Override
    public void setOnLongClickListener(OnLongClickListener onLongClick) {
        super.setOnLongClickListener(onLongClick);
    }

    @Deprecated @Override
    public void setOnKeyListener(OnKeyListener onKey) {
        super.setOnKeyListener(onKey);
    }

    @Deprecated @Override
    public void setOnTouchListener(OnTouchListener onTouch) {
        super.setOnTouchListener(onTouch);
    }

    @Deprecated @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Deprecated @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    @Deprecated @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    @Deprecated @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
    }

    @Deprecated @Override
    public void setLongClickable(boolean longClickable) {
        super.setLongClickable(longClickable);
    }

    @Deprecated @Override
    public void setRotation(float rotation) {
        super.setRotation(rotation);
    }

    @Deprecated @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
    }

    @Deprecated
    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
    }

    @Deprecated @Override
    public void setLayoutParams(android.view.ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    @Deprecated @Override
    public void setBackgroundColor(int backColor) {
        super.setBackgroundColor(backColor);
    }

    @Deprecated @Override
    public void setBackgroundResource(int backColorRes) {
        super.setBackgroundResource(backColorRes);
    }

    @Deprecated @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
    }

    @Deprecated @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }

    @Deprecated @Override
    public void setId(int id) {
        super.setId(id);
    }

    @Deprecated @Override
    public void setTag(Object tag) {
        super.setTag(tag);
    }

    @Deprecated @Override
    public void setTag(int key, Object tag) {
        super.setTag(key, tag);
    }

    @Deprecated @Override
    public void setMinimumHeight(int min) {
        super.setMinimumHeight(min);
    }

    @Deprecated @Override
    public void setMinimumWidth(int min) {
        super.setMinimumWidth(min);
    }

    @Deprecated @Override
    public void startAnimation(Animation animation) {
        super.startAnimation(animation);
    }

}
