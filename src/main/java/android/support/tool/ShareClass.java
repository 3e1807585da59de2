/*
 * Maps each public field of a subclass to a Share entry of the same name via reflection. The
 * constructor loads values at once; saveToLocal writes every field back, setValue updates a field
 * and its entry together, and clear empties the Share and reloads. ini is protected, so getFields
 * never includes it.
 */
package android.support.tool;

import java.lang.reflect.Field;

/**
 * 通过反射把公共字段与 Share 同步
 *
 */
public class ShareClass {
    protected Share ini;

    public ShareClass(Share ini) {
        this.ini = ini;
        // This runs inside the superclass constructor, before a subclass's field initializers. A
        // public field with an initializer gets that value afterwards, in place of the loaded one.
        loadFromLocal();
    }

    protected void loadFromLocal() {
        Field[] fields = this.getClass().getFields();
        for (Field i : fields) {
            try {
                // Only int, String, boolean, double, long and float fields are loaded; fields of
                // other types keep their value.
                if (i.getType() == int.class) {
                    i.set(this, ini.i(i.getName()));
                } else if (i.getType() == String.class) {
                    i.set(this, ini.s(i.getName()));
                } else if (i.getType() == boolean.class) {
                    i.set(this, ini.b(i.getName()));
                } else if (i.getType() == double.class) {
                    i.set(this, ini.d(i.getName()));
                } else if (i.getType() == long.class) {
                    i.set(this, ini.l(i.getName()));
                } else if (i.getType() == float.class) {
                    i.set(this, ini.f(i.getName()));
                }
            } catch (IllegalAccessException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    protected void saveToLocal() {
        Field[] fields = this.getClass().getFields();
        for (Field i : fields) {
            try {
                // Every public field is written, whatever its type.
                ini.put(i.getName(), i.get(this));
            } catch (IllegalAccessException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    protected void setValue(String name, Object value) {
        try {
            // The field is set first; if the name is unknown or the value type does not match, the
            // exception also skips the Share write.
            this.getClass().getField(name).set(this, value);
            ini.put(name, value);
        } catch (IllegalAccessException | IllegalArgumentException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    protected Object getValue(String name) {
        try {
            // An unknown name gives null.
            return this.getClass().getField(name).get(this);
        } catch (IllegalAccessException | IllegalArgumentException | NoSuchFieldException e) {
            e.printStackTrace();
            return null;
        }
    }

    protected void clear() {
        ini.clear();
        loadFromLocal();
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        Field[] fields = this.getClass().getFields();
        for (Field i : fields) {
            String data;
            try {
                data = i.getName() + " = " + i.get(this);
            } catch (IllegalAccessException e) {
                data = i.getName() + " > " + i.getType().getName() + " : " + e.getMessage();
            }
            stringBuilder.append("\n").append(data);
        }
        return stringBuilder.toString();
    }
}
