/*
 * Shows a consent row: a checkbox icon and a sentence whose two bracketed titles link to the
 * agreement and privacy screens. Tapping the layout or the sentence flips the private select flag
 * and the icon. Callers gate their action on select(), which shows a failure toast while the box
 * is unchecked.
 */
package com.braviria.library.view;

import android.support.custom.Res;
import android.support.tool.Activity;
import android.support.tool.Color;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.TextSpan;
import android.support.ui.TextView;
import android.view.View;

import com.braviria.library.R;
import com.braviria.library.activity.sys.AgreementActivity;
import com.braviria.library.activity.sys.PrivacyActivity;
import com.braviria.library.base.MessageToast;
import com.braviria.library.base.Theme;

public class AllowLayout extends RelativeLayout {

    private boolean select = false;
    public LinearLayout layout;
    public ImageView icon;

    public AllowLayout(Activity activity) {
        // The default links open AgreementActivity and PrivacyActivity from the tapped view.
        this(activity, new TextSpan.TextSpanOnClick() {
            @Override
            public void onClick(View view) {
                AgreementActivity.open(activity).onClick(view);
            }
        }, new TextSpan.TextSpanOnClick() {
            @Override
            public void onClick(View view) {
                PrivacyActivity.open(activity).onClick(view);
            }
        });
    }

    public AllowLayout(Activity activity, TextSpan.TextSpanOnClick agreementClick, TextSpan.TextSpanOnClick privacyClick) {
        super(activity.context);
        padding(dp(20));
        add(layout = new LinearLayout(context), new Pos().toCenter());
        layout.add(icon = new ImageView(context).res(R.mipmap.icon_check_none).color(0xFF999999).padding(dp(5), dp(5.5f), dp(5), dp(4.5f)), new Poi(dp(22), dp(22)));
        // Character offsets 7 to 13 and 14 to 20 mark the two bracketed titles, so changing the
        // sentence means moving both ranges.
        layout.add(new TextView(context).txt("我已阅读并同意《用户协议》和《隐私政策》")
                .color(Color.GRAY).padding(dp(3))
                .size(sp(12)).spanOnClick(agreementClick, 7, 13).linkColor(Res.DeepBlue)
                .spanOnClick(privacyClick, 14, 20)
                .onClick(selectClick()));
        onClick(selectClick());
    }

    /**
     * Returns the flag and warns the user first when it is false, so it is meant to be checked
     * right before proceeding.
     */
    public boolean select() {
        if (!select) {
            MessageToast.failure(context, "请先阅读并同意《用户协议》和《隐私政策》！");
        }
        return select;
    }

    /**
     * Picks the icon and tint from the old value, then flips it; every listener built here shares
     * the same field.
     */
    private View.OnClickListener selectClick() {
        return view -> {
            icon.res(select ? R.mipmap.icon_check_none : R.mipmap.icon_check_select);
            icon.color(select ? 0xFF999999 : Theme.MAIN);
            select = !select;
        };
    }

}
