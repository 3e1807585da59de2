/*
 * Row with a 40dp checkbox icon beside a caller-supplied content view. Tapping anywhere toggles
 * select and then calls selectChange, which may be null.
 */
package com.braviria.library.view;

import android.content.Context;
import android.support.attach.Call;
import android.support.tool.Color;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.StyleRipple;
import android.view.View;

import com.braviria.library.R;

public class CheckBoxLayout extends LinearLayout {

    public boolean select;
    public ImageView icon;
    public View content;

    public CheckBoxLayout(Context context, View content, Call<CheckBoxLayout> selectChange) {
        super(context);
        this.content = content;

        add(icon = new ImageView(context).padding(dp(12)), new Poi(dp(40), dp(40)).toVCenter());
        add(content, new Poi(Pos.MATCH, Pos.CONTENT));

        back(new StyleRipple(Color.PRESS)).onClick(view -> {
            // Toggles before the callback so that it sees the new state.
            select(!select);
            if (selectChange != null) selectChange.run(this);
        });
        // Sets the initial unchecked icon; calling select directly never fires selectChange.
        select(false);
    }

    @Override
    public CheckBoxLayout select(boolean select) {
        this.select = select;
        icon.res(select ? R.mipmap.icon_check_select : R.mipmap.icon_check_none);
        return this;
    }

}
