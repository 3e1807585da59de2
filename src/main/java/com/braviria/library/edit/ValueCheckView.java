/*
 * A form row holding an on/off toggle whose two labels default to 开启 and 关闭; value(boolean) sets
 * the toggle, value() reads its state, and onChange hands the callback straight to the toggle.
 */
package com.braviria.library.edit;

import android.content.Context;
import android.support.attach.Call;
import android.support.ui.Poi;
import android.support.ui.Position;

import com.braviria.library.view.ThemeTextToggle;

public class ValueCheckView extends ValueBaseView {

    protected ThemeTextToggle check;

    public ValueCheckView(Context context, String text) {
        this(context, text, "开启", "关闭");
    }

    public ValueCheckView(Context context, String text, String open, String close) {
        super(context, text);

        add(check = new ThemeTextToggle(context, Position.LEFT, open, close, 18), new Poi().toVCenter());
        check.padding(paddingSize);
    }

    @Override
    public ValueCheckView removeLine() {
        super.removeLine();
        return this;
    }

    @Override
    public ValueCheckView must() {
        super.must();
        return this;
    }

    public ValueCheckView onChange(final Call<Boolean> call) {
        check.onChange(call);
        return this;
    }

    public ValueCheckView value(boolean open) {
        check.open(open);
        return this;
    }

    public boolean value() {
        // Reads the toggle's check field directly; this row keeps no copy of its own.
        return check.toggle.check;
    }
}
