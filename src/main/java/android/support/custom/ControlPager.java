/*
 * Lays out a JazzyViewPager-based pager beside a bar of selectable items, on the side given by
 * position. Clicking an item calls select, which moves the pager. The pager's onSelect callback
 * then marks that item selected, clears the rest and notifies the caller. setContent wires pages
 * and items together and needs at least one item. Touch paging can be switched off through the
 * inner PagerView.
 */
package android.support.custom;

import android.content.Context;
import android.support.attach.Call;
import android.support.jar.JazzyViewPager;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.Position;
import android.support.ui.Style;
import android.view.MotionEvent;
import android.view.View;

public class ControlPager extends LinearLayout {
    public PagerView pager;
    public ArrayList<View> items = new ArrayList<>();
    public ArrayList<View> pages = new ArrayList<>();
    public LinearLayout control;
    public int index = 0;
    public Position position;
    protected boolean enableScrollEffect = true;
    protected Call<Integer> onSelect = null;

    public ControlPager(Context context, Position position) {
        super(context);


        this.position = position;

        pager = new PagerView(context);

        control = new LinearLayout(context);
        // The line argument for the side given by position becomes 1, and the rest become 0.
        control.back(new Style(Color.WHITE).line(position == Position.RIGHT ? 1 : 0, position == Position.BOTTOM ? 1 : 0, position == Position.LEFT ? 1 : 0, position == Position.TOP ? 1 : 0));
        // A top or bottom bar stacks the whole layout vertically; a side bar stacks its items
        // vertically instead.
        if(position == Position.TOP || position == Position.BOTTOM)
            vertical();
        else control.vertical();

        // Adding control before the pager puts it first for TOP and LEFT, while BOTTOM and RIGHT
        // add it after the pager; its default thickness is 50dp.
        if(position == Position.TOP || position == Position.LEFT)
            add(control, new Poi(position == Position.TOP ? Pos.MATCH : dp(50), position == Position.TOP ? dp(50) : Pos.MATCH));
        add(pager, new Poi(Pos.MATCH, Pos.MATCH, 1.0F));
        if(position == Position.BOTTOM || position == Position.RIGHT)
            add(control, new Poi(position == Position.BOTTOM ? Pos.MATCH : dp(50), position == Position.BOTTOM ? dp(50) : Pos.MATCH));

        pager.onSelect(new Call<Integer>() {
            @Override
            public void run(Integer position) {
                // Clears every item first, so no previous index needs tracking.
                for (View item: items) item.setSelected(false);
                items.get(position).setSelected(true);

                if (onSelect != null) onSelect.run(position);
            }
        });
    }

    public ControlPager enableScrollEffect(boolean enableScrollEffect) {
        this.enableScrollEffect = enableScrollEffect;
        return this;
    }

    public ControlPager onSelect(Call<Integer> onSelect) {
        this.onSelect = onSelect;
        return this;
    }

    public ControlPager setContent(ArrayList<View> pages, ArrayList<View> items) {
        this.pages = pages;
        this.items = items;
        // Old item views are removed, so calling this again replaces the bar.
        control.removeAllViews();

        for (int i = 0; i < this.items.size(); i ++) {
            this.items.get(i).setTag(i);
            // Each item gets weight 1 along the bar's axis and shares the leftover length by that
            // weight.
            control.add(this.items.get(i), position == Position.TOP || position == Position.BOTTOM ? new Poi(Pos.CONTENT, Pos.MATCH, 1.0F) : new Poi(Pos.MATCH, Pos.CONTENT, 1.0F));
            this.items.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select((Integer) v.getTag());
                }
            });
        }

        this.items.get(0).setSelected(true);

        pager.setContent(pages);

        // Goes through select so the first page also follows enableScrollEffect.
        select(0);

        return this;
    }

    /**
     * Replaces control's params; height sets the bar's thickness across its axis.
     */
    public ControlPager controlHeight(int height) {
        control.pos((position == Position.TOP || position == Position.BOTTOM) ? new Poi(Pos.MATCH, height) : new Poi(height, Pos.MATCH));
        return this;
    }

    public ControlPager select(int position) {
        // Passes whatever enableScrollEffect holds at the time of the call.
        pager.select(position, enableScrollEffect);
        return this;
    }

    public class PagerView extends JazzyViewPager<View> {
        protected boolean enableTouchEvent = true;

        public PagerView(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The short-circuit skips super when touch is disabled, so the pager neither consumes
            // nor intercepts touches and only select() changes pages.
            return enableTouchEvent && super.onTouchEvent(ev);

        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return enableTouchEvent && super.onInterceptTouchEvent(event);
        }

        public void enableTouchEvent(boolean enableTouchEvent) {
            this.enableTouchEvent = enableTouchEvent;
        }
    }

    public ControlPager enableTouchEvent(boolean enableTouchEvent) {
        pager.enableTouchEvent(enableTouchEvent);
        return this;
    }
}
