/*
 * Builds one row of the order review list from a review Json, showing the reviewer's avatar, name,
 * star grade and time, then the review text, an image grid and either the existing reply or a
 * reply button. ReplyView does all the building. Its inner UserView and ReplyReplyView read the
 * same json, and the views also read the outer activity field. The reply button posts to
 * "app_order_reply_reply", merges the returned reply into the row's json and tells the activity's
 * list view to modify. Because ReplyView reads activity, the outer constructor must assign it
 * before building the row.
 */
package com.braviria.library.order;

import android.content.Context;
import android.support.attach.Call;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.tool.Str;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.Style;
import android.support.ui.TextView;
import android.view.View;

import com.braviria.library.R;
import com.braviria.library.base.Func;
import com.braviria.library.base.Http;
import com.braviria.library.base.HttpBack;
import com.braviria.library.view.ThemeIconLeftSmallView;

public class OrderReplyItemView extends LinearLayout {

  /**
   * Read by ReplyView, the image preview, the app-name check, the reply request and the reply
   * label, so it must be set before any ReplyView is created.
   */
  public OrderReplyListActivity activity;

  public class ReplyView extends LinearLayout {

    public Json json;
    public LinearLayout layoutUser;
    private Panel line;

    public ReplyView(Context context, Json json) {
      super(context);
      this.json = json;

      vertical().back(Color.WHITE);

      //用户
      add(layoutUser = new LinearLayout(context), new Poi(Pos.MATCH, Pos.CONTENT));
      layoutUser.add(new UserView(context), new Poi().left(dp(5)));
      // The weighted filler takes the leftover width, pushing the time text to the right end of
      // the header row.
      layoutUser.add(new Panel(context), new Poi(Pos.MATCH, 1, 1f));
      layoutUser.add(new TextView(context).txt(Str.relativeDate(json.l("time"), 4)).size(sp(12)).color(Color.GRAY).padding(dp(10)), new Poi().toVCenter());

      // Kept in a field so its visibility can be chosen at the end, once the number of added
      // children is known.
      line = Func.addLine(this, 0, dp(7));

      //内容
      if (!json.isEmpty("text")) {
        add(new TextView(context).txt(json.s("text")).lineSpacing(0, 1.2f).padding(dp(20), dp(7), dp(20), dp(7)).size(sp(12)));
      }
      if (!json.isEmptyList("images")) {
        // Added only when the images list is non-empty, so reviews without pictures get no empty
        // grid.
        add(new OrderReplyPreview(activity, json.getStringList("images")), new Poi(Pos.MATCH, Pos.CONTENT).margin(dp(10), 0, dp(10), 0));
      }

      if (!json.isEmpty("reply")) {
        // An existing reply is shown read-only; the reply button below appears only when there is
        // no reply yet.
        add(new ReplyReplyView(context), new Poi(Pos.MATCH, Pos.CONTENT).margin(dp(15), dp(10), dp(15), dp(10)));
      } else {
        // Only the "store" and "worker" applications get a reply button; any other application
        // name shows nothing in this slot.
        if (activity.projectApplication.appConfig.getApplicationName().equals("store") || activity.projectApplication.appConfig.getApplicationName().equals("worker")) {
          //回复按钮
          add(new LinearLayout(context).add(new Panel(context), new Poi(Pos.MATCH, 1, 1f)).add(new ThemeIconLeftSmallView(context, "回复", R.mipmap.icon_reply_reply)).onClick((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              new OrderExpandDialog(activity, "回复", false, new OrderExpandDialog.OrderButtonTask[]{new OrderExpandDialog.OrderButtonTask("回复", new Call<Json>() {
                @Override
                public void run(Json reply) {
                  // Sends this review's id together with the text typed in the dialog.
                  new Http(activity.projectApplication, "app_order_reply_reply").post(new Json().put("id", json.i("id")).put("text", reply.s("text"))).onEnd(new HttpBack() {
                    @Override
                    public void run(int code, String msg, Json result) {
                      // Copies the reply and replyTime keys from the returned item into this row's
                      // json, then calls modify on the activity's list view.
                      json.put(result.j("item"), "reply", "replyTime");
                      activity.listView.modify();
                    }
                  }).start();
                }
              })}).show();
            }
          })), new Poi(Pos.MATCH, Pos.CONTENT));
        }
      }

      //分割
      add(new Panel(context).visible(getChildCount() == 2 ? 8 : 0), new Poi(Pos.MATCH, dp(7)));

      // The divider added just above read the child count before adding itself and got 8 only when
      // that count was 2; this check runs after it, so a count of 3 is the same case, and the line
      // also gets 8, otherwise 0.
      line.visible(getChildCount() == 3 ? 8 : 0);

    }

    class UserView extends LinearLayout {

      public LinearLayout info;

      public UserView(Context context) {
        super(context);

        padding(dp(10));

        //头像
        add(new ImageView(context).urlCircle(json.s("userLogo"), R.mipmap.img_avatar).padding(dp(5)), new Poi(dp(44), dp(44)));

        add(info = new LinearLayout(context).vertical().padding(dp(2)));
        info.add(new TextView(context).txt(json.s("userName")).size(sp(12)).padding(dp(3)));
        // The grade is read as a float, and GradeView fills only whole stars.
        info.add(new GradeView(context, json.f("grade"), dp(14)));

      }

    }

    class ReplyReplyView extends LinearLayout {

      public LinearLayout layoutUser;

      public ReplyReplyView(Context context) {
        super(context);

        vertical().back(new Style(Color.MEMO).radius(dp(10))).padding(dp(10));

        //用户
        add(layoutUser = new LinearLayout(context), new Poi(Pos.MATCH, Pos.CONTENT));
        // The label says technician reply when the activity was opened with a positive "worker"
        // extra, and merchant reply otherwise.
        layoutUser.add(new TextView(context).txt(activity.getIntentInt("worker") > 0 ? "技师回复" : "商家回复").color(Color.GRAY).size(sp(12)));
        layoutUser.add(new TextView(context).txt(Str.relativeDate(json.l("replyTime"), 4)).color(Color.GRAY).size(sp(10)), new Poi().left(dp(5)));

        //内容
        add(new TextView(context).txt(json.s("reply")).size(sp(12)), new Poi().top(dp(10)));

      }

    }

  }

  public class GradeView extends LinearLayout {

    public GradeView(Context context, float f, int w) {
      super(context);
      // A star is filled when the grade reaches its position, so 3.5 fills stars 1 to 3 and leaves
      // 4 and 5 empty, with no half stars. Padding is an eighth of the side, so w = 16 gives 2.
      for (int i = 1; i <= 5; i++) {
        add(new ImageView(context).res(f >= i ? R.mipmap.icon_grade : R.mipmap.icon_grade_n).padding((int)(w / 8f)), new Poi(w, w));
      }
    }

  }

  public OrderReplyItemView(OrderReplyListActivity activity, Json json) {
    super(activity.context);
    // Assigned before the ReplyView is built because that view reads activity during construction.
    this.activity = activity;

    add(new ReplyView(context, json), new Poi(Pos.MATCH, Pos.CONTENT));

  }

}
