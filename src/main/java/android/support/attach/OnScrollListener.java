package android.support.attach;

/**
 * Same arguments as View.onScrollChanged.
 */
public interface OnScrollListener {
    void onScroll(int l, int t, int oldl, int oldt);
}
