/*
 * Shows pages in a ViewPager that fills the view, with a 24dp strip along the bottom holding a
 * caption and one dot per page. setContent installs the pages, rebuilds the dots, selects page 0
 * and starts a repeating timer that moves to the next page, wrapping to 0 after the last. The
 * pager's select callback moves the selected dot and updates the caption using the shared index.
 * The timer is cancelled on detach and rebuilt from the saved callback on attach.
 */
package android.support.custom;

import android.content.Context;
import android.support.attach.Call;
import android.support.jar.JazzyViewPager;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.Timer;
import android.support.ui.LinearLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.Style;
import android.support.ui.TextView;
import android.view.MotionEvent;
import android.view.View;

public class FocusPager extends RelativeLayout {

  public LinearLayout panel, dotPanel;

  public TextView text;

  public ViewPager pager;

  private final ArrayList<Panel> dots = new ArrayList<>();

  /**
   * Passed as both of the first two arguments of Timer.start. Changing it affects only timers
   * created afterwards.
   */
  private int time = 5000;

  /**
   * Position of the selected page, and also of the selected dot.
   */
  public int index;

  private Timer timer;

  /**
   * Saved so that onAttachedToWindow can restart the same step after a detach.
   */
  private Call<Timer> next;

  public FocusPager(Context context) {
    super(context);

    add(pager = new ViewPager(context), new Pos(Pos.MATCH, Pos.MATCH));
    add(panel = new LinearLayout(context), new Pos(Pos.MATCH, dp(24)).toBottom());
    panel.add(text = new TextView(context).color(Color.WHITE).singleLine(true).toVCenter(), new Poi(Pos.CONTENT, Pos.MATCH, 1));
    panel.add(dotPanel = new LinearLayout(context), new Poi(Pos.CONTENT, Pos.MATCH));
  }

  /**
   * tlist is an optional list of captions indexed by page, and it needs an entry for every page
   * that gets selected. With null, no caption is shown and the strip gets no background.
   */
  public FocusPager setContent(ArrayList<View> views, ArrayList<String> tlist) {
    if (tlist != null) panel.back(0x33000000);
    pager.onSelect(new Call<Integer>() {
      @Override
      public void run(Integer position) {
        // The old dot is cleared using the previous index before index is overwritten.
        dots.get(index).setSelected(false);
        index = position;
        dots.get(index).setSelected(true);
        if (tlist != null) text.txt(tlist.get(index));
      }
    }).setContent(views);

    // A second call starts over: its own dots, page 0 and one timer.
    dots.clear();
    dotPanel.removeAllViews();
    index = 0;
    if (timer != null) timer.cancel();

    for (int i = 0; i < views.size(); i++) {
      dots.add(new Panel(context).back(new Style(Color.WHITE).radius(dp(10)), new Style(Res.LightBlue).radius(dp(10))));
    }

    for (Panel dot : dots) {
      dotPanel.add(dot, new Poi(dp(4), dp(4)).toVCenter().right(dp(6)));
    }

    if (dots.size() > 0) {
      dots.get(0).setSelected(true);
      if (tlist != null) text.txt(tlist.get(0));
    }

    timer = new Timer().onUi(context).start(time, time, next = new Call<Timer>() {
      @Override
      public void run(Timer value) {
        // The timer always steps forward from the shared index. With 3 pages, index 2 wraps to
        // select(0), and any other index moves to index + 1.
        FocusPager.this.select(index < views.size() - 1 ? index + 1 : 0);
      }
    });

    return this;
  }

  // The timer stops while the pager is off the window and starts again when it is back.
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Restarts only when setContent has already run and a detach has cleared the timer, so the
    // first attach does not start a second timer.
    if (timer == null && next != null) timer = new Timer().onUi(context).start(time, time, next);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Nulling the timer is what lets the next attach create a new one.
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  public FocusPager time(int time) {
    this.time = time;
    return this;
  }

  //region pager
  public FocusPager effect(JazzyViewPager.TransitionEffect effect) {
    pager.setTransitionEffect(effect);
    return this;
  }

  public FocusPager margin(int px) {
    pager.margin(px);
    return this;
  }

  public FocusPager modify() {
    pager.modify();
    return this;
  }

  /**
   * Recolours only the dots that exist now. Dots rebuilt by a later setContent go back to
   * Res.LightBlue.
   */
  public FocusPager dotColor(int color) {
    for (Panel dot : dots) {
      dot.back(new Style(Color.WHITE).radius(dp(10)), new Style(color).radius(dp(10)));
    }
    return this;
  }

  /**
   * Does not touch the dots or caption itself; those change in the onSelect callback set in
   * setContent.
   */
  public FocusPager select(int selectIndex) {
    pager.select(selectIndex);
    return this;
  }
  //endregion

  //内部ViewPager
  private class ViewPager extends JazzyViewPager<View> {

    public ViewPager(Context context) {
      super(context);
    }

    /**
     * The disallow flag is reset by the framework at the start of each gesture, so it is requested
     * again on every event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
      //取消父视图内部可左右滑动，防止冲突
      getParent().requestDisallowInterceptTouchEvent(true);
      return super.dispatchTouchEvent(event);
    }

  }

}
