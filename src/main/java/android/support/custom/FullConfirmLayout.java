/*
 * Lays out a white panel on ScrollBox with a 50dp top bar (cancel, bold title, ok), a divider of
 * height 1 and a content area. Until cancelClick or okClick is called, the matching label has no
 * ripple background and no click handler. setContent adds views into the content area instead of
 * replacing the box's content.
 */
package android.support.custom;

import android.content.Context;
import android.support.tool.Color;
import android.support.ui.LinearLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.StyleRipple;
import android.support.ui.TextView;
import android.view.View;

public class FullConfirmLayout extends ScrollBox {

  protected LinearLayout layoutControl;

  protected RelativeLayout LayoutContent;

  public TextView cancel, title, ok;

  public FullConfirmLayout(Context context) {
    super(context);

    back(Color.WHITE).onClick(null);
    // maxHeight is chained on the value that add returns, not on layoutControl.
    add(layoutControl = new LinearLayout(context), new Poi(Pos.MATCH, dp(50))).maxHeight(dp(500));
    add(new Panel(context).back(Color.LINE), new Poi(Pos.MATCH, 1));
    add(LayoutContent = new RelativeLayout(context), new Poi(Pos.MATCH, Pos.CONTENT));

    // Cancel and ok are fixed at 80dp wide, and the title's weight of 1 takes the rest of the bar.
    layoutControl.add(cancel = new TextView(context).txt("取消").toCenter(), new Poi(dp(80), Pos.MATCH));
    layoutControl.add(title = new TextView(context).toCenter().paintFakeBold(), new Poi(Pos.MATCH, Pos.MATCH, 1));
    layoutControl.add(ok = new TextView(context).txt("确定").toCenter(), new Poi(dp(80), Pos.MATCH));
  }

  public FullConfirmLayout title(String titleText) {
    title.txt(titleText);
    return this;
  }

  /**
   * Sets the ripple background and the handler together. A null handler still applies the ripple.
   */
  public FullConfirmLayout cancelClick(View.OnClickListener handler) {
    cancel.back(new StyleRipple(Color.PRESS)).onClick(handler);
    return this;
  }

  public FullConfirmLayout okClick(View.OnClickListener handler) {
    ok.back(new StyleRipple(Color.PRESS)).onClick(handler);
    return this;
  }

  @Override
  public FullConfirmLayout setContent(View v) {
    LayoutContent.add(v, new Pos(Pos.MATCH, Pos.CONTENT));
    return this;
  }

}
