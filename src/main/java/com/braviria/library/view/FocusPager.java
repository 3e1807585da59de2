/*
 * Runs a paging slideshow of views with a row of dot indicators and an auto-advance timer. The
 * constructor builds the pager and dot panel. setContent then hands the views to the pager and
 * rebuilds one dot per view. It also registers a page-select callback that animates the old dot
 * narrow and the new dot wide, and starts a timer that calls select on each tick. Attach and
 * detach restart and stop that timer. The inner ViewPager decides from the swipe direction whether
 * the parent may take over touch events.
 */
package com.braviria.library.view;

import android.content.Context;
import android.support.attach.Call;
import android.support.jar.JazzyViewPager;
import android.support.tool.ArrayList;
import android.support.tool.Timer;
import android.support.ui.AniValue;
import android.support.ui.LinearLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.Style;
import android.support.ui.TextView;
import android.view.MotionEvent;
import android.view.View;

import com.braviria.library.base.Theme;

public class FocusPager extends RelativeLayout {
    public FocusPager(Context context) {
        this(context,false);
    }
    public FocusPager(Context context, boolean scroll) {
        this(context,scroll,0);
    }
    /**
     * With scroll true the dot panel floats over the full-size pager, bottom-centred at `bottom`
     * px (0 falls back to dp(5)). With scroll false a vertical root gives the pager weight 1 and
     * puts the dots below it, so `root` is only set in that mode and stays null otherwise.
     */
    public FocusPager(Context context, boolean scroll,int bottom) {
        super(context);
        if(scroll){
            add(pager=new ViewPager(context), new Pos(Pos.MATCH, Pos.MATCH));
            add(dotPanel=new LinearLayout(context), new Pos(Pos.CONTENT, Pos.CONTENT).toHCenter().toBottom((bottom==0)?dp(5):bottom));
        }else{
            add(root=new LinearLayout(context).vertical(), new Pos(Pos.MATCH, Pos.MATCH));
            root.add(pager=new ViewPager(context), new Poi(Pos.MATCH, Pos.MATCH, 1f));
            root.add(dotPanel=new LinearLayout(context), new Poi(Pos.CONTENT, Pos.CONTENT).toHCenter());
        }
    }

    /**
     * One Panel per content view, in the same order, so a page index is also a dot index.
     */
    private final ArrayList<Panel> dots = new ArrayList<Panel>();
    public LinearLayout root,dotPanel;
    public TextView text;
    public ViewPager pager;
    /**
     * Index of the page whose dot is currently shown as selected and wide; the timer also advances
     * from it.
     */
    public int index;
    private Timer timer;
    /**
     * Auto-advance period in milliseconds, used both as the initial delay and as the repeat
     * interval.
     */
    private int time = 7000;

    /**
     * Replaces the pages and rebuilds every dot. Any running timer is cancelled and a new one
     * started, so the countdown restarts from zero.
     */
    public FocusPager setContent(final ArrayList<View> list) {
        pager.onSelect(new Call<Integer>() {
            @Override
            public void run(Integer param) {
                dots.get(index).setSelected(false);
                // Captures the old dot before `index` is reassigned, so the shrink animation keeps
                // targeting the previous dot.
                final View view = dots.get(index);
                new AniValue(new int[]{dp(10), dp(4)}).onInt(new Call<Integer>() {
                    @Override
                    public void run(Integer param) {
                        view.setLayoutParams(new Poi(param, dp(4)).toVCenter().right(dp(6)));
                    }
                }).start();

                index=param;

                dots.get(index).setSelected(true);
                new AniValue(new int[]{dp(4), dp(10)}).onInt(new Call<Integer>() {
                    @Override
                    public void run(Integer param) {
                        dots.get(index).setLayoutParams(new Poi(param, dp(4)).toVCenter().right(dp(6)));
                    }
                }).start();
            }
        }).setContent(list);

        dots.clear();
        dotPanel.removeAllViews();
        index = 0;

        if (timer != null) timer.cancel();

        // Dots use the Theme colours here, so a dotColor call made before setContent is lost when
        // this rebuild runs.
        for (int i = 0; i < list.size(); i++) {
            dots.add(new Panel(context).back(new Style(Theme.FONT).radius(dp(10)), new Style(Theme.MAIN).radius(dp(10))));
        }

        for (Panel panel : dots) dotPanel.add(panel, new Poi(dp(4), dp(4)).toVCenter().right(dp(6)));

        // With an empty list no dot exists, and this step is skipped to avoid get(0) failing.
        if (dots.size() > 0) {
            dots.get(0).setSelected(true);
            dots.get(0).setLayoutParams(new Poi(dp(10), dp(4)).toVCenter().right(dp(6)));
        }

        content = list;
        startTimer();

        return this;
    }

    private ArrayList<View> content;

    /**
     * Each tick selects the next page and wraps after the last one. With 3 views, index 2 is
     * followed by select(0), which then fires the page-select callback above.
     */
    private void startTimer() {
        timer = new Timer().onUi(context).start(time, time, new Call<Timer>() {
            @Override
            public void run(Timer param) {
                select((index < (content.size() - 1)) ? (index + 1) : 0);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts auto-advance only if setContent has already supplied content and no timer is
        // running, because detaching clears the timer.
        if (timer == null && content != null) startTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling the timer here is what lets onAttachedToWindow start it again later.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Takes effect only on the next startTimer, which runs from setContent or on reattach. A
     * running timer keeps its old period.
     */
    public FocusPager time(int time) {
        this.time = time;
        return this;
    }

    public FocusPager effect(JazzyViewPager.TransitionEffect effect) {
        pager.setTransitionEffect(effect);
        return this;
    }

    public FocusPager margin(int margin) {
        pager.margin(margin);
        return this;
    }

    public FocusPager modify() {
        pager.modify();
        return this;
    }

    /**
     * Restyles only the dots that already exist, so call it after setContent.
     */
    public FocusPager dotColor(int color) {
        for (Panel panel : dots) {
            panel.back(new Style(-2631721).radius(dp(10)), new Style(color).radius(dp(10)));
        }
        return this;
    }

    public FocusPager select(int index) {
        pager.select(index);
        return this;
    }

    private class ViewPager extends JazzyViewPager<View> {
        public ViewPager(Context context) {
            super(context);
        }

        private float mDownX, mDownY;

        /**
         * On touch-down the parent is barred from intercepting. During a move it stays barred only
         * while horizontal travel is larger than vertical: dx 30 and dy 10 keeps the pager in
         * control, while dx 5 and dy 20 lets the parent take the gesture. Up or cancel releases
         * the parent again.
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getX();
                    mDownY = event.getY();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(event.getX() - mDownX) > Math.abs(event.getY() - mDownY)) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            return super.dispatchTouchEvent(event);
        }
    }
}
