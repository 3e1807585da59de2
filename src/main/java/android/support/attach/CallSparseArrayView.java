package android.support.attach;

import android.support.tool.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Builds the view for one position of a SparseArray.
 */
public interface CallSparseArrayView<T> {
    View run(int position, SparseArray<T> list, ViewGroup parent);
}
