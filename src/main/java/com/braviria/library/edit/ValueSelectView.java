/*
 * Offers a single radio-style choice among id-to-label entries from a SparseArray, laid out in a
 * row at the right. Each SelectView adds itself to list and uses its key as the view id. A click
 * clears all items and then checks the clicked one. value() returns the checked id or -1,
 * valueString() returns its label, and check() fails with a toast when the field is required and
 * nothing is chosen.
 */
package com.braviria.library.edit;

import android.content.Context;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.SparseArray;
import android.support.ui.IconView;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.Position;
import android.support.ui.RelativeLayout;
import android.support.ui.StyleRipple;
import android.view.View;

import com.braviria.library.R;
import com.braviria.library.base.MessageToast;
import com.braviria.library.base.Theme;

public class ValueSelectView extends ValueBaseView {

    public LinearLayout layout;
    public ArrayList<SelectView> list = new ArrayList<>();

    public ValueSelectView(Context context, String title, SparseArray<String> items, int value) {
        super(context, title);

        RelativeLayout r = new RelativeLayout(context);
        r.add(layout = new LinearLayout(context), new Pos().toRight());
        add(r, new Poi(Pos.MATCH, Pos.CONTENT).toVCenter());

        for (int i = 0; i < items.size(); i++) {
            // An item starts checked only when its key equals value; a value matching no key
            // leaves all unchecked, e.g. keys 1 and 2 with value 0.
            layout.add(new SelectView(items.keyAt(i), items.valueAt(i), value == items.keyAt(i)));
        }
    }

    public int value() {
        for (SelectView selectView : list) {
            if (selectView.check) {
                return selectView.getId();
            }
        }
        return -1;
    }

    public String valueString() {
        for (SelectView selectView : list) {
            if (selectView.check) {
                return selectView.text.getString();
            }
        }
        return "";
    }

    public class SelectView extends IconView {
        public boolean check;

        public SelectView(int id, String name, boolean check) {
            super(ValueSelectView.this.context);
            text(name).iconWidth(dp(20)).position(Position.LEFT);
            list.add(this);
            check(check);
            id(id).padding(paddingSize).textSize(fontSize).iconPadding(dp(3));
            onClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (SelectView s : list) {
                        s.check(false);
                    }
                    check(true);
                }
            }).back(new StyleRipple(Color.PRESS));
        }

        public SelectView check(boolean check) {
            this.check = check;
            icon(check ? R.mipmap.icon_radio_select : R.mipmap.icon_radio_none);
            iconColor(Theme.MAIN);
            return this;
        }
    }

    @Override
    public ValueSelectView must() {
        super.must();
        return this;
    }

    @Override
    public boolean check() {
        // Emptiness is judged by the checked label, so it holds when nothing is checked and also
        // when the checked item's label is "".
        if (must && valueString().equals("")) {
            MessageToast.failure(context, text.getString() + "不能为空！");
            return false;
        }
        return super.check();
    }
}
