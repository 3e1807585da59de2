package android.support.attach;

/**
 * Callback that receives one value of type T.
 */
public interface Call<T> {
    void run(T value);
}
