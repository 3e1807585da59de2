/*
 * Shows a paged list for one category, chosen by the intent extra "id", which also picks the title
 * (the category's name plus "专题"). The base list activity drives loading and paging; this class
 * only supplies the title, each row's view and the request for a page.
 */
package com.braviria.user.sys;

import android.support.tool.ArrayList;
import android.support.tool.Json;
import android.view.View;

import com.braviria.library.base.Http;
import com.braviria.library.expand.BaseHttpMoreListActivity;
import com.braviria.user.base.App;
import com.braviria.user.base.Func;

//专题
public class CategoryActivity extends BaseHttpMoreListActivity {

    @Override
    public String getActivityTitle() {
        return projectApplication.category.get(getIntentInt("id")).name + "专题";
    }

    @Override
    public View getListItemView(int index, ArrayList<Json> list) {
        return Func.getItemView(this, list.get(index), index, list.size());
    }

    @Override
    public Http getHttpInit(boolean more, int size) {
        App app = (App) projectApplication;
        // Posts the category id, the size value handed in by the base class and the user's stored
        // coordinates, so results follow the last saved location and not a fresh fix.
        return new Http(projectApplication, "user_category_list")
                .post(new Json()
                        .put("id", getIntentInt("id"))
                        .put("size", size)
                        .put("latitude", app.user.latitude)
                        .put("longitude", app.user.longitude));
    }

}
