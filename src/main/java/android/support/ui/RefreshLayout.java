/*
 * Implements pull-to-refresh around a single content view. The constructor stacks a header
 * LoadingView, a weighted content container and a footer LoadingView in a vertical LinearLayout,
 * and negative padding on that layout keeps both loaders off-screen. Calls to add, remove and
 * padding are redirected into the content container. onInterceptTouchEvent takes over a vertical
 * drag once the content sits at its top or bottom edge, and onTouchEvent then scrolls root by a
 * third of the drag and spins the loader icons. On release, runRefresh or finishRefresh animates
 * the shared distance field, and runRefresh calls the registered callback with the content view
 * before returning to rest.
 */
package android.support.ui;

import android.animation.Animator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.attach.Call;
import android.support.custom.ext;
import android.view.MotionEvent;

public class RefreshLayout extends RelativeLayout {
    /**
     * Holds the user's views; every add, removeView, removeAllViews and padding call on this
     * layout lands here instead of on the layout itself.
     */
    private final RelativeLayout contentRoot;
    /**
     * Height in pixels of both header and footer, and also the scroll root snaps to while a
     * refresh runs.
     */
    private final int loadingHeight;
    public LinearLayout root;
    public LoadingView header, footer;
    /**
     * Set by setContent and passed to the refresh callbacks; onInterceptTouchEvent checks its type
     * to decide whether it is at an edge. It is null until setContent is called.
     */
    public android.view.View content;
    /**
     * upSize and downSize are release thresholds in pixels of scroll. distance is the current
     * vertical scroll of root, positive when the footer is pulled into view and negative for the
     * header, and both the touch moves and the animations write it.
     */
    private int upSize, downSize, distance = 0;
    /**
     * thread selects whether callbacks run on a separate thread; refreshEnable gates all touch
     * handling and is switched on by onRefresh.
     */
    private boolean thread = true, refreshEnable;
    private Call<android.view.View> onUpRefresh, onDownRefresh;
    /**
     * Touch-down position recorded in onInterceptTouchEvent; both touch methods measure drag
     * deltas from it.
     */
    private PointF start;

    public RefreshLayout(Context context) {
        // Passes null loaders and a zero height, which the other constructor turns into default
        // loaders and 50 dp.
        this(context, null, null, 0, 0);
    }

    public RefreshLayout(Context context, AniStyle header, AniStyle footer, int bottomColor, int loadingHeight) {
        super(context);

        // A zero height means the default 50 dp; any other value is used as pixels.
        if (loadingHeight == 0) loadingHeight = dp(50);
        this.loadingHeight = loadingHeight;

        // super.add is needed because this class's own add sends views into contentRoot, which
        // does not exist yet.
        super.add(root = new LinearLayout(context).vertical(), new Pos(Pos.MATCH, Pos.MATCH));

        if (header == null) root.add(this.header = new LoadingView(context), new Poi(Pos.MATCH, loadingHeight));
        else root.add(this.header = new LoadingView(context, header, bottomColor, loadingHeight), new Poi(Pos.MATCH, loadingHeight));

        // Weight 1 lets the content fill whatever height remains between the two loaders.
        root.add(contentRoot = new RelativeLayout(context), new Poi(Pos.MATCH, Pos.MATCH, 1));

        if (footer == null) root.add(this.footer = new LoadingView(context), new Poi(Pos.MATCH, loadingHeight));
        else root.add(this.footer = new LoadingView(context, footer, bottomColor, loadingHeight), new Poi(Pos.MATCH, loadingHeight));

        // header and footer stay hidden outside the visible area until scrolled in
        this.root.padding(0, -loadingHeight, 0, -loadingHeight);

        // Default thresholds are a tenth of the loader height, e.g. 5 px of scroll for a 50 px
        // loader; onRefreshSize replaces them.
        upSize = (loadingHeight) / 10;
        downSize = (loadingHeight) / 10;
    }

    @Override
    public void removeAllViews() {
        // Only the content container is cleared; root, header and footer stay attached.
        contentRoot.removeAllViews();
    }

    @Override
    public void removeView(android.view.View view) {
        contentRoot.removeView(view);
    }

    @Override
    public RefreshLayout add(android.view.View view) {
        contentRoot.add(view);
        return this;
    }

    @Override
    public RefreshLayout add(android.view.View view, Pos pos) {
        contentRoot.add(view, pos);
        return this;
    }

    @Override
    public RefreshLayout padding(int left, int top, int right, int bottom) {
        contentRoot.padding(left, top, right, bottom);
        return this;
    }

    @Override
    public RefreshLayout padding(int padding) {
        contentRoot.padding(padding);
        return this;
    }

    /**
     * Replaces whatever the content container holds with view, stretched to fill it.
     */
    public RefreshLayout setContent(android.view.View view) {
        content = view;
        removeAllViews();
        add(view, new Pos(Pos.MATCH, Pos.MATCH));
        return this;
    }

    public RefreshLayout iconMargin(int left, int top, int right, int bottom) {
        // Replaces the layout params of both loaders, so each keeps loadingHeight while gaining
        // the margins.
        header.pos(new Poi(Pos.MATCH, loadingHeight).margin(left, top, right, bottom));
        footer.pos(new Poi(Pos.MATCH, loadingHeight).margin(left, top, right, bottom));
        return this;
    }

    /**
     * Either callback may be null; that direction then cannot be pulled in onTouchEvent, and a
     * release that reaches runRefresh with null just animates back.
     */
    public RefreshLayout onRefresh(Call<android.view.View> up, Call<android.view.View> down) {
        onUpRefresh = up;
        onDownRefresh = down;
        // Registering callbacks also turns refresh on, so enableRefresh(false) must come after
        // this call to take effect.
        refreshEnable = true;
        return this;
    }

    public RefreshLayout onRefreshSize(int upSize, int downSize) {
        this.upSize = upSize;
        this.downSize = downSize;
        return this;
    }

    /**
     * True by default; false makes runRefresh call the callback directly inside the animation's
     * end listener.
     */
    public RefreshLayout onThreadRefresh(boolean state) {
        thread = state;
        return this;
    }

    public RefreshLayout enableRefresh(boolean refresh) {
        refreshEnable = refresh;
        return this;
    }

    /**
     * Animates root from the current distance back to 0 over 300 ms and keeps distance in step on
     * each frame, then stops both loaders. Short releases and cancelled gestures also end here.
     */
    public void finishRefresh() {
        new AniValue(new int[]{distance, 0}).time(300).type(2).onInt(new Call<Integer>() {
            @Override
            public void run(Integer p) {
                root.scrollTo(0, p);
                distance = p;
            }
        }).onEnd(new Call<Animator>() {
            @Override
            public void run(Animator p) {
                header.stop();
                footer.stop();
            }
        }).start();
    }

    private void runRefresh(final Call<android.view.View> event) {
        // With no callback for this direction, it simply returns to rest.
        if (event == null) finishRefresh();
        else
            new AniValue(new int[]{distance, distance > 0 ? loadingHeight : -loadingHeight}).time(300).type(2).onInt(new Call<Integer>() {
                @Override
                public void run(Integer p) {
                    root.scrollTo(0, p);
                    distance = p;
                }
            }).onEnd(new Call<Animator>() {
                @Override
                public void run(Animator p) {
                    // The loaders spin only in the threaded path, and finishRefresh is chained to
                    // the thread's end callback so that it follows the callback.
                    if (thread) {
                        header.start();
                        footer.start();
                        new android.support.tool.Thread(new Runnable() {
                            @Override
                            public void run() {
                                event.run(content);
                            }
                        }).onEnd(context, new Runnable() {
                            @Override
                            public void run() {
                                finishRefresh();
                            }
                        }).start();
                    } else {
                        // Runs the callback synchronously, so finishRefresh starts only after it
                        // returns.
                        event.run(content);
                        finishRefresh();
                    }
                }
            }).start();
    }

    // intercepts vertical drags only when the content cannot scroll further in that direction
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With refresh disabled nothing is intercepted and the children get every event.
        if (refreshEnable) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // The only place start is set; onTouchEvent relies on it.
                    start = new PointF(event.getX(), event.getY());
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    int distanceX = (int) (event.getX() - start.x), distanceY = (int) (event.getY() - start.y);
                    // Moves that are mostly horizontal are left to the children.
                    if (Math.abs(distanceX) > Math.abs(distanceY)) break;
                    if (content instanceof android.widget.ScrollView) {
                        boolean top = true, bottom = true;
                        android.widget.ScrollView scroll = (android.widget.ScrollView) content;
                        // The non-short-circuit & and | evaluate every operand, so top and bottom
                        // are both assigned, and when the condition holds top | bottom is true.
                        // Bottom means viewport height plus scroll equals the measured height of
                        // the first child.
                        if ((distanceY > 0 & ((top = scroll.getScrollY() == 0))) | (distanceY < 0 & (bottom = (scroll.getHeight() + scroll.getScrollY() == scroll.getChildAt(0).getMeasuredHeight()))))
                            return top | bottom;
                    } else if (content instanceof GridView) {
                        // At the top means position 0 is the first visible item and its top sits
                        // exactly at the top padding. At the bottom means the last item is visible
                        // and its bottom plus the bottom padding fits within the height.
                        boolean top = true, bottom = true;
                        GridView scroll = (GridView) content;
                        // An empty grid, or one with no laid-out child, always intercepts so the
                        // pull can start.
                        if (scroll.getCount() < 1) return true;
                        else if (scroll.getChildAt(0) == null) return true;
                        else if ((distanceY > 0 & ((top = scroll.getFirstVisiblePosition() == 0) & (scroll.getChildAt(0).getTop() - scroll.getPaddingTop() == 0))) | (distanceY < 0 & (bottom = (scroll.getLastVisiblePosition() == scroll.getCount() - 1) & (scroll.getHeight() >= scroll.getChildAt(scroll.getLastVisiblePosition() - scroll.getFirstVisiblePosition()).getBottom() + scroll.getPaddingBottom()))))
                            return top | bottom;
                    } else if (content instanceof android.widget.ListView) {
                        // Uses the same edge tests as the GridView branch.
                        boolean top = true, bottom = true;
                        android.widget.ListView scroll = (android.widget.ListView) content;
                        if (scroll.getCount() < 1) return true;
                        else if (scroll.getChildAt(0) == null) return true;
                        else if ((distanceY > 0 & ((top = scroll.getFirstVisiblePosition() == 0) & (scroll.getChildAt(0).getTop() - scroll.getPaddingTop() == 0))) | (distanceY < 0 & (bottom = (scroll.getLastVisiblePosition() == scroll.getCount() - 1) & (scroll.getHeight() >= scroll.getChildAt(scroll.getLastVisiblePosition() - scroll.getFirstVisiblePosition()).getBottom() + scroll.getPaddingBottom()))))
                            return top | bottom;
                    } else if (content instanceof RecyclerListView) {
                        // Decides only from the sign of distanceY and list.scrollState: downward
                        // drags are taken when scrollState is 2 or -1, upward drags when it is 1
                        // or 2. A list with no first child always intercepts.
                        boolean top = false, bottom = false;
                        RecyclerListView list = (RecyclerListView) content;
                        if (list.getChildAt(0) == null) return true;
                        else if ((top = distanceY > 0) && (list.scrollState == 2 || list.scrollState == -1))
                            return top;
                        else if ((bottom = (distanceY < 0)) && (list.scrollState == 1 || list.scrollState == 2))
                            return bottom;
                    }
                    break;
                }
            }
        }
        // Reached for moves away from an edge and for other content types, which are never
        // intercepted.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so every event reaching this view is consumed, even when refresh is
        // off.
        if (!refreshEnable) return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                try {
                    // This local shadows the field; a drag upward gives a negative value.
                    int distance = (int) (event.getY() - start.y);
                    // Only a direction with a registered callback moves anything.
                    if (((onUpRefresh != null) & (distance < 0)) | ((onDownRefresh != null) & (distance > 0))) {
                        // Scroll is a third of the drag, negated: dragging up 90 px gives distance
                        // 30 and reveals the footer.
                        root.scrollTo(0, this.distance = (-distance) / 3);
                        // Maps scroll within one loader height onto a full turn: distance 25 with
                        // a 50 px loader gives 25*360/50 = 180 degrees, and the modulo restarts
                        // the turn at each loader height. A negative distance keeps its sign,
                        // giving a negative angle.
                        int distanceBig = this.distance % loadingHeight * 360 / loadingHeight;
                        if (onDownRefresh != null) header.iconRotate(distanceBig);
                        if (onUpRefresh != null) footer.iconRotate(-distanceBig);
                    }
                } catch (Exception e) {
                    // Any exception during the move, such as start being unset because no down
                    // event was intercepted first, is caught and its message passed to ext.error.
                    ext.error(e.getMessage());
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Reads the field: a positive value means the footer side was pulled, so
                // onUpRefresh runs, while zero and negative values go to the header side.
                if (distance > 0) {
                    // Below the threshold the pull is abandoned; with an upSize of 5, a scroll of
                    // 4 just animates back.
                    if (Math.abs(distance) < upSize) finishRefresh();
                    else runRefresh(onUpRefresh);
                } else {
                    if (Math.abs(distance) < downSize) finishRefresh();
                    else runRefresh(onDownRefresh);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // A cancelled gesture always returns to rest without running a callback.
                finishRefresh();
                break;
            }
        }
        return true;
    }

    /**
     * This and the following overrides only forward to RelativeLayout and narrow the return type,
     * so chained calls keep returning RefreshLayout.
     */
    @Override
    public RefreshLayout onClick(android.view.View.OnClickListener p1) {
        super.onClick(p1);
        return this;
    }

    @Override
    public RefreshLayout onLongClick(android.view.View.OnLongClickListener p1) {
        super.onLongClick(p1);
        return this;
    }

    @Override
    public RefreshLayout onKey(android.view.View.OnKeyListener p1) {
        super.onKey(p1);
        return this;
    }

    @Override
    public RefreshLayout onTouch(android.view.View.OnTouchListener p1) {
        super.onTouch(p1);
        return this;
    }

    @Override
    public RefreshLayout visible(int p1) {
        super.visible(p1);
        return this;
    }

    @Override
    public RefreshLayout enabled(boolean p1) {
        super.enabled(p1);
        return this;
    }

    @Override
    public RefreshLayout select(boolean p1) {
        super.select(p1);
        return this;
    }

    @Override
    public RefreshLayout clickable(boolean p1) {
        super.clickable(p1);
        return this;
    }

    @Override
    public RefreshLayout longClickable(boolean p1) {
        super.longClickable(p1);
        return this;
    }

    @Override
    public RefreshLayout rotation(float p1) {
        super.rotation(p1);
        return this;
    }

    @Override
    public RefreshLayout alpha(float p1) {
        super.alpha(p1);
        return this;
    }

    @Override
    public RefreshLayout elevation(int p1) {
        super.elevation(p1);
        return this;
    }

    @Override
    public RefreshLayout elevation(int p1, int p2) {
        super.elevation(p1, p2);
        return this;
    }

    @Override
    public RefreshLayout pos(android.view.ViewGroup.LayoutParams p1) {
        super.pos(p1);
        return this;
    }

    @Override
    public RefreshLayout back(int p1) {
        super.back(p1);
        return this;
    }

    @Override
    public RefreshLayout back(int p1, int p2) {
        super.back(p1, p2);
        return this;
    }

    @Override
    public RefreshLayout back(Drawable p1) {
        super.back(p1);
        return this;
    }

    @Override
    public RefreshLayout back(Drawable p1, Drawable p2) {
        super.back(p1, p2);
        return this;
    }

    @Override
    public RefreshLayout backResource(int p1) {
        super.backResource(p1);
        return this;
    }

    @Override
    public RefreshLayout id(int p1) {
        super.id(p1);
        return this;
    }

    @Override
    public RefreshLayout tag(Object p1) {
        super.tag(p1);
        return this;
    }

    @Override
    public RefreshLayout tag(int p1, Object p2) {
        super.tag(p1, p2);
        return this;
    }

    @Override
    public RefreshLayout minHeight(int p1) {
        super.minHeight(p1);
        return this;
    }

    @Override
    public RefreshLayout minWidth(int p1) {
        super.minWidth(p1);
        return this;
    }

    @Override
    public RefreshLayout ani(Ani p1) {
        super.ani(p1);
        return this;
    }

}
