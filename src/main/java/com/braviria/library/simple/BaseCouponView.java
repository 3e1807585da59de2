/*
 * Builds one coupon card from a Json record: discount and issuer on the left, a notched divider,
 * the name and validity dates in the middle, and a status area on the right. The constructor picks
 * the status from the record's times and state. It either stamps a seal image, or builds
 * layoutInfo and passes it to the subclass's customButton, which can fill it through
 * addInfoButton. onClick makes the inner card clickable.
 */
package com.braviria.library.simple;

import android.content.Context;
import android.support.custom.Res;
import android.support.custom.ext;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.tool.Str;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.Selector;
import android.support.ui.Style;
import android.support.ui.StyleRipple;
import android.support.ui.TextView;
import android.view.View;

import com.braviria.library.R;
import com.braviria.library.project.ProjectActivity;

public abstract class BaseCouponView extends LinearLayout {

    public ProjectActivity activity;
    public Json json;
    public LinearLayout layout;
    public LinearLayout layoutLeft;
    public LinearLayout layoutContent;
    public TextView textValue;
    public TextView textName;
    public TextView textStart;
    public TextView textStop;
    public RelativeLayout layoutRight;
    public LinearLayout layoutInfo;

    public BaseCouponView(ProjectActivity activity, Json json, int size, int position) {
        super(activity.context);
        this.activity = activity;
        this.json = json;
        // The top padding is 10dp for the first item and the bottom padding 10dp for the last,
        // with 5dp elsewhere, so neighbouring cards sit 10dp apart.
        padding(dp(15), (position == 0 ? dp(10) : dp(5)), dp(15), (position == size - 1 ? dp(10) : dp(5)));
        add(layout = new LinearLayout(context), new Poi(Pos.MATCH, dp(90)));
        layout.back(new Style(Color.WHITE).radius(dp(10)));

        layout.add(layoutLeft = new LinearLayout(context).vertical(), new Poi(dp(90), Pos.MATCH));
        // A positive discountValue shows as an amount; otherwise discountRatio times ten becomes a
        // rating, e.g. 0.8 gives "8.0 折".
        layoutLeft.add(textValue = new TextView(context).txt((json.f("discountValue") > 0 ? "￥ " + json.f("discountValue") : json.f("discountRatio") * 10 + " 折")).color(Res.DeepYellow).paintFakeBold().size(sp(18)).toCenter(), new Poi(Pos.MATCH, dp(30)).top(dp(15)));
        // Shrinks the unit to 0.6 size: the first character for amounts, or the last one for
        // ratings, e.g. "8.0 折" has length 5, so the span runs from 4 to 5.
        textValue.spanSize(0.6f, json.f("discountValue") > 0 ? 0 : (textValue.getString().length() - 1), json.f("discountValue") > 0 ? 1 : textValue.getString().length());
        layoutLeft.add(new TextView(context).txt(json.s("type").equals("admin") ? "(平台通用券)" : json.s("storeName")).maxLines(2).color(Color.GRAY).size(sp(12)).toCenter(), new Poi(Pos.MATCH, dp(30)).left(dp(3)));

        layout.add(new SplitView(context), new Poi(dp(10), Pos.MATCH));

        layout.add(layoutContent = new LinearLayout(context).vertical(), new Poi(Pos.MATCH, Pos.MATCH, 1).margin(dp(10)));
        layoutContent.add(textName = new TextView(context).txt(json.s("name")).singleLine(true), new Poi().top(dp(5)));
        // Times are in seconds, hence the multiply by 1000 before formatting.
        layoutContent.add(textStart = new TextView(context).txt("开始时间：" + Str.dateFormat(json.l("startTime") * 1000, "yyyy-MM-dd")).singleLine(true).color(Color.GRAY).size(sp(10)), new Poi().top(dp(7)));
        layoutContent.add(textStop = new TextView(context).txt("结束时间：" + Str.dateFormat(json.l("stopTime") * 1000, "yyyy-MM-dd")).singleLine(true).color(Color.GRAY).size(sp(10)), new Poi().top(dp(7)));

        layout.add(layoutRight = new RelativeLayout(context), new Poi(dp(80), Pos.MATCH));
        // Expiry wins over any state; after that, state above 1 gets the used seal, state 1 gets
        // the live info column, and anything else gets the none seal.
        if (json.l("stopTime") * 1000 < System.currentTimeMillis()) {
            addCouponSeal(R.mipmap.icon_coupon_over);
        } else if (json.i("state") > 1) {
            addCouponSeal(R.mipmap.icon_coupon_use);
        } else if (json.i("state") == 1) {
            // layoutInfo is created only in this branch, so addInfoButton works only on state 1
            // cards.
            layoutRight.add(layoutInfo = new LinearLayout(context).vertical().padding(0, 0, dp(10), 0), new Pos(Pos.MATCH, Pos.CONTENT).toVCenter());
            if (json.i("target") == 0) {
                // A count of -1 means no quantity line is shown.
                if (json.i("count") != -1) {
                    layoutInfo.add(new TextView(context).txt("限量剩" + json.i("count") + "张").size(sp(10)).color(Color.GRAY), new Poi().bottom(dp(5)).toHCenter());
                }
                // Before getStartTime a claim countdown shows; otherwise a remaining-time line
                // appears only when the coupon outlives its claim window, clamped to zero after
                // getStopTime.
                if (json.i("getStartTime") > Str.getTimeStamp()) {
                    layoutInfo.add(new TextView(context).txt(Str.timeCount(json.i("getStartTime") - Str.getTimeStamp()) + "后可领").size(sp(10)).color(Color.GRAY), new Poi().bottom(dp(5)).toHCenter());
                } else if (json.i("stopTime") > json.i("getStopTime")) {
                    layoutInfo.add(new TextView(context).txt("限时剩" + Str.timeCount(Math.max((json.l("getStopTime") - Str.getTimeStamp()), 0))).size(sp(10)).color(Color.GRAY), new Poi().bottom(dp(5)).toHCenter());
                }
            }

            // Runs inside this constructor, after any count and time lines were added.
            customButton(layoutInfo);
        } else {
            addCouponSeal(R.mipmap.icon_coupon_none);
        }
    }

    /**
     * Background-colored 10dp circles pulled 5dp past the top and bottom edges cut notches into
     * the card, with a line between them filling the height.
     */
    class SplitView extends LinearLayout {

        public SplitView(Context context) {
            super(context);
            vertical();
            add(new Panel(context).back(new Style(Color.BACK).radius(dp(5))), new Poi(dp(10), dp(10)).top(-dp(5)));
            add(new LineView(context), new Poi(1, Pos.MATCH, 1).left(dp(5)));
            add(new Panel(context).back(new Style(Color.BACK).radius(dp(5))), new Poi(dp(10), dp(10)).bottom(-dp(5)));
        }

    }

    class LineView extends RelativeLayout {

        public LineView(Context context) {
            super(context);
            add(new Panel(context).back(new Style(Color.WHITE).stroke(1, Color.LIGHTGRAY, dp(5), dp(5))), new Pos(2, Pos.MATCH).right(-1));
        }

    }

    /**
     * The card is set to 0.8 alpha and passed to ext.setViewGray; then the seal goes
     * half-transparent into the bottom-right of the status area.
     */
    public void addCouponSeal(int res) {
        ext.setViewGray(alpha(0.8f));
        layoutRight.add(new ImageView(context).scaleStretch().res(res).scaleStretch().alpha(0.5f), new Pos(dp(50), dp(50)).toRight().toBottom());
    }

    public TextView addInfoButton(String info, int color) {
        TextView view = getInfoButton(info, color);
        layoutInfo.add(view, new Poi().toHCenter());
        return view;
    }

    private TextView getInfoButton(String text, int color) {
        return new TextView(context).minWidth(dp(70)).toCenter().txt(text).color(Color.WHITE).size(sp(12)).padding(dp(8), dp(3), dp(8), dp(3))
                .back(new Selector(color, Color.setAlpha(color, 200), dp(20)));
    }

    /**
     * 自定义按钮
     */
    public abstract void customButton(LinearLayout layout);

    // 通过集成此方法提供点击事件
    @Override
    public BaseCouponView onClick(View.OnClickListener listener) {
        // Only the inner card gets the ripple and listener, so the outer padding does not respond
        // to taps; the ripple keeps the white 10dp-radius shape.
        layout.back(new StyleRipple(Color.PRESS, new Style(Color.WHITE).radius(dp(10)), new Style(Color.WHITE).radius(dp(10))));
        layout.onClick(listener);
        return this;
    }

}
