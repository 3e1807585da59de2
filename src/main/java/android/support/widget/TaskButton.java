/*
 * A button that runs a task on a worker thread while showing a busy state. Idle, it shows
 * stopMessage with the icon hidden. A click calls start, which swaps in startMessage, shows a
 * spinning icon and starts the task on an android.support.tool.Thread. When that thread ends, its
 * onEnd callback calls stop, which restores stopMessage and hides the icon. The icon's visibility
 * doubles as the busy flag, so clicks while a task runs are ignored.
 */
package android.support.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.attach.Call;
import android.support.ui.Ani;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.TextView;
import android.support.ui.icon.IconLoad;
import android.view.View;
import android.view.animation.Animation;

public class TaskButton extends RelativeLayout {
    public ImageView icon;
    public TextView text;
    protected String stopMessage, startMessage;
    public LinearLayout rootLayout;

    public TaskButton(Context c, String stopMessage, String startMessage) {
        super(c);
        this.stopMessage = stopMessage;
        this.startMessage = startMessage;
        add(rootLayout = new LinearLayout(c), new Pos().toCenter());
        // The icon starts GONE, which is the idle state that start tests for.
        rootLayout.add(icon = new ImageView(c).res(new IconLoad(dp(2.3f), 0xff555555)).padding(dp(3)).visible(GONE), new Poi(dp(22), dp(22)).toVCenter().top(dp(1)));
        rootLayout.add(text = new TextView(c).txt(stopMessage), new Poi().toVCenter());
    }

    /**
     * This keeps the RelativeLayout return type, so a chain through this overload loses the
     * TaskButton type, unlike the Call-based overload below.
     */
    @Override
    public RelativeLayout onClick(View.OnClickListener listener) {
        return super.onClick(listener);
    }

    @Override
    public TaskButton back(Drawable back) {
        super.back(back);
        return this;
    }

    /**
     * Every click goes through start, so the busy guard applies to each click.
     */
    public TaskButton onClick(final Call<TaskButton> task) {
        super.onClick(new OnClickListener() {
            public void onClick(View v) {
                start(task);
            }
        });
        return this;
    }

    public TaskButton color(int color) {
        text.color(color);
        icon.color(color);
        return this;
    }

    public TaskButton size(float size) {
        text.size(size);
        // The icon edge is 3.8 times the text size, truncated: a size of 14 gives 53.2, so the
        // icon is 53 by 53.
        int len = (int) (size * 3.8f);
        icon.pos(new Poi(len, len).toVCenter().top(dp(1)));
        return this;
    }

    public TaskButton message(String stopMessage, String startMessage) {
        this.stopMessage = stopMessage;
        this.startMessage = startMessage;
        text.txt(stopMessage);
        return this;
    }

    public TaskButton start(final Call<TaskButton> task) {
        // This only acts while the icon is hidden, so a second click during a task does not start
        // another thread.
        if (icon.getVisibility() == GONE) {
            text.txt(startMessage);
            icon.visible(VISIBLE);
            // One full turn every 800 ms, restarting forever until stop clears the animation.
            icon.ani(new Ani().time(800).type(0).rotate(0, 360).mode(Animation.RESTART).count(Animation.INFINITE));
            new android.support.tool.Thread(new Runnable() {
                public void run() {
                    task.run(TaskButton.this);
                }
            }).onEnd(context, new Runnable() {
                public void run() {
                    stop();
                }
            }).start();
        }
        return this;
    }

    /**
     * This resets only the display. It does not end a running task thread.
     */
    public TaskButton stop() {
        text.txt(stopMessage);
        icon.clearAnimation();
        icon.visible(GONE);
        return this;
    }
}
