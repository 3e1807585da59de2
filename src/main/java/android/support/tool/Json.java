/*
 * A JSONObject subclass whose reads never throw: every getter goes through the opt methods and
 * returns a default such as 0, false, an empty string or null when a key is missing or has the
 * wrong type. Writes catch JSONException, print it and return this, so calls can be chained. The
 * static loaders turn text, arrays and lists into Json objects or typed lists, and they turn parse
 * failures into null. Nested objects are rebuilt from their text by load. A child obtained through
 * the getters is therefore a separate object from the one stored here.
 */
package android.support.tool;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 有关JSON的操作   <br/>
 * 取值方法在键不存在时返回默认值，不抛出异常
 */
public class Json extends JSONObject {
    /**
     * Malformed text is printed and gives null, so callers must check the result before use.
     */
    public static Json load(String json) {
        try {
            return new Json(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The argument is serialised and parsed again, so the result is a separate object. A null
     * argument throws inside the try and also yields null.
     */
    public static Json load(JSONObject json) {
        try {
            return load(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same contract as load(String) but for arrays: malformed text gives null.
     */
    public static JSONArray loadArray(String json) {
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Elements are added in list order. If the list is null, the exception is printed and an empty
     * array comes back, not null.
     */
    public static JSONArray loadArray(ArrayList<Json> jsonList) {
        JSONArray array = new JSONArray();
        try {
            for (Json json : jsonList) {
                array.put(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Each element goes through optJSONObject and load, so an element that is not an object
     * becomes a null entry and is not dropped; indexes stay aligned, e.g. [{"a":1}, 5] gives a
     * list of two whose second entry is null. A null array gives null overall.
     */
    public static ArrayList<Json> loadList(JSONArray array) {
        try {
            ArrayList<Json> result = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                result.add(load(array.optJSONObject(i)));
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null string returns null at once without printing anything. Malformed text also returns
     * null.
     */
    public static ArrayList<Json> loadList(String json) {
        if (json != null) try {
            return loadList(new JSONArray(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * optString turns each element into its text form, e.g. [1, true] gives "1" and "true". A null
     * array gives null.
     */
    public static ArrayList<String> loadStringList(JSONArray array) {
        try {
            ArrayList<String> result = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                result.add(array.optString(i));
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * An element that cannot be read as a number becomes 0, so [1, "x"] gives [1, 0]. A null array
     * gives null.
     */
    public static ArrayList<Integer> loadIntegerList(JSONArray array) {
        try {
            ArrayList<Integer> result = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                result.add(array.optInt(i));
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Malformed text gives null here and in the integer variant below.
     */
    public static ArrayList<String> loadStringList(String json) {
        try {
            return loadStringList(new JSONArray(json));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ArrayList<Integer> loadIntegerList(String json) {
        try {
            return loadIntegerList(new JSONArray(json));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Json() {
        super();
    }

    public Json(String json) throws JSONException {
        super(json);
    }

    public Json(JSONObject json, String[] names) throws JSONException {
        super(json, names);
    }

    public Json(JSONTokener tokener) throws JSONException {
        super(tokener);
    }

    public Json(Map copyFrom) {
        super(copyFrom);
    }

    public int length() {
        return super.length();
    }

    /**
     * If a put fails, the exception is printed and the object is left unchanged. Every put
     * overload returns this so calls can be chained.
     */
    public Json put(String key, boolean value) {
        try {
            super.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * JSONObject rejects NaN and infinite doubles; such a put is printed and skipped.
     */
    public Json put(String key, double value) {
        try {
            super.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public Json put(String key, int value) {
        try {
            super.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public Json put(String key, long value) {
        try {
            super.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * In org.json a null value removes the key instead of storing a null.
     */
    public Json put(String key, Object value) {
        try {
            super.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * The list is copied into a new JSONArray and stored through put(String, Object). This
     * overload has no try, so the list must not be null.
     */
    public Json put(String key, ArrayList<Json> list) {
        JSONArray array = new JSONArray();
        for (Json i : list) {
            array.put(i);
        }
        put(key, array);
        return this;
    }

    /**
     * Nothing is stored when the key or the value is null.
     */
    public Json putOpt(String key, Object value) {
        try {
            super.putOpt(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * If the key already holds a value, accumulate turns it into an array and appends: a=1
     * followed by accumulate("a", 2) gives a=[1,2].
     */
    public Json accumulate(String key, Object value) {
        try {
            super.accumulate(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public Object remove(String key) {
        return super.remove(key);
    }

    /**
     * Same as remove but returns this for chaining; a missing key changes nothing.
     */
    public Json delete(String key) {
        remove(key);
        return this;
    }

    public boolean isNull(String key) {
        return super.isNull(key);
    }

    /**
     * True for a missing key, a JSON null, or a value whose text form is empty. A number or a
     * nested object is never empty here.
     */
    public boolean isEmpty(String key) {
        if (isNull(key)) return true;
        return getString(key).equals("");
    }
    /**
     * For any value that is not an array, optJSONArray gives null and the exception from length()
     * is caught, so {"a":5} counts as an empty list.
     */
    public boolean isEmptyList(String key) {
        if (isEmpty(key)) return true;
        try {
            return optJSONArray(key).length() == 0;
        }catch (Exception e) {
            return true;
        }
    }

    public boolean has(String key) {
        return super.has(key);
    }

    /**
     * Uses opt, so a missing key gives null instead of throwing. Each typed getter below likewise
     * returns a default.
     */
    public Object get(String key) {
        return super.opt(key);
    }

    public boolean getBoolean(String key) {
        return super.optBoolean(key);
    }

    public boolean b(String key) {
        return getBoolean(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return super.optBoolean(key, defaultValue);
    }

    public boolean b(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    /**
     * The default is 0, not the NaN that optDouble would give, so a missing key looks the same as
     * a stored 0.
     */
    public double getDouble(String key) {
        return super.optDouble(key, 0);
    }

    public double d(String key) {
        return getDouble(key);
    }

    public double getDouble(String key, double defaultValue) {
        return super.optDouble(key, defaultValue);
    }

    public double d(String key, double defaultValue) {
        return getDouble(key, defaultValue);
    }

    /**
     * The float getters narrow the double result and share its default of 0.
     */
    public float getFloat(String key) {
        return (float) getDouble(key);
    }

    public float f(String key) {
        return getFloat(key);
    }

    public float getFloat(String key, float defaultValue) {
        return (float) getDouble(key, defaultValue);
    }

    public float f(String key, float defaultValue) {
        return getFloat(key, defaultValue);
    }

    public int getInt(String key) {
        return super.optInt(key);
    }

    public int i(String key) {
        return getInt(key);
    }

    public int getInt(String key, int defaultValue) {
        return super.optInt(key, defaultValue);
    }

    public int i(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public long getLong(String key) {
        return super.optLong(key);
    }

    public long l(String key) {
        return getLong(key);
    }

    public long getLong(String key, long defaultValue) {
        return super.optLong(key, defaultValue);
    }

    public long l(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    /**
     * A missing key gives an empty string, never null.
     */
    public String getString(String key) {
        return super.optString(key);
    }

    public String s(String key) {
        return getString(key);
    }

    public String getString(String key, String defaultValue) {
        return super.optString(key, defaultValue);
    }

    public String s(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    /**
     * When the key is missing or is not an array, the loader receives null and this returns null,
     * not an empty list. The string and integer list getters below behave the same way.
     */
    public ArrayList<Json> getJsonList(String key) {
        return loadList(super.optJSONArray(key));
    }

    public ArrayList<String> getStringList(String key) {
        return loadStringList(super.optJSONArray(key));
    }

    public ArrayList<Integer> getIntegerList(String key) {
        return loadIntegerList(super.optJSONArray(key));
    }

    /**
     * The child is rebuilt from its text by load, so changes to the returned Json are not written
     * back into this object; store them again with put. A missing key gives null.
     */
    public Json optJSONObject(String key) {
        try {
            return load(super.optJSONObject(key));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Never throws; returns null when the key is missing or is not an array.
     */
    public JSONArray getJSONArray(String key) {
        return super.optJSONArray(key);
    }

    /**
     * getJSONObject, getJson and j all end in optJSONObject and share its copy and null behaviour.
     */
    public Json getJSONObject(String key) {
        return optJSONObject(key);
    }

    public Json getJson(String key) {
        return getJSONObject(key);
    }

    public Json j(String key) {
        return getJson(key);
    }

    /**
     * Keys are listed in whatever order keys() yields. The list is a snapshot, so later puts do
     * not change it.
     */
    public ArrayList<String> keyList() {
        ArrayList<String> result = new ArrayList<>();
        Iterator it = keys();
        while (it.hasNext()) {
            result.add(it.next().toString());
        }
        return result;
    }

    /**
     * Copies every key of json into this object, replacing values that have the same name.
     */
    public Json put(Json json) {
        for (String i : json.keyList()) {
            put(i, json.get(i));
        }
        return this;
    }

    /**
     * Only listed keys that json has are copied; listed keys it lacks leave this object untouched.
     * E.g. this {a:1}, json {b:2} and keys a,b give {a:1,b:2}.
     */
    public Json put(Json json, String... keys) {
        for (String i : keys) {
            if (json.has(i)) {
                this.put(i,json.get(i));
            }
        }
        return this;
    }
}
