/*
 * Shows the user's messages as a paged list loaded from the server. The base list activity calls
 * getHttpInit to post "app_message_list" and getListItemView to wrap each returned Json in a
 * MessageView inside a ThemeItemView. Each row turns its Json into a ProjectMessage through the
 * application and shows icon, title, unread dot, date and text. Tapping a row opens the message's
 * intent, and a confirmed long press deletes the message on the server and removes the row.
 */
package com.braviria.library.activity.my;

import android.os.Bundle;
import android.support.custom.Res;
import android.support.custom.ext;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.tool.Str;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.Style;
import android.support.ui.StyleRipple;
import android.support.ui.TextView;
import android.view.View;

import com.braviria.library.base.Http;
import com.braviria.library.expand.BaseHttpMoreListActivity;
import com.braviria.library.project.ProjectApplication;
import com.braviria.library.project.ProjectMessage;
import com.braviria.library.view.ThemeItemView;

public class MyMessageActivity extends BaseHttpMoreListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View getListItemView(int position, ArrayList<Json> list) {
        return new ThemeItemView(context, position, list.size()).add(new MessageView(list.get(position)));
    }

    @Override
    public Http getHttpInit(boolean isMore, int size) {
        // The base class supplies size, and that count is the only field in the request body.
        return new Http(projectApplication, "app_message_list").post(new Json().put("size", size));
    }

    @Override
    public String getActivityTitle() {
        return "我的消息";
    }

    /**
     * Row view for one message Json. The lambdas below keep that Json so that deletion removes
     * that exact object from the list.
     */
    private class MessageView extends RelativeLayout {
        private ProjectMessage message;
        private LinearLayout top, bottom;

        private MessageView(Json json) {
            super(MyMessageActivity.this.context);
            try {
                message = projectApplication.getOnMessage(json, false);
                padding(dp(10)).back(new StyleRipple(Color.PRESS, dp(10)));
                // The icon is 40dp square at the left, so both text rows start at 50dp and leave a
                // 10dp gap. The bottom row starts 20dp down, right under the 20dp-high top row.
                add(new ImageView(context).res(message.messageIcon).padding(dp(2)), new Pos(dp(40), dp(40)));
                add(top = new LinearLayout(context), new Pos(Pos.MATCH, dp(20)).left(dp(50)));
                add(bottom = new LinearLayout(context), new Pos(Pos.MATCH, Pos.CONTENT).left(dp(50)).top(dp(20)));

                // Weight 1 lets the title fill the row and pushes the dot and the date to the
                // right end.
                top.add(new TextView(context).txt(message.messageTitle), new Poi(Pos.MATCH, Pos.CONTENT, 1).toVCenter());
                // unread messages get a red dot
                if (json.i("state") == 0) {
                    top.add(new Panel(context).back(new Style(Res.DeepRed).radius(dp(10))), new Poi(dp(8), dp(8)).toVCenter().right(dp(8)));
                }
                // The time field is read as a long and formatted by Str.relativeDate, with a
                // year-month-day pattern for the absolute form.
                top.add(new TextView(context).txt(Str.relativeDate(json.l("time"), 4, "yyyy年MM月dd日")).size(sp(12)).color(Color.GRAY), new Poi().toVCenter());

                // Colours the text up to and including the first ']'. For "[Order]done", indexOf
                // gives 6, so chars 0 to 7 cover "[Order]". With no ']', indexOf returns -1 and
                // the span 0 to 0 colours nothing.
                bottom.add(new TextView(context).txt(message.messageText).size(sp(12)).lineSpacing(0, 1.2f).spanColor(Res.DeepYellow, 0, message.messageText.indexOf("]") + 1), new Poi().toVCenter());
                onClick(v -> {
                    // The message Json is always logged. The intent starts only when one exists
                    // and does not target MyMessageActivity, so a tap never stacks another copy of
                    // this list.
                    ProjectApplication.error("消息=" + message.json);
                    if (message.messageIntent != null && !message.messageIntent.getComponent().getClassName().equals(MyMessageActivity.class.getName())) {
                        MyMessageActivity.this.startActivity(message.messageIntent);
                    }
                }).onLongClick(v -> {
                    // confirmWait shows the prompt with the delete request attached. The request's
                    // end callback removes this row's own Json from the list, redraws the list
                    // with modify() and passes the server's message to success().
                    confirmWait("确定要删除当前消息吗？", new Http(projectApplication, "app_message_delete").post(new Json().put("id", json.i("id"))).onEnd((state, msg2, json2) -> {
                        listView.deleteListItem(json);
                        listView.modify();
                        success(msg2);
                    })).show();
                    // Consumed, so letting go does not also open the message.
                    return true;
                });
            } catch (Exception e) {
                // Any exception while building the row is only logged with the raw Json, so the
                // row can stay partly built instead of breaking the list.
                ext.error("消息显示错误：" + e.getMessage() + "=" + json.toString());
            }
        }
    }

}
