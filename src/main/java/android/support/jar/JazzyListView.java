/*
 * Each onScroll compares the new visible range with the one stored by the previous call, hands
 * every newly revealed position to the effect, then stores the new range and forwards the
 * callback.
 */
package android.support.jar;

import android.content.Context;
import android.support.ui.ListView;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;

/**
 * ListView whose items run a {@link JazzyEffect} when they scroll into view. Items shown by the
 * first layout are not animated.
 */
public class JazzyListView<T> extends ListView<T> {
    private JazzyEffect effect;
    private OnScrollListener onScroll;
    /**
     * Visible range seen by the previous onScroll; -1 until that call has happened.
     */
    private int first = -1, last = -1;

    public JazzyListView(Context context) {
        super(context);
        // The effect listener stays installed; setOnScrollListener only sets the one it forwards to.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (onScroll != null) onScroll.onScrollStateChanged(view, state);
            }

            @Override
            public void onScroll(AbsListView view, int firstItem, int count, int total) {
                int lastItem = firstItem + count - 1;
                if (effect != null && first != -1) {
                    // Positions past the old last entered at the bottom (1), those before the old
                    // first at the top (-1): going from 3..8 to 5..10 animates 9 and 10, going to
                    // 1..6 animates 1 and 2.
                    for (int i = Math.max(firstItem, last + 1); i <= lastItem; i++) animate(firstItem, i, 1);
                    for (int i = firstItem; i < Math.min(first, lastItem + 1); i++) animate(firstItem, i, -1);
                }
                first = firstItem;
                last = lastItem;
                if (onScroll != null) onScroll.onScroll(view, firstItem, count, total);
            }
        });
    }

    private void animate(int firstItem, int position, int direction) {
        // Children are indexed from the first visible position, hence the offset; a missing child
        // is skipped.
        View item = getChildAt(position - firstItem);
        if (item == null) return;
        effect.initView(item, position, direction);
        // Duration and interpolator are set before the effect sees the animator, so an effect may
        // override them.
        ViewPropertyAnimator animator = item.animate().setDuration(600).setInterpolator(new AccelerateDecelerateInterpolator());
        effect.setupAnimation(item, position, direction, animator);
        animator.start();
    }

    public JazzyListView<T> setTransitionEffect(JazzyEffect effect) {
        this.effect = effect;
        return this;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        onScroll = l;
    }
}
