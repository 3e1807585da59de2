/*
 * A java.util.Timer with fluent setup that repeatedly runs a Call<Timer> callback, on the timer
 * thread or, once onUi has set a context, through Thread.runUI.
 */
package android.support.tool;

import android.content.Context;
import android.support.attach.Call;

import java.util.TimerTask;

public class Timer extends java.util.Timer {

    public Timer() {}
    public Timer(String name) {
        super(name);
    }
    public Timer(String name, boolean isDaemon) {
        super(name, isDaemon);
    }
    public Timer(boolean isDaemon) {
        super(isDaemon);
    }

    public int count = 0;//计数
    private Context context;//上下文

    //指定UI
    public Timer onUi(Context context) {
        this.context = context;
        return this;
    }

    //设置次数
    public Timer count(int count) {
        this.count = count;
        return this;
    }

    //开始
    public Timer start(long delay, long period, Call<Timer> task) {

        // Fixed-delay repetition: each run is timed from when the previous one actually ran.
        schedule(new TimerTask() {
            @Override
            public void run() {
                // The context is read at every tick, so setting it later affects the following
                // runs.
                if (context == null) {
                    task.run(Timer.this);
                } else Thread.runUI(context, new Runnable() {
                    @Override
                    public void run() {
                        task.run(Timer.this);
                    }
                });
            }
        }, delay, period);

        return this;
    }
    public Timer start(long time, Call<Timer> task) {
        return start(0, time, task);
    }
    public Timer once(long delay, final Call<Timer> task) {
        return start(delay, delay, new Call<Timer>() {
            @Override
            public void run(Timer value) {
                task.run(Timer.this);
                // cancel stops the whole Timer, so other tasks on it stop too.
                value.cancel();
            }
        });
    }
}
