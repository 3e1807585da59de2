/*
 * Wraps every click listener so that a click starts a countdown, during which further clicks are
 * ignored and the label shows the remaining seconds. Each tick saves the remaining count in a
 * Share store keyed by the view id. A later click that finds a non-zero saved count resumes that
 * countdown and shows a warning instead of running the listener.
 */
package android.support.custom;

import android.app.Activity;
import android.support.attach.Call;
import android.support.attach.CallBack;
import android.support.tool.Share;
import android.support.tool.Sys;
import android.support.tool.Timer;
import android.support.ui.TextView;
import android.view.View;

/**
 * 用于防止快速并且重复点击
 */

public class WaitTextView extends TextView {

    /**
     * True while a countdown runs; it blocks clicks and stops setText from replacing the saved
     * label.
     */
    public boolean wait = false;
    /**
     * Starting count for a fresh countdown; the timer ticks once every 1000 units.
     */
    private int waitCount = 60;
    private Timer timer;
    private CallBack<Boolean, Boolean> oncheck;
    private final Activity activity;
    private CharSequence mTxt;

    private final Share ini;

    public WaitTextView(Activity activity) {
        super(activity);
        this.activity = activity;
        ini = new Share(activity, "WaitTextView");
    }

    public WaitTextView waitCount(int count) {
        this.waitCount = count;
        return this;
    }

    public WaitTextView oncheck(CallBack<Boolean, Boolean> oncheck) {
        this.oncheck = oncheck;
        return this;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Keeps the real label in mTxt, so the countdown text written during a wait never replaces
        // it.
        if (!wait)
            mTxt = text;
    }

    @Override
    public TextView onClick(View.OnClickListener onClick) {
        // Both ways of setting a listener go through mClick, so throttling applies either way.
        return super.onClick(mClick(onClick));
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClick) {
        super.setOnClickListener(mClick(onClick));
    }

    public WaitTextView cancel() {
        // Setting the count to zero makes the next tick take the finish branch, restoring the
        // label and clearing wait.
        if (timer != null)
            timer.count = 0;
        return this;
    }

    public WaitTextView reset() {
        if (timer != null)
            timer.cancel();
        wait = false;
        txt(mTxt);
        // Clears the shared store, dropping any saved counts.
        ini.clear();
        return this;
    }

    private OnClickListener mClick(final OnClickListener onClick) {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                // oncheck, when set, is called on every click; returning false drops the click
                // before any countdown starts.
                if (oncheck != null && !oncheck.run(true))
                    return;
                if (wait)
                    return;
                wait = true;
                // a saved non-zero count means a countdown was still running
                final int count = ini.getInt(getId() + "", 0);
                timer = new Timer().onUi(getContext()).count(count == 0 ? waitCount : count)
                        .start(1000, new Call<Timer>() {
                            @Override
                            public void run(Timer timer) {
                                // The count is saved before the decrement. With waitCount 60 the
                                // ticks save 60 to 1 and show them, and the final tick saves 0, so
                                // the next click starts fresh.
                                ini.put(getId() + "", timer.count);
                                if (timer.count > 0) {
                                    txt(timer.count + "秒后重试");
                                    timer.count--;
                                } else {
                                    timer.cancel();
                                    txt(mTxt);
                                    wait = false;
                                }
                            }
                        });
                // A zero saved count means a fresh start, so the real listener runs once. Any
                // other count means a resumed countdown, and only the warning is shown.
                if (count < 1) {
                    Sys.closeInput(activity);
                    onClick.onClick(WaitTextView.this);
                } else {
                    Sys.closeInput(activity);
                    ext.show(activity, "操作频繁!");
                }

            }
        };
    }
}
