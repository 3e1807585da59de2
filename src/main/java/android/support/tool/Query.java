/*
 * Wraps a Cursor so that a row's string or int values can be read by column name. Each name is
 * looked up with getColumnIndex on every call, and the value is then read at that index.
 */
package android.support.tool;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * Cursor read by column name.
 */
public class Query extends CursorWrapper {
    public Query(Cursor cursor) {
        super(cursor);
    }

    public String s(String column) {
        return getString(column);
    }
    public int i(String column) {
        return getInt(column);
    }
    public String getString(String column) {
        return getString(getColumnIndex(column));
    }
    public int getInt(String column) {
        return getInt(getColumnIndex(column));
    }
}
