/*
 * A RecyclerView subclass with chained setters that shows the items of either an ArrayList or a
 * SparseArray. setContent stores the list and installs a new adapter. The adapter's count is the
 * list size passed through onGetCount, and each position has its own view type, so the view
 * callback is asked for one view per position. Binding is handed to onRecyclerUpdateView. The
 * orientation, grid and staggered methods choose a layout manager and the size given to each item
 * view. A scroll listener keeps the edge state and offsets current. The remaining setters wrap the
 * usual View setters and return this for chaining.
 */
package android.support.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.attach.CallArrayListView;
import android.support.attach.CallBack;
import android.support.attach.CallSparseArrayView;
import android.support.attach.FastView;
import android.support.attach.OnRecyclerUpdateView;
import android.support.attach.OnSingleClickListener;
import android.support.tool.ArrayList;
import android.support.tool.Screen;
import android.support.tool.SparseArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerListView<T> extends RecyclerView implements FastView<RecyclerView> {
    private CallArrayListView<T> onGetArrayListView;
    private CallSparseArrayView<T> onGetSparseArrayView;
    /**
     * Maps the real list size to the count reported to RecyclerView; the constructor installs an
     * identity mapping, so by default every element is shown.
     */
    private CallBack<Integer, Integer> onGetCount;
    private OnRecyclerUpdateView onRecyclerUpdateView;
    private RecyclerView.Adapter<mViewHolder> adapter;
    /**
     * Whenever alist is non-null it takes precedence over slist, both when counting items and when
     * creating views.
     */
    public ArrayList<T> alist;
    public SparseArray<T> slist = null;
    /**
     * scrollState is 2 when neither vertical direction can scroll, 1 at the bottom, -1 at the top
     * and 0 in between; it and the offsets change only inside onScrolled.
     */
    public int scrollState = 0, verticalOffset = 0, horizontalOffset = 0;

    public Context context;
    public Screen screen;
    public LinearLayoutManager linearLayoutManager;
    public GridLayoutManager gridLayoutManager;
    public StaggeredGridLayoutManager staggeredGridLayoutManager;

    public OnScrollOffset onScrollOffset = null;

    public OnItemFullSpan onItemFullSpan = null;

    private boolean autoHeight = false;
    /**
     * Size applied to every created item view; the layout methods overwrite it, so they must run
     * before views are created for the new values to take effect.
     */
    private int ItemWidth = Pos.MATCH, ItemHeight = Pos.CONTENT;

    public RecyclerListView(Context context) {
        this(context, null);
    }

    public RecyclerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.screen = new Screen(context);
        // Scroll bars and fading edges start disabled; shadow(true) turns all four back on.
        shadow(false);
        onGetCount = new CallBack<Integer, Integer>() {
            @Override
            public Integer run(Integer value) {
                return value;
            }
        };

        //监听滑动事件
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 检查是否滚动到底部
                boolean reachedBottom = !recyclerView.canScrollVertically(1); // 1 表示向下滚动
                // 检查是否滚动到顶部
                boolean reachedTop = !recyclerView.canScrollVertically(-1); // -1 表示向上滚动

                // Only vertical scrollability is tested, so horizontal movement does not change
                // which edge is reported.
                if (reachedBottom && reachedTop) {
                    scrollState = 2;
                } else if (reachedBottom) {
                    scrollState = 1;
                } else if (reachedTop) {
                    scrollState = -1;
                } else {
                    scrollState = 0;
                }

                // Offsets are read back from the view after each scroll event rather than summed
                // from dx and dy, then handed to onScrollOffset if one is set.
                verticalOffset = recyclerView.computeVerticalScrollOffset();
                horizontalOffset = recyclerView.computeHorizontalScrollOffset();
                if (onScrollOffset != null) {
                    onScrollOffset.onScroll(verticalOffset, horizontalOffset);
                }
            }

        });
    }

    public interface OnScrollOffset {
        public void onScroll(int vertical, int horizontal);
    }


    public RecyclerListView<T> onGetArrayListView(CallArrayListView<T> onGetArrayListView) {
        this.onGetArrayListView = onGetArrayListView;
        return this;
    }

    public RecyclerListView<T> onGetSparseArrayView(CallSparseArrayView<T> onGetSparseArrayView) {
        this.onGetSparseArrayView = onGetSparseArrayView;
        return this;
    }

    public RecyclerListView<T> onUpdateView(OnRecyclerUpdateView onRecyclerUpdateView) {
        this.onRecyclerUpdateView = onRecyclerUpdateView;
        return this;
    }

    public RecyclerListView<T> onGetCount(CallBack<Integer, Integer> onGetCount) {
        this.onGetCount = onGetCount;
        return this;
    }

    /**
     * Reports a fixed count whatever the list size, e.g. onGetCount(3) over a 10-element list
     * shows positions 0 to 2; a number larger than the list makes the adapter ask for positions
     * the list does not hold.
     */
    public RecyclerListView<T> onGetCount(int number) {
        return this.onGetCount(
                new CallBack<Integer, Integer>() {
            @Override
            public Integer run(Integer value) {
                return number;
            }
        });
    }

    /**
     * Each call builds and attaches a fresh adapter; it does not clear slist, and setting a
     * SparseArray later does not clear alist, so an ArrayList already stored stays in use.
     */
    public RecyclerListView<T> setContent(ArrayList<T> list) {
        this.alist = list;
        initContent();
        return this;
    }

    public RecyclerListView<T> setContent(SparseArray<T> list) {
        this.slist = list;
        initContent();
        return this;
    }

    /**
     * Precondition: at least one of alist or slist is set, and the matching view callback is
     * registered before the first view is created.
     */
    private void initContent() {
        setAdapter(adapter = new RecyclerView.Adapter<mViewHolder>() {
            @Override
            public int getItemCount() {
                if (alist != null) {
                    return onGetCount.run(alist.size());
                } else {
                    return onGetCount.run(slist.size());
                }
            }

            @Override
            public void onViewAttachedToWindow(mViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                // Runs on attach instead of bind and reads the holder's layout position;
                // setFullSpan only affects StaggeredGridLayoutManager params, so other layout
                // managers ignore onItemFullSpan.
                if (onItemFullSpan != null) {
                    int position = holder.getLayoutPosition();
                    if (onItemFullSpan.onFullSpan(position)) {
                        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                            params.setFullSpan(true);
                        }
                    }
                }
            }

            @Override
            public void onBindViewHolder(mViewHolder holder, int position) {
                // Content is filled only through onRecyclerUpdateView; with none registered, views
                // keep whatever the creation callback put in them.
                if (onRecyclerUpdateView != null && holder != null) {
                    onRecyclerUpdateView.update(holder.itemView, position);
                }
            }

            @Override
            public mViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view;
                if (alist != null) {
                    // The viewType passed on is the adapter position (see getItemViewType), so the
                    // callback learns which element to build from it, along with the whole list
                    // and the parent; it must return a non-null view.
                    view = onGetArrayListView.run(viewType, alist, parent);
                } else {
                    view = onGetSparseArrayView.run(viewType, slist, parent);
                }
                // LayoutParams here is RecyclerView.LayoutParams, inherited as a nested class, and
                // it replaces any params the callback set, using the sizes chosen by the last
                // layout method.
                view.setLayoutParams(new LayoutParams(ItemWidth, ItemHeight));
                return new mViewHolder(view);
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position as the type gives every position its own type, so holders
                // are only reused for the same position and onCreateViewHolder learns the position
                // through viewType.
                return position;
            }
        });
    }

    public interface OnItemFullSpan {
        public boolean onFullSpan(int position);
    }

    public RecyclerListView<T> onItemFullSpan(OnItemFullSpan onItemFullSpan) {
        this.onItemFullSpan = onItemFullSpan;
        return this;
    }

    private class mViewHolder extends RecyclerView.ViewHolder {

        public mViewHolder(View view) {
            super(view);
        }

    }

    /**
     * Posts notifyDataSetChanged through Thread.runUI so it can be called from any thread;
     * setContent must have run first, because adapter is only assigned there.
     */
    public RecyclerListView<T> modify() {
        android.support.tool.Thread.runUI(getContext(), new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
        return this;
    }

    /**
     * A new LinearLayoutManager is created on every call; horizontal gives items Pos.CONTENT width
     * and Pos.MATCH height, and vertical gives the reverse.
     */
    public RecyclerListView<T> orientation(int orientation) {
        setLayoutManager(linearLayoutManager = new LinearLayoutManager(getContext())); //默认是vertical
        linearLayoutManager.setOrientation(orientation);
        ItemWidth = orientation == RecyclerView.HORIZONTAL ? Pos.CONTENT : Pos.MATCH;
        ItemHeight = orientation == RecyclerView.HORIZONTAL ? Pos.MATCH : Pos.CONTENT;
        return this;
    }

    public RecyclerListView<T> horizontal() {
        return orientation(RecyclerView.HORIZONTAL);
    }

    public RecyclerListView<T> vertical() {
        return orientation(RecyclerView.VERTICAL);
    }

    /**
     * Same sizing rule as orientation, but items are laid out in spanCount staggered lanes; only
     * this manager honours onItemFullSpan.
     */
    public RecyclerListView<T> staggeredOrientation(int spanCount, int orientation) {
        setLayoutManager(staggeredGridLayoutManager = new StaggeredGridLayoutManager(spanCount, orientation));
        ItemWidth = orientation == RecyclerView.HORIZONTAL ? Pos.CONTENT : Pos.MATCH;
        ItemHeight = orientation == RecyclerView.HORIZONTAL ? Pos.MATCH : Pos.CONTENT;
        return this;
    }

    /**
     * Uses the context stored by the constructor and does not reverse the layout; item sizing
     * follows the same orientation rule.
     */
    public RecyclerListView<T> gridOrientation(int spanCount, int orientation) {
        setLayoutManager(gridLayoutManager = new GridLayoutManager(context, spanCount, orientation, false));
        ItemWidth = orientation == RecyclerView.HORIZONTAL ? Pos.CONTENT : Pos.MATCH;
        ItemHeight = orientation == RecyclerView.HORIZONTAL ? Pos.MATCH : Pos.CONTENT;
        return this;
    }

    public RecyclerListView<T> gridHorizontal(int spanCount) {
        return gridOrientation(spanCount, RecyclerView.HORIZONTAL);
    }

    public RecyclerListView<T> gridVertical(int spanCount) {
        return gridOrientation(spanCount, RecyclerView.VERTICAL);
    }

    /**
     * Scrolls smoothly until the target item's start edge lines up with the list's start edge, in
     * both directions.
     */
    public void smoothScrollToPositionSnapStart(int position) {
        final LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(context) {
                    @Override
                    protected int getVerticalSnapPreference() {
                        // 垂直方向， START 表示开始位置
                        return LinearSmoothScroller.SNAP_TO_START;
                    }

                    @Override
                    protected int getHorizontalSnapPreference() {
                        // 水平方向， START 表示开始位置
                        return LinearSmoothScroller.SNAP_TO_START;
                    }
                };
        linearSmoothScroller.setTargetPosition(position);
        // The managers are never cleared when the layout changes, so only the one currently
        // attached is used. If none of them is attached, nothing scrolls.
        LayoutManager current = getLayoutManager();
        // Compared against getLayoutManager because each layout method overwrites only its own
        // field, so stale managers from earlier calls can still be non-null.
        if (staggeredGridLayoutManager != null && staggeredGridLayoutManager == current) {
            staggeredGridLayoutManager.startSmoothScroll(linearSmoothScroller);
        } else if (gridLayoutManager != null && gridLayoutManager == current) {
            gridLayoutManager.startSmoothScroll(linearSmoothScroller);
        } else if (linearLayoutManager != null && linearLayoutManager == current) {
            linearLayoutManager.startSmoothScroll(linearSmoothScroller);
        }
    }

    public RecyclerListView<T> staggeredHorizontal(int spanCount) {
        return staggeredOrientation(spanCount, RecyclerView.HORIZONTAL);
    }

    public RecyclerListView<T> staggeredVertical(int spanCount) {
        return staggeredOrientation(spanCount, RecyclerView.VERTICAL);
    }

    /**
     * Toggles both scroll bars and both fading edges together.
     */
    public RecyclerListView<T> shadow(boolean is) {
        super.setVerticalScrollBarEnabled(is);
        super.setHorizontalScrollBarEnabled(is);
        super.setVerticalFadingEdgeEnabled(is);
        super.setHorizontalFadingEdgeEnabled(is);
        return this;
    }

    /**
     * Takes effect in onMeasure, and only while the layout height is WRAP_CONTENT.
     */
    public RecyclerListView<T> autosize(boolean is) {
        autoHeight = is;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureSpec = heightMeasureSpec;
        // Precondition: layout params are set, since getLayoutParams() is read whenever autoHeight
        // is on.
        if (autoHeight && getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            // 指定⾼度
            // 足够大的可用高度，使全部子项都能测量出来
            int versionHeight = Integer.MAX_VALUE >> 2;
            // 制定为AT_MOST
            measureSpec = MeasureSpec.makeMeasureSpec(versionHeight, MeasureSpec.AT_MOST);
        }
        // The width spec always passes through unchanged; only the height may be replaced.
        super.onMeasure(widthMeasureSpec, measureSpec);
    }

    @Override
    public final int dp(float value) {
        // Unit conversions are delegated to the Screen built from the constructor's context.
        return screen.dp(value);
    }

    @Override
    public final float sp(float value) {
        return screen.sp(value);
    }

    @Override
    public int dp(int value) {
        return screen.dp(value);
    }

    @Override
    public float sp(int value) {
        return screen.sp(value);
    }


    @Override
    public RecyclerListView<T> onKey(OnKeyListener listener) {
        // Calls super directly, so the deprecated override below is bypassed; the other chained
        // setters follow the same pattern.
        super.setOnKeyListener(listener);
        return this;
    }

    @Override
    public RecyclerListView<T> onClick(final OnClickListener onClick) {
        // The given listener is wrapped in an OnSingleClickListener and called from its
        // onSingleClick; a null listener is accepted and simply does nothing on click.
        super.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (onClick != null) {
                    onClick.onClick(v);
                }
            }
        });
        return this;
    }

    @Override
    public RecyclerListView<T> onLongClick(OnLongClickListener listener) {
        super.setOnLongClickListener(listener);
        return this;
    }

    @Override
    public RecyclerListView<T> onTouch(OnTouchListener listener) {
        super.setOnTouchListener(listener);
        return this;
    }

    @Override
    public RecyclerListView<T> visible(int isVisibility) {
        super.setVisibility(isVisibility);
        return this;
    }

    @Override
    public RecyclerListView<T> enabled(boolean is) {
        super.setEnabled(is);
        return this;
    }

    @Override
    public RecyclerListView<T> select(boolean is) {
        super.setSelected(is);
        return this;
    }

    @Override
    public RecyclerListView<T> clickable(boolean is) {
        super.setClickable(is);
        return this;
    }

    @Override
    public RecyclerListView<T> longClickable(boolean is) {
        super.setLongClickable(is);
        return this;
    }

    @Override
    public RecyclerListView<T> rotation(float angle) {
        super.setRotation(angle);
        return this;
    }

    @Override
    public RecyclerListView<T> alpha(float value) {
        super.setAlpha(value);
        return this;
    }

    @Override
    public RecyclerListView<T> pos(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        return this;
    }

    @Override
    public RecyclerListView<T> back(int color) {
        super.setBackgroundColor(color);
        return this;
    }

    @Override
    public RecyclerListView<T> back(int normal, int pressed) {
        // The two colours become a Selector that is set as the background; the Drawable overload
        // below works the same way.
        return back(new Selector(normal, pressed));
    }

    @Override
    public RecyclerListView<T> back(Drawable background) {
        super.setBackground(background);
        return this;
    }

    @Override
    public RecyclerListView<T> back(Drawable normal, Drawable pressed) {
        return back(new Selector(normal, pressed));
    }

    @Override
    public RecyclerListView<T> backResource(int id) {
        super.setBackgroundResource(id);
        return this;
    }

    @Override
    public RecyclerListView<T> elevation(int size) {
        // The int size is widened to float for View.setElevation.
        super.setElevation(size);
        return this;
    }

    @Override
    public RecyclerListView<T> elevation(int size, int color) {
        super.setElevation(size);
        // Shadow colour setters exist only from API 28 (P), so older devices get the elevation
        // with the default shadow colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setOutlineAmbientShadowColor(color);
            setOutlineSpotShadowColor(color);
        }
        return this;
    }

    @Override
    public RecyclerListView<T> padding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        return this;
    }

    @Override
    public RecyclerListView<T> padding(int all) {
        return padding(all, all, all, all);
    }

    @Override
    public RecyclerListView<T> id(int id) {
        super.setId(id);
        return this;
    }

    @Override
    public RecyclerListView<T> tag(Object value) {
        super.setTag(value);
        return this;
    }

    @Override
    public RecyclerListView<T> tag(int id, Object value) {
        super.setTag(id, value);
        return this;
    }

    @Override
    public RecyclerListView<T> minHeight(int size) {
        super.setMinimumHeight(size);
        return this;
    }

    @Override
    public RecyclerListView<T> minWidth(int size) {
        super.setMinimumWidth(size);
        return this;
    }

    @Override
    public RecyclerListView<T> ani(Ani ani) {
        // Ani is handed to startAnimation, so it must be an Animation subtype.
        super.startAnimation(ani);
        return this;
    }

    /**
     * These deprecated overrides only delegate to View; they keep the standard setters working for
     * outside callers while the chained methods above reach View through super.
     */
    @Deprecated //禁止！！！
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
    }

    @Deprecated //禁止！！！
    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        super.setOnLongClickListener(l);
    }

    @Deprecated //禁止！！！
    @Override
    public void setOnKeyListener(OnKeyListener l) {
        super.setOnKeyListener(l);
    }

    @Deprecated //禁止！！！
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        super.setOnTouchListener(l);
    }

    @Deprecated //禁止！！！
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Deprecated //禁止！！！
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    @Deprecated //禁止！！！
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    @Deprecated //禁止！！！
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
    }

    @Deprecated //禁止！！！
    @Override
    public void setLongClickable(boolean longClickable) {
        super.setLongClickable(longClickable);
    }

    @Deprecated //禁止！！！
    @Override
    public void setRotation(float rotation) {
        super.setRotation(rotation);
    }

    @Deprecated //禁止！！！
    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
    }

    @Deprecated //禁止！！！
    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
    }

    @Deprecated //禁止！！！
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    @Deprecated //禁止！！！
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    @Deprecated //禁止！！！
    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }

    @Deprecated //禁止！！！
    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
    }

    @Deprecated //禁止！！！
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }

    @Deprecated //禁止！！！
    @Override
    public void setId(int id) {
        super.setId(id);
    }

    @Deprecated //禁止！！！
    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
    }

    @Deprecated //禁止！！！
    @Override
    public void setTag(int key, Object tag) {
        super.setTag(key, tag);
    }

    @Deprecated //禁止！！！
    @Override
    public void setMinimumHeight(int minHeight) {
        super.setMinimumHeight(minHeight);
    }

    @Deprecated //禁止！！！
    @Override
    public void setMinimumWidth(int minWidth) {
        super.setMinimumWidth(minWidth);
    }

    @Deprecated //禁止！！！
    @Override
    public void startAnimation(Animation animation) {
        super.startAnimation(animation);
    }
}
