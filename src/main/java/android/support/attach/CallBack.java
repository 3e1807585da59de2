/*
 * Callback that maps one argument of type T to a result R.
 */
package android.support.attach;

public interface CallBack<T, R> {
    R run(T item);
}
