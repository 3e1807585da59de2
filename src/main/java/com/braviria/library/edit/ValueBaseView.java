/*
 * Builds a labelled form row: a horizontal layoutRoot that holds the label area and any value
 * view, followed by a 1px divider. The overridden add, vertical and onClick route into layoutRoot,
 * so added content stays above the divider. Subclasses override check() to validate their value.
 * Padding and font size are read when the label, info line and required marker are created, so set
 * them first.
 */
package com.braviria.library.edit;

import android.content.Context;
import android.support.tool.Color;
import android.support.ui.LinearLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.StyleRipple;
import android.support.ui.TextView;
import android.view.View;

import com.braviria.library.base.Theme;

/**
 * 基础信息行
 */
public class ValueBaseView extends LinearLayout {
    public TextView textMust, text;

    public final LinearLayout layoutRoot;
    public LinearLayout layoutText;

    private final Panel lineView;

    public String extName;
    public int extId;

    public boolean must = false;
    public int paddingSize = dp(12);
    public float fontSize = sp(12);

    public ValueBaseView(Context context, String text) {
        super(context);

        // The super forms are needed here because the overrides route to layoutRoot, which is
        // still unassigned at this point.
        super.vertical();
        super.add(layoutRoot = new LinearLayout(context), new Poi(Pos.MATCH, Pos.CONTENT));

        lineView = new Panel(context).back(Color.LINE);
        super.add(lineView, new Poi(Pos.MATCH, 1));

        // Weight 1 lets the label area take whatever width is left by views added later through
        // value() or add().
        layoutRoot.add(layoutText = new LinearLayout(context), new Poi(Pos.MATCH, Pos.CONTENT, 1f).toVCenter());
        layoutText.add(this.text = new TextView(context).txt(text).padding(paddingSize).singleLine(true).size(fontSize).color(Color.DARKGRAY), new Poi().toVCenter());
    }

    /**
     * The label's bottom padding shrinks to dp(5) and layoutText becomes vertical, so the gray
     * info line sits directly under the label.
     */
    public ValueBaseView info(String info) {
        text.padding(paddingSize, paddingSize, paddingSize, dp(5));
        layoutText.vertical().add(new TextView(context).padding(paddingSize, 0, paddingSize, paddingSize).txt(info).color(Color.GRAY).size(sp(10)), new Poi(Pos.CONTENT, Pos.CONTENT));
        return this;
    }

    /**
     * Only the label is updated; an info line, marker or subclass views created earlier keep their
     * sizes.
     */
    public ValueBaseView size(float size) {
        this.fontSize = size;
        this.text.size(size);
        return this;
    }

    @Override
    public ValueBaseView padding(int size) {
        this.paddingSize = size;
        this.text.padding(size);
        return this;
    }

    public ValueBaseView value(View view) {
        this.add(view, new Poi(Pos.MATCH, Pos.CONTENT).toVCenter());
        return this;
    }

    public ValueBaseView removeLine() {
        this.removeView(lineView);
        return this;
    }

    /**
     * Zeroing the label's right padding keeps the marker right next to the text, and the marker
     * then carries paddingSize as its right margin. Calling this twice adds a second marker.
     */
    public ValueBaseView must() {
        text.padding(paddingSize, paddingSize, 0, paddingSize);
        layoutText.add(textMust = new TextView(context).txt(" *").color(Theme.MAIN), new Poi().toVCenter().top(dp(2)).right(paddingSize));
        must = true;
        return this;
    }

    /**
     * A base row always passes; subclasses that hold a value override this.
     */
    public boolean check() {
        return true;
    }

    @Override
    public ValueBaseView vertical() {
        layoutRoot.vertical();
        return this;
    }

    @Override
    public ValueBaseView add(View view) {
        layoutRoot.add(view);
        return this;
    }

    @Override
    public ValueBaseView add(View view, Poi poi) {
        layoutRoot.add(view, poi);
        return this;
    }

    @Override
    public LinearLayout onClick(OnClickListener onClick) {
        layoutRoot.back(new StyleRipple(Color.PRESS));
        layoutRoot.onClick(onClick);
        return this;
    }
}
