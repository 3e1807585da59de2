/*
 * Renders one account record from Json as a horizontal row: a signed amount coloured green or red,
 * the remaining balance, and a right-aligned column holding the action text and its relative time.
 */
package com.braviria.library.view;

import android.content.Context;
import android.support.custom.Res;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.tool.Str;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.TextView;

public class RecordView extends ThemeItemView {
    public RecordView(Context context, Json json, int index, int count) {
        super(context, index, count);
        horizontal().padding(dp(10));

        // Positive values get "+ " and everything else "- " (so 0 shows red as "- 0"). For -5 the
        // string becomes "- -5", which the replace turns into "- 5".
        TextView textPass = new TextView(context).txt((((json.f("value") > 0) ? ("+ ") : ("- ")) + json.s("value")).replace("- -", "- ")).color((json.f("value") > 0) ? Res.DeepGreen : Res.DeepRed);
        add(textPass, new Poi().left(dp(10)).toVCenter());
        add(new TextView(context).txt("余额：" + json.f("valueLast")).color(Color.GRAY).size(sp(12)), new Poi().toVCenter().left(dp(10)));

        info = new LinearLayout(context).vertical();
        // Matches the width that remains after the two amount texts, so right alignment pushes
        // action and time to the row's far edge.
        add(info, new Poi(Pos.MATCH, Pos.CONTENT));
        info.add(new TextView(context).txt(json.s("action")).toRight().padding(0, 0, 0, dp(5)));
        info.add(new TextView(context).txt(Str.relativeDate(json.l("time"), 4)).color(Color.GRAY).size(sp(12)).toRight());
    }

    public LinearLayout info;
}
