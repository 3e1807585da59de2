package net.sqlcipher.database;

import android.content.Context;

/**
 * Stand-in for SQLCipher's SQLiteOpenHelper (served only with native libraries for phones). It hands on to
 * android.database.sqlite.SQLiteOpenHelper; the password is NOT applied here: the database file is plain SQLite.
 */
public abstract class SQLiteOpenHelper {
    private final android.database.sqlite.SQLiteOpenHelper helper;
    private SQLiteDatabase db;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        helper = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase d) {
                SQLiteOpenHelper.this.onCreate(wrap(d));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase d, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(d), oldVersion, newVersion);
            }
        };
    }

    private SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase d) {
        if (db == null || db.db != d) db = new SQLiteDatabase(d);
        return db;
    }

    public SQLiteDatabase getWritableDatabase(String password) {
        return wrap(helper.getWritableDatabase());
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
