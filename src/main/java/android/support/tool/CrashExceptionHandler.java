/*
 * Becomes the default handler for uncaught exceptions and passes each one, with its stack text, to
 * a callback, along with a Runnable that forwards the crash to the handler found at construction.
 */
package android.support.tool;

import android.support.custom.ext;

public class CrashExceptionHandler implements java.lang.Thread.UncaughtExceptionHandler {

    private final OnThrowable onThrowable;
    private final java.lang.Thread.UncaughtExceptionHandler defaultExceptionHandler;

    public interface OnThrowable{
        void run(Throwable throwable,String stack, Runnable defaultExceptionHandler);
    }


    /**
     * Captures the previous default handler before installing this one; reversing these two lines
     * would capture this handler itself.
     */
    public CrashExceptionHandler(OnThrowable onThrowable){
        this.onThrowable=onThrowable;
        defaultExceptionHandler = java.lang.Thread.getDefaultUncaughtExceptionHandler();// 获取系统默认的UncaughtException处理器
        java.lang.Thread.setDefaultUncaughtExceptionHandler(this);// 设置该CrashHandler为程序的默认处理器
    }


    @Override
    public void uncaughtException(java.lang.Thread thread, Throwable ex) {
        String stack = ext.getThrowableStackTrace(ex);
        // The previous handler runs only if the callback calls this Runnable; when there was no
        // previous handler, the Runnable does nothing.
        onThrowable.run(ex, stack, new Runnable() {
            @Override
            public void run() {
                if(defaultExceptionHandler!=null){
                    defaultExceptionHandler.uncaughtException(thread, ex);
                }
            }
        });
    }

}
