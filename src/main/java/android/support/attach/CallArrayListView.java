package android.support.attach;

import android.support.tool.ArrayList;
import android.view.View;
import android.view.ViewGroup;

/**
 * Builds the view for one position of an ArrayList.
 */
public interface CallArrayListView<T> {
    View run(int position, ArrayList<T> list, ViewGroup parent);
}
