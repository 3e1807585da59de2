/*
 * Callback that binds a recycled item view to its list position.
 */
package android.support.attach;

import android.view.View;

public interface OnRecyclerUpdateView {
    void update(View shade, int position);
}
