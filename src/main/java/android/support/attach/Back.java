/*
 * Callback that takes no argument and returns a value of type R.
 */
package android.support.attach;

public interface Back<R> {
    R run();
}
