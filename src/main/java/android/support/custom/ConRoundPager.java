/*
 * Stacks a ViewPager above a thin divider and a bottom bar of tab items with a round box in its
 * middle. Tapping an item selects its page through the item's tag index. Page changes flow back
 * through the pager's onSelect, which moves the selected state from the old item to the new one
 * and then notifies the caller. setItems has to run before pages change, since that handler reads
 * items by index.
 */
package android.support.custom;

import android.content.Context;
import android.support.attach.Call;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.Style;
import android.support.ui.ViewPager;
import android.view.View;

public class ConRoundPager<Item extends View> extends LinearLayout {
    private final RelativeLayout panel;
    private final RelativeLayout box;
    public ViewPager<View> pager;
    public ArrayList<Item> items = new ArrayList<>();
    public int rindex = 2;
    /**
     * Index of the currently selected item, updated by the pager callback.
     */
    public int index = 0;
    public LinearLayout control;
    public RelativeLayout line;
    private Call<Integer> onSelect ;
    private int colorLine = Color.LIGHTGRAY;
    private int colorBack = Color.WHITE;

    public ConRoundPager(Context context) {
        super(context);

        vertical();
        pager = new ViewPager<>(context);
        pager.back(Color.WHITE);
        add(pager, new Poi(Pos.MATCH, Pos.MATCH, 1.0F));


        line = new RelativeLayout(context);
        line.back(colorLine);
        add(line, new Poi(Pos.MATCH, 1));

        panel = new RelativeLayout(context);
        // A negative top margin pulls the 60dp panel up 10dp over the divider; the control row
        // then gets a 10dp top margin inside it.
        add(panel, new Poi(Pos.MATCH, dp(60))
                .top(dp(-10)));
        box = new RelativeLayout(context);
        // A radius of half the 60dp side makes the box a circle.
        box.back(new Style(Color.WHITE).radius(dp(30)).stroke(1,colorLine));
        panel.add(box, new Pos(dp(60), dp(60))
                .toCenter());
        control = new LinearLayout(context);
        control.back(Color.WHITE);
        pager.onSelect(new Call<Integer>() {
            @Override
            public void run(Integer position) {
                items.get(index).setSelected(false);
                items.get(position).setSelected(true);
                index = position;
                if (onSelect != null) onSelect.run(position);
            }
        });
        panel.add(control, new Pos(Pos.MATCH, Pos.MATCH).top(dp(10)));
    }


    public ConRoundPager<Item> onSelect(Call<Integer> onSelect) {
        this.onSelect = onSelect;
        return this;
    }

    public ConRoundPager<Item> backColor(int color) {
        colorBack = color;
        box.back(new Style(color).radius(dp(30)).stroke(1, colorLine));
        control.back(color);
        return this;
    }

    /**
     * Centers a 40dp view over the 60dp circle.
     */
    public ConRoundPager<Item> setCenterView(View view) {
        panel.add(view, new Pos(dp(40), dp(40)).toCenter());
        return this;
    }

    /**
     * Rebuilds the box style with colorBack so that changing the line color keeps the chosen
     * background; backColor does the reverse with colorLine.
     */
    public ConRoundPager<Item> lineColor(int color) {
        colorLine = color;
        line.back(color);
        box.back(new Style(colorBack).radius(dp(30)).stroke(1,colorLine));
        return this;
    }

    public ConRoundPager<Item> setContent(ArrayList<View> content) {
        pager.setContent(content);
        return this;
    }

    public ConRoundPager<Item> setItems(ArrayList<Item> items) {
        // Children are appended to control without removing earlier ones.
        this.items = items;

        for(int i = 0; i < items.size(); i ++) {
            // A 60dp spacer goes before item size/2 to leave room for the circle: 4 items split 2
            // and 2, and 5 items split 2 and 3.
            if (i == (items.size() / 2))
                control.add(new RelativeLayout(context), new Poi(dp(60), Pos.MATCH));

            // The tag holds the item's index so the click handler can select that page.
            items.get(i).setTag(i);

            control.add(items.get(i), new Poi(Pos.MATCH, Pos.MATCH, 1.0F));
            items.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View shade) {
                    pager.select((int)shade.getTag());
                }
            });
        }
        items.get(0).setSelected(true);
        return this;
    }

}
