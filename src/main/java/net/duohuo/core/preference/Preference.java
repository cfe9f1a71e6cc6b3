/*
 * Binds a subclass's public instance fields to a SharedPreferences file named after the subclass.
 * The constructor opens the file, load() copies stored values over the field defaults, and
 * commit() writes the fields back through one editor. load() reads only String, int, long and
 * boolean fields. It has to run after the subclass's field initializers, so that keys not yet
 * stored keep their defaults.
 */
package net.duohuo.core.preference;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Settings kept in the public fields of a subclass: they are read from its SharedPreferences file when
 * made, and written back by {@link #commit()}. Field initializers give the defaults.
 */
public abstract class Preference {

    final SharedPreferences preferences;

    public Preference(Context context) {
        // The file name is the runtime class name, so each subclass has its own file, and two
        // instances of one subclass share it.
        preferences = context.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
    }

    /**
     * Reads the stored values; subclasses call it at the end of their constructor, after their
     * field initializers have set the defaults.
     */
    protected void load() {
        try {
            // getFields() returns only public fields, inherited ones included, so non-public
            // fields are never loaded or saved.
            for (Field field : getClass().getFields()) {
                String name = field.getName();
                // A key that is not stored yet is skipped, so the field keeps its initializer
                // default instead of getting null, 0 or false.
                if (Modifier.isStatic(field.getModifiers()) || !preferences.contains(name)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(this, preferences.getString(name, null));
                } else if (type == int.class) {
                    field.setInt(this, preferences.getInt(name, 0));
                } else if (type == long.class) {
                    field.setLong(this, preferences.getLong(name, 0));
                } else if (type == boolean.class) {
                    field.setBoolean(this, preferences.getBoolean(name, false));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void commit() {
        // All puts collect in one editor, so the stored file changes only at the final commit.
        SharedPreferences.Editor editor = preferences.edit();
        try {
            for (Field field : getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Object value = field.get(this);
                String name = field.getName();
                if (value instanceof String) {
                    editor.putString(name, (String) value);
                } else if (value instanceof Integer) {
                    editor.putInt(name, (Integer) value);
                } else if (value instanceof Long) {
                    editor.putLong(name, (Long) value);
                } else if (value instanceof Boolean) {
                    editor.putBoolean(name, (Boolean) value);
                } else if (value == null) {
                    // A null field removes its key, so the next load() leaves the initializer
                    // default in place.
                    editor.remove(name);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // commit() writes synchronously, blocking the caller until the file is written.
        editor.commit();
    }
}
