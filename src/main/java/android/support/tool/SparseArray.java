/*
 * Adds chainable puts to the platform sparse array. The bulk add copies every key and value from
 * another array and replaces any entry that has the same key.
 */
package android.support.tool;

/**
 * android.util.SparseArray with chainable add.
 */
public class SparseArray<E> extends android.util.SparseArray<E> {
    public SparseArray() {}
    public SparseArray(int capacity) {
        super(capacity);
    }

    public SparseArray<E> add(int key, E value) {
        put(key, value);
        return this;
    }

    public SparseArray<E> add(android.util.SparseArray<E> array) {
        for (int i = 0; i < array.size(); i++) put(array.keyAt(i), array.valueAt(i));
        return this;
    }
}
