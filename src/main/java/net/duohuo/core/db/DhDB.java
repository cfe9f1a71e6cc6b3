/*
 * Stores bean classes in SQLite tables in the private database dh.db, using reflection. The first
 * time any method sees a class, it creates that class's table: an autoincrement id plus one column
 * per public non-static field other than id. save inserts a row and writes the new id back into
 * the bean; update and delete find the row by that id; queryList builds new beans from the rows.
 * Every value is written as text, with booleans as 1 or 0, and read back by the field's Java type.
 */
package net.duohuo.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * SQLite store of beans: one table per bean class, one column per public field, the field {@code id}
 * (long) as the row's key. Where clauses are SQL with {@code ?} parameters.
 */
public class DhDB {

    final SQLiteDatabase db;

    /**
     * Classes whose create statement has already run on this instance, so table() issues it at
     * most once per class.
     */
    final Set<Class<?>> tables = new HashSet<>();

    public DhDB(Context context) {
        db = context.openOrCreateDatabase("dh.db", Context.MODE_PRIVATE, null);
    }

    public <T> List<T> queryList(Class<T> type, String where, Object... args) {
        table(type);
        List<T> list = new ArrayList<>();
        // The args become strings for rawQuery's selection args, e.g. queryList(Note.class, "age >
        // ?", 3) binds "3".
        String[] params = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            params[i] = String.valueOf(args[i]);
        }
        // The table is the class's simple name, and a null where reads every row.
        try (Cursor cursor = db.rawQuery("select * from " + type.getSimpleName() + (where == null ? "" : " where " + where), params)) {
            while (cursor.moveToNext()) {
                // The class needs a public no-argument constructor, and its public id field must
                // be a long; otherwise the reflective error is rethrown as IllegalStateException.
                T bean = type.newInstance();
                type.getField("id").setLong(bean, cursor.getLong(cursor.getColumnIndex("id")));
                for (Field field : fields(type)) {
                    int column = cursor.getColumnIndex(field.getName());
                    // A field with no column or with a null value keeps whatever the constructor
                    // gave it.
                    if (column < 0 || cursor.isNull(column)) {
                        continue;
                    }
                    Class<?> fieldType = field.getType();
                    if (fieldType == String.class) {
                        field.set(bean, cursor.getString(column));
                    } else if (fieldType == int.class) {
                        field.setInt(bean, cursor.getInt(column));
                    } else if (fieldType == long.class) {
                        field.setLong(bean, cursor.getLong(column));
                    } else if (fieldType == double.class) {
                        field.setDouble(bean, cursor.getDouble(column));
                    } else if (fieldType == boolean.class) {
                        // Booleans were stored as 1 or 0 by values(), so any nonzero integer reads
                        // as true.
                        field.setBoolean(bean, cursor.getInt(column) != 0);
                    }
                }
                list.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /**
     * Runs the full query and keeps the first row in cursor order, or null when there are none.
     */
    public <T> T queryFrist(Class<T> type, String where, Object... args) {
        List<T> list = queryList(type, where, args);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Inserts the bean and sets its id.
     */
    public void save(Object bean) {
        table(bean.getClass());
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails, and that value
        // becomes the bean's id.
        long id = db.insert(bean.getClass().getSimpleName(), null, values(bean));
        try {
            bean.getClass().getField("id").setLong(bean, id);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes the bean's fields to the row of its id.
     */
    public void update(Object bean) {
        table(bean.getClass());
        try {
            // Matches the row whose id equals the bean's id field.
            db.update(bean.getClass().getSimpleName(), values(bean), "id = ?",
                    new String[]{String.valueOf(bean.getClass().getField("id").getLong(bean))});
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void delete(Object bean) {
        table(bean.getClass());
        try {
            db.delete(bean.getClass().getSimpleName(), "id = ?", new String[]{String.valueOf(bean.getClass().getField("id").getLong(bean))});
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private ContentValues values(Object bean) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(bean.getClass())) {
                Object value = field.get(bean);
                // Booleans are turned into 1 or 0 before toString, because "true" would not be
                // read back by getInt.
                if (value instanceof Boolean) {
                    value = ((Boolean) value) ? 1 : 0;
                }
                // Every value goes in as a string; SQLite's column affinity turns numeric text in
                // integer and real columns back into numbers.
                values.put(field.getName(), value == null ? null : value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /**
     * getFields includes inherited public fields; static fields and id are skipped, because id
     * gets its own key column.
     */
    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.getName().equals("id")) {
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Synchronized, so that threads sharing this instance use the tables set one at a time.
     */
    private synchronized void table(Class<?> type) {
        if (tables.add(type)) {
            StringBuilder sql = new StringBuilder("create table if not exists ").append(type.getSimpleName())
                    .append(" (id integer primary key autoincrement");
            for (Field field : fields(type)) {
                Class<?> fieldType = field.getType();
                // String maps to text, double and float to real, and every other type, boolean
                // included, to integer.
                String column = fieldType == String.class ? "text" : fieldType == double.class || fieldType == float.class ? "real" : "integer";
                sql.append(", ").append(field.getName()).append(' ').append(column);
            }
            db.execSQL(sql.append(')').toString());
        }
    }
}
