package android.support.attach;

/**
 * Receives a view's bounds once it has been laid out.
 */
public interface OnFinishDrawing {
    void onFinish(int left, int top, int right, int bottom);
}
