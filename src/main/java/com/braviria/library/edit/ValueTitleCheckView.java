/*
 * A check row with a smaller, width-limited title and larger padding around the switch; the
 * two-argument constructor supplies default on and off labels. The overrides only narrow the
 * return type so calls can chain.
 */
package com.braviria.library.edit;

import android.content.Context;
import android.support.attach.Call;
import android.support.tool.Color;

public class ValueTitleCheckView extends ValueCheckView {

    public ValueTitleCheckView(Context context, String title) {
        this(context, title, "开启", "关闭");
    }

    public ValueTitleCheckView(Context context, String title, String onName, String offName) {
        super(context, title, onName, offName);
        text.color(Color.FONT).maxWidth(dp(240)).size(sp(14));
        check.padding(dp(10), dp(15), dp(10), dp(15));
    }

    @Override
    public ValueTitleCheckView value(boolean on) {
        super.value(on);
        return this;
    }

    @Override
    public ValueTitleCheckView onChange(Call<Boolean> onChange) {
        super.onChange(onChange);
        return this;
    }
}
