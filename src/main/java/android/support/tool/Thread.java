/*
 * A thread that runs its task and then, if onEnd was set, posts a callback to the main looper of
 * the given context.
 */
package android.support.tool;

import android.content.Context;
import android.os.Handler;

/**
 * java.lang.Thread that can hand a Runnable to the UI thread once its task has returned.
 */
public class Thread extends java.lang.Thread {
    private Context context;
    private Runnable onEnd;

    public Thread() {}
    public Thread(Runnable task) {
        super(task);
    }

    //任务结束后在UI线程执行
    public Thread onEnd(Context context, Runnable onEnd) {
        this.context = context;
        this.onEnd = onEnd;
        return this;
    }

    @Override
    public void run() {
        // super.run runs the Runnable passed to the constructor. onEnd is posted only after it
        // returns, so the callback sees the task's finished work.
        super.run();
        if (onEnd != null) runUI(context, onEnd);
    }

    //在UI线程执行
    public static void runUI(Context context, Runnable task) {
        new Handler(context.getMainLooper()).post(task);
    }

    //休眠，不抛出中断异常
    public static void sleep(long time) {
        try {
            java.lang.Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
