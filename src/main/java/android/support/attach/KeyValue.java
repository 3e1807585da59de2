/*
 * Mutable pair: both fields are public, settable after construction, and may hold null.
 */
package android.support.attach;

public class KeyValue<K, V> {
    public K key;
    public V value;

    public KeyValue(K key, V value) {
        this.key = key;
        this.value = value;
    }
}
