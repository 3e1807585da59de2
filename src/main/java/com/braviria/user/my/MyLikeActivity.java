/*
 * Shows the user's favourites as a paged list: the base class drives requests and list building
 * through these overrides, and each row comes from Func.getItemView.
 */
package com.braviria.user.my;

import android.support.custom.ext;
import android.support.tool.ArrayList;
import android.support.tool.Json;
import android.view.View;

import com.braviria.library.base.Http;
import com.braviria.library.expand.BaseHttpMoreListActivity;
import com.braviria.user.base.Func;

public class MyLikeActivity extends BaseHttpMoreListActivity {
    @Override
    public View getListItemView(int i, ArrayList<Json> arrayList) {
        return Func.getItemView(this, arrayList.get(i), i, arrayList.size());
    }

    @Override
    public Http getHttpInit(boolean firstRun, int size) {
        // Posts to user_like_list with the size the base class requests on each call.
        return new Http(projectApplication, "user_like_list").post(new Json().put("size", size));
    }

    @Override
    public void onHttpEnd(Json json, boolean success) {
        // Logs test_double times 1000 (0.25 becomes 250.0), then lets the base class handle the
        // response.
        ext.log(Double.valueOf(json.d("test_double") * 1000.0));
        super.onHttpEnd(json, success);
    }

    @Override
    public String getActivityTitle() {
        return "我的收藏";
    }
}
