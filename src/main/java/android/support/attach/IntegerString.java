package android.support.attach;

/**
 * Integer key paired with a text value.
 */
public class IntegerString extends KeyValue<Integer, String> {
    public IntegerString(Integer key, String value) {
        super(key, value);
    }
}
