/*
 * Fills the three hooks of BaseHttpMoreListActivity: each row is a RecordView for one JSON record,
 * the page request posts the size offset to app_credit_record_list, and the screen title is fixed.
 */
package com.braviria.user.my;

import android.support.tool.ArrayList;
import android.support.tool.Json;
import android.view.View;

import com.braviria.library.base.Http;
import com.braviria.library.expand.BaseHttpMoreListActivity;
import com.braviria.library.view.RecordView;

public class MyCreditRecordActivity extends BaseHttpMoreListActivity {
    @Override
    public View getListItemView(int position, ArrayList<Json> alist) {
        return new RecordView(context, alist.get(position), position,alist.size());
    }

    @Override
    public Http getHttpInit(boolean isReload, int size) {
        // isReload is not used here; the request carries only the size value passed in.
        return new Http(projectApplication, "app_credit_record_list")
                .post(new Json()
                        .put("size", size));
    }

    @Override
    public String getActivityTitle() {
        return "积分记录";
    }


}
