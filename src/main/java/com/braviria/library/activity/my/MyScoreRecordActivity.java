/*
 * Lists the user's credit-score records the same way as the balance list, using
 * "app_score_record_list" and RecordView rows. It also adds a title-bar button that opens
 * RuleScoreDialog. That dialog is a fixed table of scoring rules built with addRuleText, followed
 * by a note on how the total score is weighted.
 */
package com.braviria.library.activity.my;

import android.os.Bundle;
import android.support.custom.Res;
import android.support.tool.Activity;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.TextView;
import android.view.View;

import com.braviria.library.base.BaseDialog;
import com.braviria.library.base.Http;
import com.braviria.library.expand.BaseHttpMoreListActivity;
import com.braviria.library.view.RecordView;

public class MyScoreRecordActivity extends BaseHttpMoreListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // self is passed as the dialog's owning Activity.
        rightButton("规则").onClick(v -> new RuleScoreDialog(self).show());
    }

    @Override
    public View getListItemView(int position, ArrayList<Json> list) {
        return new RecordView(context, list.get(position), position, list.size());
    }

    @Override
    public Http getHttpInit(boolean isMore, int size) {
        return new Http(projectApplication, "app_score_record_list").post(new Json().put("size", size));
    }

    @Override
    public String getActivityTitle() {
        return "信用值记录";
    }

    public class RuleScoreDialog extends BaseDialog {
        public LinearLayout layout;

        public RuleScoreDialog(Activity self) {
            super(self);
            // layout must exist before the addRuleText calls below, because each call appends a
            // row to it.
            contentView(layout = new LinearLayout(context).vertical().padding(dp(30), dp(10), dp(30), 0));

            addRuleText("每日登陆", "+5 分");
            addRuleText("在线时长", "+1 分/每小时");
            addRuleText("完成订单", "+10 分");
            addRuleText("订单评分 4分", "+5 分");
            addRuleText("订单评分 5分", "+10 分");
            addRuleText("订单评分 1分", "-10 分");
            addRuleText("订单评分 2分", "-5 分");
            addRuleText("取消接单", "-50 分");
            addRuleText("超时取消接单", "-70 分");
            addRuleText("订单迟到", "-1 分/每分钟");
            addRuleText("订单投诉/违约", "-100 分");

            // The note gives the total as last week's score plus 30% of last month's plus 10% of
            // last year's. For example, 100, 200 and 500 give 100 + 60 + 50 = 210.
            layout.add(new TextView(context).txt("总信用值 = 最近一个星期信用值 + 最近一个月信用值的30% + 最近一年信用值的10% （信用值影响展示顺序和匹配推荐顺序）").size(sp(12)).color(Res.DeepRed).padding(dp(5)).lineSpacing(0, 1.5f), new Poi(Pos.MATCH, Pos.CONTENT).top(dp(10)));
            button("关闭", view -> {

            });
        }

        /**
         * Appends one row with the rule name on the left and the score change right-aligned in
         * small grey text.
         */
        public void addRuleText(String left, String right) {
            LinearLayout line = new LinearLayout(context).padding(dp(5));
            line.add(new TextView(context).txt(left));
            // Enlarges and colours the text before the first "分". For "+5 分", indexOf returns 3,
            // so "+5 " stands out. In "-1 分/每分钟" the first match is used, so only "-1 " is
            // highlighted.
            line.add(new TextView(context).txt(right).toRight().size(sp(12)).color(Color.GRAY).spanColorSize(Res.DeepYellow, 1.2f, 0, right.indexOf("分")), new Poi(Pos.MATCH, Pos.CONTENT));
            layout.add(line, new Poi(Pos.MATCH, Pos.CONTENT));
        }

    }
}
