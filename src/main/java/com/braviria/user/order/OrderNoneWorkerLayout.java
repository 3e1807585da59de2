/*
 * Shows a row with an image, a title and a description for orders not yet matched to a technician.
 * When a positive id is given, it also shows a button that opens OrderCreateActivity with that id
 * and -1.
 */
package com.braviria.user.order;

import android.support.custom.Res;
import android.support.tool.Color;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.Style;
import android.support.ui.StyleRipple;
import android.support.ui.TextView;
import android.view.View;

import com.braviria.library.base.Theme;
import com.braviria.library.project.ProjectActivity;

public class OrderNoneWorkerLayout extends LinearLayout {
    public LinearLayout layout;
    public TextView button;

    public OrderNoneWorkerLayout(ProjectActivity activity, final int id, String type) {
        super(activity);

        padding(dp(10));
        // Raw resource id of the placeholder image
        add(new ImageView(context).res(2131624023), new Poi(dp(55), dp(55)).toVCenter());
        // Weight 1 lets the text column take the width left between the image and the optional
        // button.
        add(layout = new LinearLayout(context).vertical(), new Poi(Pos.MATCH, Pos.CONTENT, 1).toVCenter().left(dp(10)).right(dp(10)));
        layout.add(new TextView(context).txt("\u5f85\u62a2\u5355"), new Poi(Pos.MATCH, Pos.CONTENT, 1).toVCenter());
        layout.add(new TextView(context).txt("\u81ea\u52a8\u5339\u914d\u9644\u8fd1\u6280\u5e08\uff0c\u514d\u9884\u7ea6\uff0c\u63a5\u5355\u901f\u5ea6\u5feb\uff0c\u670d\u52a1\u8d28\u91cf\u9ad8\uff01").color(Color.GRAY).size(sp(12)), new Poi().top(dp(5)));

        // For an id of zero or below no button is added, and the button field stays null.
        if (id > 0) {
            add(button = new TextView(context).txt("\u7acb\u5373\u4e0b\u5355").color(Color.WHITE).size(sp(12)).padding(dp(15), dp(3), dp(15), dp(3)).back(
                    new StyleRipple(Color.PRESS, new Style(Res.DeepRed).radius(dp(20)), new Style(Theme.MAIN).radius(dp(20)))), new Poi().toVCenter());
            button.onClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // activity comes from the constructor, so OrderCreateActivity is opened from
                    // the screen that built this row.
                    OrderCreateActivity.open(activity, id, -1);
                }
            });
        }
    }
}
