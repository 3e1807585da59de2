/*
 * Shows a grid of check or radio items built from JSON records and converts the selection to and
 * from a comma-separated id string. Each SelectView adds itself to the shared list when built, and
 * valueList then hands that list to the grid, so value(String) can only mark items already loaded.
 * The Http variant applies the preselected ids inside its end callback, after the list exists. In
 * single mode a click clears every item before checking the clicked one, and showOnly stops clicks
 * from changing any state.
 */
package com.braviria.library.edit;

import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.tool.Str;
import android.support.ui.GridView;
import android.support.ui.IconView;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.Position;
import android.support.ui.RelativeLayout;
import android.support.ui.StyleRipple;

import com.braviria.library.R;
import com.braviria.library.base.Http;
import com.braviria.library.base.Theme;
import com.braviria.library.project.ProjectActivity;

public class ValueMultiSelectView extends ValueBaseView {
    public GridView<SelectView> gridView;
    public ArrayList<SelectView> list = new ArrayList<>();
    public ProjectActivity activity;
    public boolean multi;
    private boolean showOnly = false;

    public ValueMultiSelectView(ProjectActivity activity, String title) {
        this(activity, title, 2, true);
    }

    public ValueMultiSelectView(ProjectActivity activity, String title, int columns, boolean multi) {
        super(activity.context, title);
        this.activity = activity;
        this.multi = multi;
        vertical();
        RelativeLayout r = new RelativeLayout(context);
        r.add(gridView = new GridView(context), new Pos().toRight());
        add(r, new Poi(Pos.MATCH, Pos.CONTENT).toVCenter());

        // The grid does not build item views; it returns the prebuilt SelectView at each index.
        gridView.autoSize(true).columns(columns).onGetArrayListView((index, items, parent) -> items.get(index));
        gridView.padding(paddingSize, 0, paddingSize, paddingSize);
    }

    public int getId(Json json) {
        return json.i("id");
    }

    public String getName(Json json) {
        // Example: name "Red" with detail "dark" gives "Red(dark)"; when isEmpty reports no
        // detail, the result is just "Red".
        return json.s("name") + (json.isEmpty("detail") ? "" : "(" + json.s("detail") + ")");
    }

    public ValueMultiSelectView valueList(ArrayList<Json> jsons) {
        for (Json json : jsons) {
            // The instance is not stored here because the SelectView constructor appends itself to
            // list.
            new SelectView(getId(json), getName(json));
        }
        gridView.setContent(list);
        return this;
    }

    public ValueMultiSelectView valueList(Http http, String values) {
        http.onEnd((status, error, json) -> {
            valueList(json.getJsonList("list"));
            // Preselection must run after the list is built, otherwise the loop in value(String)
            // would find no items.
            value(values);
        }).startThread();
        return this;
    }

    public ValueMultiSelectView value(String values) {
        // Example: "3,7" checks the items with ids 3 and 7. Ids are compared as strings, and items
        // not named are left as they are, not unchecked.
        ArrayList<String> ids = Str.split(values, ",");
        for (SelectView selectView : list) {
            if (ids.contains(String.valueOf(selectView.getId()))) {
                selectView.check(true);
            }
        }
        return this;
    }

    /**
     * Collects checked ids in list order and joins them with commas, e.g. items 3 and 7 checked
     * give "3,7".
     */
    public String value() {
        ArrayList<String> ids = new ArrayList<>();
        for (SelectView selectView : list) {
            if (selectView.check) {
                ids.add(String.valueOf(selectView.getId()));
            }
        }
        return Str.split(ids, ",");
    }

    public ValueMultiSelectView showOnly() {
        showOnly = true;
        return this;
    }

    @Override
    public ValueMultiSelectView must() {
        super.must();
        return this;
    }

    class SelectView extends IconView {
        public boolean check;
        public int id;

        /**
         * The id is also set as the view id below, which is what getId() returns in value().
         */
        public SelectView(int id, String name) {
            super(ValueMultiSelectView.this.context);
            text(name).iconWidth(dp(20)).position(Position.LEFT);
            this.id = id;
            content.pos(new Pos().toVCenter());
            list.add(this);
            // Sets the initial unchecked icon, so every item starts with a visible box or radio.
            check(false);
            id(id).padding(dp(5)).textSize(fontSize).iconPadding(dp(3));
            onClick(view -> {
                if (!showOnly) {
                    // Single mode clears all items first, so the clicked item ends up the only one
                    // checked.
                    if (!multi) {
                        for (SelectView s : list) {
                            s.check(false);
                        }
                    }
                    // Multi mode toggles; single mode always selects the clicked item
                    check(!multi || !check);
                }
            }).back(new StyleRipple(Color.PRESS));
        }

        public SelectView check(boolean check) {
            this.check = check;
            // Multi mode uses check-box icons and single mode uses radio icons, each in a selected
            // or empty form.
            icon(check ? (multi ? R.mipmap.icon_check_select : R.mipmap.icon_radio_select) : (multi ? R.mipmap.icon_check_none : R.mipmap.icon_radio_none));
            iconColor(Theme.MAIN);
            return this;
        }
    }
}
