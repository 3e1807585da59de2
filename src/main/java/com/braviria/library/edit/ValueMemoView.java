/*
 * A multi-line note row laid out vertically: the title on top, then a rounded box holding the text
 * field and a length counter. The counter is refreshed on every text change and by maxCount().
 * maxCount() also sets the field's maxEms and its maximum height.
 */
package com.braviria.library.edit;

import android.content.Context;
import android.support.tool.Color;
import android.support.ui.EditText;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.Style;
import android.support.ui.TextView;
import android.view.Gravity;
import android.view.View;

public class ValueMemoView extends ValueBaseView {

    public LinearLayout layout;
    public EditText edit;
    public TextView count;

    private int maxCount = 150;

    public ValueMemoView(Context context, String text, String hint) {
        super(context, text);

        vertical();

        this.text.pos(new Poi());
        add(layout = new LinearLayout(context).vertical(), new Poi(Pos.MATCH, Pos.CONTENT).margin(dp(10), 0, dp(10), dp(10)));
        layout.back(new Style(Color.MEMO).radius(dp(5))).padding(dp(10));
        layout.add(edit = new EditText(context).hint(hint).back(0).padding(0).size(fontSize), new Poi(Pos.MATCH, Pos.CONTENT));
        // maxEms gets the same maxCount the counter shows; the maximum height starts at dp(150)
        // here.
        edit.minHeight(dp(50)).maxHeight(dp(maxCount)).gravity(Gravity.NO_GRAVITY).maxEms(maxCount);

        layout.add(count = new TextView(context).color(Color.GRAY).toRight());
        // The counter stays empty until the first text change or maxCount call, then shows length
        // over the current limit, for example 12/150.
        edit.onChange((s, i, i1, i2) -> count.txt(s.length() + "/" + maxCount));
    }

    public ValueMemoView showOnly() {
        // Read-only display shrinks the minimum height to 10dp and hides the counter.
        edit.minHeight(dp(10)).edit(false);
        count.visible(View.GONE);
        return this;
    }

    public ValueMemoView hindTitle() {
        text.visible(View.GONE);
        return this;
    }

    public ValueMemoView maxCount(int maxCount) {
        this.maxCount = maxCount;
        // The height grows with the limit: a limit of 200 characters allows up to dp(400).
        edit.maxHeight(dp(maxCount * 2)).maxEms(maxCount);
        count.txt(edit.getString().length() + "/" + maxCount);
        return this;
    }

    public ValueMemoView lineSpacing(float value) {
        edit.lineSpacing(0, value);
        return this;
    }

    public ValueMemoView value(String value) {
        edit.txt(value);
        return this;
    }

    public String value() {
        return edit.getString();
    }

    @Override
    public ValueMemoView removeLine() {
        super.removeLine();
        return this;
    }

    @Override
    public ValueMemoView must() {
        super.must();
        return this;
    }

    @Override
    public boolean check() {
        // The row fails on blank or whitespace-only text only when must() was called, and no
        // toast is shown.
        return !must || !value().trim().equals("");
    }
}
