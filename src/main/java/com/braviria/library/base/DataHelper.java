/*
 * Keeps app data in a SQLCipher database named data.db with four tables: a response cache keyed by
 * URL hash, user key-value settings, search keywords counted per tag, and a set of ids. The
 * constructor loads the native libraries and opens one writable handle kept in db, which every
 * method uses. Each write first queries for the key, then updates the matching row or inserts a
 * new one, so a key maps to a single row. Every Query is closed before the method returns.
 */
package com.braviria.library.base;

import android.content.ContentValues;
import android.content.Context;
import android.support.tool.ArrayList;
import android.support.tool.Bytes;
import android.support.tool.Query;
import android.support.tool.Str;

import com.braviria.library.project.ProjectApplication;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DataHelper extends SQLiteOpenHelper {

    public SQLiteDatabase db;

    public DataHelper(Context context) {
        super(context, "data.db", null, 1);
        // The native libraries must be loaded before the database can be opened.
        SQLiteDatabase.loadLibs(context);
        db = getWritableDatabase(context.getPackageName());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the file is first created at version 1.
        db.execSQL("CREATE TABLE cache(url TEXT NOT NULL,data TEXT,PRIMARY KEY(url));");
        db.execSQL("CREATE TABLE user(key TEXT NOT NULL,value TEXT,PRIMARY KEY(key));");
        db.execSQL("CREATE TABLE item(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,count INTEGER,tag INTEGER,hint TEXT);");
        db.execSQL("CREATE TABLE ids(id INTEGER NOT NULL,PRIMARY KEY (id));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /////////////////////////////////////////////////////id表操作//////////////////////////////////////////////////////////////

    //是否存在另一个id
    public boolean existId(int id) {
        Query query = new Query(db.rawQuery("select * from ids where id=?", new String[]{String.valueOf(id)}));
        // True when at least one row matches.
        boolean has = query.moveToFirst();
        query.close();
        return has;
    }

    //插入一个id
    public void setId(int id) {
        Query query = new Query(db.rawQuery("select * from ids where id=?", new String[]{String.valueOf(id)}));
        // Inserts only when the id is absent, so repeated calls leave one row.
        if (!query.moveToFirst()) {
            ContentValues cv = new ContentValues();
            cv.put("id", id);
            db.insert("ids", null, cv);
        }
        query.close();
    }

    /////////////////////////////////////////////////////搜索表操作//////////////////////////////////////////////////////////////

    //获取搜索关键字
    public ArrayList<String> getKeywords(String tag) {
        ArrayList<String> list = new ArrayList<>();
        // Returns up to 20 names for the tag, most-searched first, or an empty list when none
        // match.
        Query query = new Query(db.rawQuery("select * from item where tag=? order BY count DESC LIMIT 20", new String[]{tag}));
        while (query.moveToNext()) {
            list.add(query.s("name"));
        }
        query.close();
        return list;
    }

    //删除搜索关键字
    public void deleteKeywords(String tag) {
        db.delete("item", "tag=?", new String[]{tag});
    }

    //新增搜索关键字
    public boolean addKeyword(String tag, String keyword) {
        Query query = new Query(db.rawQuery("select * from item where tag=? and name=?", new String[]{tag, keyword}));
        try {
            // For an existing pair the count goes up by one, so a keyword stored with count 2
            // becomes 3. A new pair starts at 1.
            if (query.moveToFirst()) {
                ContentValues cv = new ContentValues();
                cv.put("count", query.i("count") + 1);
                db.update("item", cv, "tag=? and name=?", new String[]{tag, keyword});
            } else {
                ContentValues cv = new ContentValues();
                cv.put("tag", tag);
                cv.put("name", keyword);
                cv.put("count", 1);
                db.insert("item", null, cv);
            }
            query.close();
            return true;
        } catch (Exception e) {
            ProjectApplication.log(e.getMessage());
            query.close();
            return false;
        }
    }

    /////////////////////////////////////////////////////缓存表操作//////////////////////////////////////////////////////////////

    //获取用户参数
    public String getString(String key) {
        Query query = new Query(db.rawQuery("select * from user where key=?", new String[]{key}));
        // Null when the key is missing.
        String value = null;
        if (query.moveToFirst()) value = query.getString("value");
        query.close();
        return value;
    }

    //获取用户参数
    public int getInteger(String key) {
        // A missing key reads as 0, the same as a stored 0.
        int value = 0;
        Query query = new Query(db.rawQuery("select * from user where key=?", new String[]{key}));
        if (query.moveToFirst()) value = query.getInt("value");
        query.close();
        return value;
    }

    //设置用户参数
    public void setString(String key, String value) {
        Query query = new Query(db.rawQuery("select * from user where key=?", new String[]{key}));
        // Updates when the key exists, else inserts. The same value column holds both strings and
        // integers.
        if (query.moveToFirst()) {
            ContentValues cv = new ContentValues();
            cv.put("value", value);
            db.update("user", cv, "key=?", new String[]{key});
        } else {
            ContentValues cv = new ContentValues();
            cv.put("key", key);
            cv.put("value", value);
            db.insert("user", null, cv);
        }
        query.close();
    }

    //设置用户参数
    public void setInteger(String key, int value) {
        // Same update-or-insert as setString, but it stores an int.
        Query query = new Query(db.rawQuery("select * from user where key=?", new String[]{key}));
        if (query.moveToFirst()) {
            ContentValues cv = new ContentValues();
            cv.put("value", value);
            db.update("user", cv, "key=?", new String[]{key});
        } else {
            ContentValues cv = new ContentValues();
            cv.put("key", key);
            cv.put("value", value);
            db.insert("user", null, cv);
        }
        query.close();
    }

    //删除缓存
    public void delete(String key){
        // Removes from the user table only. String.valueOf turns a null key into the text "null".
        db.delete("user", "key=?", new String[]{String.valueOf(key)});
    }

    //获取缓存
    public String readCache(String url) {
        // Cache rows are keyed by the MD5 of the URL, so this must hash the same way writeCache
        // does.
        url = Str.getMd5(url);
        String cache = null;
        Query query = new Query(db.rawQuery("select * from cache where url=?", new String[]{url}));
        if (query.moveToFirst()) {
            cache = query.getString("data");
        }
        query.close();
        // Stored data is Base64 text. It is decoded only when a row exists, otherwise null is
        // returned.
        if (cache != null) cache = Bytes.stringBase64Decode(cache);
        return cache;
    }

    //写入缓存
    public void writeCache(String url, String data) {
        url = Str.getMd5(url);
        // Encoded before storing, and readCache reverses it.
        data = Bytes.stringBase64Encode(data);
        Query query = new Query(db.rawQuery("select * from cache where url=?", new String[]{url}));
        if (query.moveToFirst()) {
            ContentValues cv = new ContentValues();
            cv.put("data", data);
            db.update("cache", cv, "url=?", new String[]{url});
        } else {
            ContentValues cv = new ContentValues();
            cv.put("url", url);
            cv.put("data", data);
            db.insert("cache", null, cv);
        }
        query.close();
    }

}
