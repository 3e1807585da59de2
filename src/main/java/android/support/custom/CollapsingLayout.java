/*
 * Builds a collapsing header screen on a CoordinatorLayout. An AppBarLayout holds a
 * CollapsingToolbarLayout and then the hover view, and the scroll view is linked below it through
 * ScrollingViewBehavior. The header's height is known only after layout, so a one-shot
 * global-layout listener captures it before the minimum height and scroll flags are applied.
 * Offset changes become a collapse fraction that is handed to the optional OnCoordinatorScroll.
 * position() and snap() must be called before that first layout pass, because setLayoutInfo reads
 * their fields then.
 */
package android.support.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.tool.Screen;
import android.support.ui.Pos;
import android.support.ui.Style;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class CollapsingLayout extends CoordinatorLayout {
    protected Activity activity;
    protected Screen screen;
    protected Context context;
    public CollapsingToolbarLayout collapsingToolbarLayout;
    public View hoverView;
    public AppBarLayout appBarLayout;
    public View scrollView;
    public View collapsingView;
    /**
     * Collapsed height that the toolbar layout keeps, set by position(); it is zero until then.
     */
    private int collapsingMinHeight;
    /**
     * Measured header height, which stays zero until the global-layout listener runs.
     */
    private int collapsingViewHeight;
    private OnCoordinatorScroll onCoordinatorScroll;
    private boolean snap = false;

    public CollapsingLayout(Activity activity, View collapsingView, View hoverView, View scrollView) {
        this(activity, collapsingView, hoverView, scrollView, false);
    }

    public CollapsingLayout(Activity activity, View collapsingView, View hoverView, View scrollView, boolean needAnim) {
        super(activity);

        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.screen = new Screen(activity);

        this.collapsingView = collapsingView;
        this.hoverView = hoverView;
        this.scrollView = scrollView;

        // With needAnim, the header goes straight into the coordinator at index 0, and the app bar
        // tree is built only after the header's height is measured.
        if(needAnim) {
            collapsingView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    collapsingViewHeight = collapsingView.getHeight();

                    setLayoutTree(true);

                    // Removing the listener keeps this a one-shot measurement; layouts recur, and
                    // each one would otherwise build another app bar tree.
                    collapsingView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            super.addView(collapsingView, 0, new Pos(Pos.MATCH, Pos.CONTENT));
        } else setLayoutTree(false);
    }

    private void setLayoutTree(boolean needAnim) {
        appBarLayout = new AppBarLayout(activity);
        super.addView(appBarLayout, new ViewGroup.LayoutParams(Pos.MATCH, Pos.CONTENT));
        appBarLayout.setBackground(new Style(0));
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            appBarLayout.setForeground(new Style(0));

        // The view is added through CoordinatorLayout, which swaps plain params for its own
        // LayoutParams, so the later cast before setBehavior holds.
        super.addView(scrollView, new ViewGroup.LayoutParams(Pos.MATCH, Pos.CONTENT));

        appBarLayout.addView(collapsingToolbarLayout = new CollapsingToolbarLayout(activity));
        // Only the non-animated layout puts the header inside the toolbar layout; in animated mode
        // it already sits in the coordinator.
        if(!needAnim) collapsingToolbarLayout.addView(collapsingView, new ViewGroup.LayoutParams(Pos.MATCH, Pos.CONTENT));
        appBarLayout.addView(hoverView, new ViewGroup.LayoutParams(Pos.MATCH, Pos.CONTENT));

        ((CoordinatorLayout.LayoutParams) scrollView.getLayoutParams()).setBehavior(new AppBarLayout.ScrollingViewBehavior());

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                appBarLayout.setElevation(0);
                // The fraction is |offset| / (header height − min height); for example, a header
                // of 300 with a min of 100 at offset −100 gives 0.5, and full collapse at −200
                // gives 1.0.
                if (onCoordinatorScroll != null) onCoordinatorScroll.onScroll(collapsingView, hoverView, scrollView, Math.abs(verticalOffset) * 1.0f / (collapsingViewHeight - collapsingMinHeight));
            }
        });

        // The animated tree is built after the height is known, so its info can be applied now;
        // otherwise this waits for the header's first layout.
        if (needAnim) setLayoutInfo(true);
        else collapsingView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                collapsingViewHeight = collapsingView.getHeight();

                setLayoutInfo(false);

                collapsingView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void setLayoutInfo(boolean needAnim) {
        collapsingToolbarLayout.setMinimumHeight(collapsingMinHeight);

        // In animated mode this shifts the toolbar layout down by the collapsible distance, e.g.
        // 300 − 100 = 200 px.
        if (needAnim) collapsingLayoutParams().topMargin = collapsingViewHeight - collapsingMinHeight;

        // 3 = scroll | exitUntilCollapsed; 51 adds snap | snapMargins
        collapsingLayoutParams().setScrollFlags(snap ? 51 : 3);
    }

    /**
     * Stores the given hover-view height as the collapsed minimum, which setLayoutInfo and the
     * scroll fraction read later.
     */
    public CollapsingLayout position(int hoverViewHeight) {
        this.collapsingMinHeight = hoverViewHeight;
        return this;
    }

    /**
     * Makes setLayoutInfo choose the snapping flag set when it runs.
     */
    public CollapsingLayout snap() {
        snap = true;
        return this;
    }

    public CollapsingLayout onScroll(OnCoordinatorScroll onCoordinatorScroll) {
        this.onCoordinatorScroll = onCoordinatorScroll;
        return this;
    }

    public interface OnCoordinatorScroll {
        void onScroll(View collapsingView, View hoverView, View scrollView, float percent);
    }

    private CollapsingToolbarLayout.LayoutParams collapsingLayoutParams(View shade) {
        return (CollapsingToolbarLayout.LayoutParams) shade.getLayoutParams();
    }

    private AppBarLayout.LayoutParams collapsingLayoutParams() {
        return (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
    }

    public int dp(float value) {
        return screen.dp(value);
    }

    public float sp(float value) {
        return screen.sp(value);
    }
}
