/*
 * Lists the user's balance records: the base paged-list activity posts "app_money_record_list"
 * with the size it asks for. Each returned Json is drawn as a RecordView, which also gets the
 * row's position and the list length.
 */
package com.braviria.library.activity.my;

import android.support.tool.ArrayList;
import android.support.tool.Json;
import android.view.View;

import com.braviria.library.base.Http;
import com.braviria.library.expand.BaseHttpMoreListActivity;
import com.braviria.library.view.RecordView;

public class MyMoneyRecordActivity extends BaseHttpMoreListActivity {
    @Override
    public View getListItemView(int position, ArrayList<Json> list) {
        return new RecordView(context, list.get(position), position, list.size());
    }

    @Override
    public Http getHttpInit(boolean isMore, int size) {
        return new Http(projectApplication, "app_money_record_list").post(new Json().put("size", size));
    }

    @Override
    public String getActivityTitle() {
        return "余额记录";
    }
}
