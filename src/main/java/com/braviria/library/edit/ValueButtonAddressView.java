/*
 * Form row that holds a map address. When editable, a tap opens a map picker; in show-only mode a
 * tap opens a map view of the stored point. The address is kept in result and shown as province,
 * city, district and address joined with no separators. It can be filled from a picker result or
 * from JSON, and is written back to JSON under the same six keys.
 */
package com.braviria.library.edit;

import android.support.tool.Json;
import android.view.View;

import com.map.library.Map;
import com.map.library.MapSelectActivity;
import com.map.library.MapShowActivity;
import com.braviria.library.project.ProjectActivity;

public class ValueButtonAddressView extends ValueButtonView {
    public Map.AddressResult result;

    public ValueButtonAddressView(ProjectActivity activity, String text, String hint) {
        super(activity.context, text, hint);

        onClick(view -> {
            // In show-only mode a tap does nothing while no address is set.
            if (showOnly) {
                if (result != null) MapShowActivity.open(activity, result.latitude, result.longitude, result.province + result.city + result.district + result.address);
            } else {
                MapSelectActivity.open(activity, this::value);
            }
        });
    }

    public ValueButtonAddressView value(Map.AddressResult result) {
        this.result = result;
        value(result.province + result.city + result.district + result.address);
        return this;
    }

    public ValueButtonAddressView value(Json json) {
        // Reads the same keys that valueJson writes, so a row round-trips through JSON.
        result = new Map.AddressResult(0, json.d("latitude"), json.d("longitude"), json.s("province"), json.s("city"), json.s("district"), json.s("address"));
        value(result.province + result.city + result.district + result.address);
        return this;
    }

    /**
     * result must be set; check() reports whether it is, and a null result fails here.
     */
    public Json valueJson() {
        return new Json()
                .put("province", result.province)
                .put("city", result.city)
                .put("district", result.district)
                .put("longitude", result.longitude)
                .put("latitude", result.latitude)
                .put("address", result.address);
    }

    @Override
    public ValueButtonAddressView showOnly() {
        super.showOnly();
        // The arrow stays visible because a tap still opens the map view.
        arrow.visible(View.VISIBLE);
        return this;
    }

    @Override
    public ValueButtonAddressView must() {
        super.must();
        return this;
    }

    @Override
    public boolean check() {
        return result != null;
    }
}
