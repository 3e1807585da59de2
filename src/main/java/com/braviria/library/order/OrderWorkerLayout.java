/*
 * Lays out a technician card with a round avatar on the left and two rows on the right. The first
 * row holds the name and a contact button that asks for confirmation, then dials the given phone
 * number through a "tel:" URI. The second row shows whether the technician is an in-store or
 * platform technician, with the online time text at the right. The application object is taken
 * from the given activity.
 */
package com.braviria.library.order;

import android.support.tool.Color;
import android.support.tool.Sys;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.TextView;

import com.braviria.library.R;
import com.braviria.library.project.ProjectActivity;
import com.braviria.library.project.ProjectApplication;
import com.braviria.library.view.ThemeIconLeftSmallView;

public class OrderWorkerLayout extends LinearLayout {

  public ProjectApplication app;
  public ProjectActivity activity;
  public LinearLayout layoutName, layoutButton;
  public LinearLayout layout;
  public ThemeIconLeftSmallView contact;

  public OrderWorkerLayout(ProjectActivity activity, int id, String name, String logo, String phone, boolean home, String onlineTime) {
    super(activity);
    this.activity = activity;
    // The activity's application is cast to ProjectApplication, so the hosting app must use that
    // application class.
    this.app = (ProjectApplication)activity.getApplication();

    add(new ImageView(context).padding(dp(10)).urlCircle(logo, R.mipmap.img_loading).scaleStretch(), new Poi(dp(70), dp(70)));
    add(layout = new LinearLayout(context).vertical().padding(0, dp(10), dp(10), dp(10)), new Poi(Pos.MATCH, Pos.CONTENT));

    layout.add(layoutName = new LinearLayout(context), new Poi(Pos.MATCH, Pos.CONTENT));
    // The weighted name text takes the free width, keeping the contact button at the right edge.
    layoutName.add(new TextView(context).txt(name), new Poi(Pos.MATCH, Pos.CONTENT, 1f));
    layoutName.add(contact = new ThemeIconLeftSmallView(context, "联系技师", R.mipmap.icon_phone));
    // The click shows a confirmation asking whether to call the technician, and the phone call
    // starts only from the dialog's confirm callback.
    contact.textSize(sp(10)).iconPadding(dp(4)).padding(0).onClick(activity.confirmClick("是否拨打技师电话？", dialog -> {
      Sys.callPhoto(activity, "tel:" + phone);
    }));

    layout.add(layoutButton = new LinearLayout(context), new Poi(Pos.MATCH, Pos.CONTENT).top(dp(12)));
    // When home is true the label reads in-store technician, otherwise platform technician, and it
    // is inserted at index 0 of the row.
    layoutButton.add(new TextView(context).txt(home ? "店内技师" : "平台技师").color(Color.GRAY).size(sp(12)), 0, new Poi().top(dp(2)));
    // The weighted filler pushes the online time text to the right end of the second row.
    layoutButton.add(new Panel(context), new Poi(Pos.MATCH, 1, 1f));
    layoutButton.add(new TextView(context).txt(onlineTime).color(Color.GRAY).size(sp(12)), new Poi().toVCenter());

  }

}
