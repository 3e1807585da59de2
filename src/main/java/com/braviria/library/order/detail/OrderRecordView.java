/*
 * Builds an order's timeline panel from a list of record Json objects. The constructor sorts the
 * records and picks an initial expanded or collapsed mode from the order state, then loadContent
 * adds a title row plus one OrderRecordItemView per shown record. Tapping the title's toggle
 * clears every child, flips expand and calls loadContent again with the same sorted list, so each
 * toggle rebuilds the whole panel. Collapsed mode shows only the first record whose tag is -1,
 * with at most one neighbour on each side. Expanded mode shows every record.
 */
package com.braviria.library.order.detail;

import android.content.Context;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.tool.Str;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.Style;
import android.support.ui.StyleRipple;
import android.support.ui.TextView;
import android.support.ui.icon.IconRight;
import android.view.View;

import com.braviria.library.R;
import com.braviria.library.base.Theme;
import com.braviria.library.view.ThemeIconLeftSmallView;

import java.util.Comparator;

public class OrderRecordView extends LinearLayout
{
    public LinearLayout layoutTitle;
    /**
     * Starts true only for order states 10, 11 and 21 to 24. After that, only the title toggle
     * changes it.
     */
    public boolean expand = false;
    private int state;
    /**
     * Set once in the constructor from the initial mode, so the title and toggle label keep this
     * word even after the mode is toggled.
     */
    private String name;
    /**
     * Holds the sorted list, which the toggle's click handler reuses on each rebuild.
     */
    public ArrayList<Json> records;

    public OrderRecordView(Context context, Json order, ArrayList<Json> record)
    {
        super(context);
        state = order.i("state");
        expand = state==10||state==11||state==21||state==22||state==23||state==24;
        name = expand?"进度":"记录";
        // Three sorts are applied in turn: by state, then by time, then by tag with the arguments
        // swapped (v2 before v1), which reverses its direction relative to the other two.
        records = record.sortlist((v1, v2) -> ArrayList.compare(v1.i("state"), v2.i("state")))
                .sortlist(new Comparator<Json>()
                {
                    @Override
                    public int compare(Json o1, Json o2)
                    {
                        return ArrayList.compare(o1.i("time"), o2.i("time"));
                    }
                })
                .sortlist((v1, v2) -> ArrayList.compare(v2.i("tag"), v1.i("tag")));
        vertical().padding(dp(10));
        loadContent(records);
    }

    /**
     * Only appends children, so a rebuild must clear the view first, as the toggle handler does.
     */
    private void loadContent(ArrayList<Json> records)
    {
        add(layoutTitle = new LinearLayout(context), new Poi(Pos.MATCH, Pos.CONTENT).bottom(dp(10)));
        layoutTitle.add(new TextView(context).txt("订单" + name).paintFakeBold(), new Poi(Pos.MATCH, Pos.CONTENT, 1.0F).toVCenter());
        layoutTitle.add(new ThemeIconLeftSmallView(context, (expand ? "收起" : "展开") + name, expand ? R.mipmap.icon_expend4 : R.mipmap.icon_expend3).color(Theme.MAIN).back(new StyleRipple(Color.PRESS)).onClick(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Without this removal, the rebuild would add a second title row and duplicate
                // every record row under the old ones.
                OrderRecordView.this.removeAllViews();
                expand = !expand;
                OrderRecordView.this.loadContent(records);
            }
        }), new Poi().toVCenter());
        // Marks that the current record has been drawn. Only the first tag -1 record takes this
        // branch; later tag -1 records go to the else branch and appear only when expanded.
        boolean fullfill = false;
        for (int i = 0; i < records.size(); i++)
        {
            Json j = records.get(i);
            // Collapsed example with 5 records and tag -1 at index 2: an ellipsis, record 1,
            // record 2 as current, record 3, then an ellipsis, because 3 < 4. At index 1 the
            // leading ellipsis is skipped, since i1 is 0.
            if (!fullfill && j.i("tag") == -1)
            {
                if (!expand)
                {
                    if (i > 0)
                    {
                        int i1 = i - 1;
                        if (i1 > 0)
                        {
                            add(new TextView(context).txt("···").paintFakeBold());
                        }
                        // The record just before the current one is always drawn as complete,
                        // whatever its own tag, and first only when it sits at index 0.
                        OrderRecordItemView o = new OrderRecordItemView(records.get(i1), true, false, i1 == 0, false);
                        add(o, new Poi(Pos.MATCH, Pos.CONTENT));
                    }
                }
                // Inside this branch the tag is -1, so complete is always false here and the
                // current marker is drawn instead of a check.
                OrderRecordItemView orderUserRecordItemView = new OrderRecordItemView(j, j.i("tag") == 0, true, i == 0, i == records.size() - 1);
                add(orderUserRecordItemView, new Poi(Pos.MATCH, Pos.CONTENT));
                if (!expand)
                {
                    if (i + 1 < records.size())
                    {
                        // The record just after the current one is always drawn as not complete
                        // and not current, so it gets the small gray dot.
                        OrderRecordItemView o = new OrderRecordItemView(records.get(i + 1), false, false, false, i + 1 == records.size() - 1);
                        add(o, new Poi(Pos.MATCH, Pos.CONTENT));
                        if (i + 1 < records.size() - 1)
                        {
                            add(new TextView(context).txt("···").paintFakeBold());
                        }
                    }
                }
                fullfill = true;
            } else
            if (expand)
            {
                // In expanded mode every other record is drawn, marked complete when its tag is 0;
                // first and last control which connector lines it draws.
                OrderRecordItemView o = new OrderRecordItemView(j, j.i("tag") == 0, false, i == 0, i == records.size() - 1);
                add(o, new Poi(Pos.MATCH, Pos.CONTENT));
            }
        }
    }

    /**
     * One timeline row: an optional top connector, a marker with the name, an optional info line,
     * and an optional bottom connector.
     */
    private class OrderRecordItemView extends LinearLayout
    {
        public LinearLayout layoutName;
        public TextView name;
        public LinearLayout layoutInfo;
        public TextView info;

        public OrderRecordItemView(Json j, boolean complete, boolean current, boolean first, boolean last)
        {
            super(OrderRecordView.this.context);
            vertical();
            // The first row omits its top connector so the line does not extend above the first
            // marker.
            if (!first)
            {
                add(new Panel(context).back(Color.GRAY), new Poi(dp(1), dp(10)).left(dp(5)));
            }
            add(layoutName = new LinearLayout(context), new Poi(Pos.MATCH, Pos.CONTENT));
            // Marker choice: complete gets a check on a round filled badge, current gets an
            // outlined circle in the theme color, and any other row gets a small gray dot.
            if (complete)
            {
                layoutName.add(new ImageView(context).padding(dp(2)).res(new IconRight(dp(1), Color.WHITE)).back(new Style(Color.FONT).radius(dp(10))), new Poi(dp(11), dp(11)).toVCenter());
            } else
            {
                if (current)
                {
                    layoutName.add(new Panel(context).back(new Style(Color.WHITE).radius(dp(20)).stroke(dp(3), Theme.MAIN)), new Poi(dp(11), dp(11)).toVCenter());
                } else
                {
                    layoutName.add(new Panel(context).back(new Style(Color.GRAY).radius(dp(20))), new Poi(dp(5), dp(5)).margin(dp(3)).toVCenter());
                }
            }
            layoutName.add(name = new TextView(context).txt(j.s("name"))
                    .color(current ? Theme.MAIN : Color.FONT)
                    .size(current ? sp(14) : sp(12)), new Poi(Pos.MATCH, Pos.CONTENT, 1.0F).left(dp(10)));
            if (current)
            {
                name.paintFakeBold();
            }
            if (complete)
            {
                // Only complete rows show a timestamp; the record's time is multiplied by 1000
                // before being passed to Str.dateFormat.
                layoutName.add(new TextView(context).color(Color.GRAY).size(sp(12)).txt(Str.dateFormat(j.l("time") * 1000)));
            }
            if (!j.isEmpty("info"))
            {
                add(layoutInfo = new LinearLayout(context), new Poi(Pos.MATCH, dp(16)));
                // On the last row the vertical line is made invisible rather than removed, so the
                // info text keeps the same indent without the line running past the final marker.
                layoutInfo.add(new Panel(context).back(Color.GRAY).visible(last ? INVISIBLE : VISIBLE), new Poi(dp(1), Pos.MATCH).left(dp(5)));
                layoutInfo.add(info = new TextView(context)
                                .txt(j.s("info"))
                                .singleLine(true)
                                .size(sp(10))
                                .color(Color.GRAY),
                        new Poi().toBottom().left(dp(15)));
                if (current)
                {
                    info.paintFakeBold();
                }
            }
            // Every row except the last adds a bottom connector, which meets the next row's top
            // connector.
            if (!last)
            {
                add(new Panel(context).back(Color.GRAY), new Poi(dp(1), dp(10)).left(dp(5)));
            }
        }
    }
}
