package android.support.attach;

import android.view.View;

/**
 * Called when an item is picked: the source view, the item id, its shown text and its value.
 */
public interface OnItemSelect {
    void run(View view, int id, String name, String value);
}
