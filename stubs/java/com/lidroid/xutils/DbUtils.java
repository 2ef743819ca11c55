/*
 * Unlike xUtils, only fields of the primitive types int, long, boolean and double, or of String,
 * become columns. xUtils also maps types such as float, short, Date, byte[] and the boxed Integer
 * or Long. Here only an int field named id is the key, while xUtils also accepts an _id field or
 * an @Id annotation.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for xUtils' DbUtils (com.lidroid.xutils.DbUtils, xUtils 2.x): the app's local database
 * (MyApplication.dbUtils), on real SQLite through android.database.sqlite. One table per bean
 * class, created on first use, named after the class; one column per non-static field of type int,
 * long, boolean, double or String. An int field {@code id} is the autoincrement key: 0 inserts a
 * new row (and the bean receives its new id), any other value updates that row (or inserts it
 * under that id when it is missing).
 */
public class DbUtils {
    private static final String DB_NAME = "xUtils.db";

    private final SQLiteDatabase db;
    private final Set<Class<?>> createdTables = new HashSet<Class<?>>();

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    /** Opens (creating it if needed) the app's database file "xUtils.db". */
    public static DbUtils create(Context context) {
        return new DbUtils(context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
    }

    /** The first row the selector matches, or null when none does. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T findFirst(Selector selector) throws DbException {
        List<Object> rows = query(selector, 1);
        return rows.isEmpty() ? null : (T) rows.get(0);
    }

    /** Every row the selector matches (an empty list when none does). */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        return (List<T>) query(selector, -1);
    }

    public synchronized void saveOrUpdate(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        try {
            ensureTable(type);
            String table = tableName(type);
            ContentValues values = new ContentValues();
            Field idField = null;
            for (Field f : columns(type)) {
                if (isIdField(f)) {
                    idField = f;
                } else {
                    putValue(values, f, f.get(entity));
                }
            }
            if (idField != null && idField.getInt(entity) != 0) {
                String id = String.valueOf(idField.getInt(entity));
                if (db.update(Selector.quote(table), values, "\"id\" = ?", new String[]{id}) > 0) {
                    return;
                }
                values.put("id", idField.getInt(entity));
                db.insertOrThrow(Selector.quote(table), null, values);
                return;
            }
            long rowId = db.insertOrThrow(Selector.quote(table), null, values);
            if (idField != null) {
                idField.setInt(entity, (int) rowId);
            }
        } catch (RuntimeException | IllegalAccessException e) {
            throw new DbException("saveOrUpdate failed for " + type.getName(), e);
        }
    }

    private List<Object> query(Selector selector, int limit) throws DbException {
        Class<?> type = selector.getEntityType();
        List<Object> result = new ArrayList<Object>();
        try {
            ensureTable(type);
            List<String> args = new ArrayList<String>();
            String sql = selector.toSql(tableName(type), limit, args);
            List<Field> fields = columns(type);
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Cursor cursor = db.rawQuery(sql, args.toArray(new String[0]));
            try {
                while (cursor.moveToNext()) {
                    Object bean = constructor.newInstance();
                    for (Field f : fields) {
                        readValue(cursor, f, bean);
                    }
                    result.add(bean);
                }
            } finally {
                cursor.close();
            }
            return result;
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new DbException("query failed for " + type.getName(), e);
        }
    }

    private void ensureTable(Class<?> type) {
        if (createdTables.contains(type)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(Selector.quote(tableName(type))).append(" (");
        boolean first = true;
        for (Field f : columns(type)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append(Selector.quote(f.getName())).append(' ');
            sql.append(isIdField(f) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(f.getType()));
        }
        sql.append(')');
        db.execSQL(sql.toString());
        createdTables.add(type);
    }

    private static String tableName(Class<?> type) {
        // No @Table annotation is read here, whereas xUtils takes the table name from that
        // annotation when a class has one.
        return type.getName().replace('.', '_').replace('$', '_');
    }

    private static boolean isIdField(Field f) {
        return f.getName().equals("id") && f.getType() == int.class;
    }

    /** The stored fields: non-static, non-transient fields of a column type, superclasses included. */
    private static List<Field> columns(Class<?> type) {
        // xUtils' own @Transient annotation is not checked; only the Java transient modifier keeps
        // a field out. A boxed field such as Integer gets no column because sqlType returns null
        // for it.
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == long.class || t == boolean.class) {
            return "INTEGER";
        }
        if (t == double.class) {
            return "REAL";
        }
        if (t == String.class) {
            return "TEXT";
        }
        return null;
    }

    private static void putValue(ContentValues values, Field f, Object v) {
        String name = f.getName();
        Class<?> t = f.getType();
        if (t == int.class) {
            values.put(name, (Integer) v);
        } else if (t == long.class) {
            values.put(name, (Long) v);
        } else if (t == boolean.class) {
            values.put(name, ((Boolean) v) ? 1 : 0);
        } else if (t == double.class) {
            values.put(name, (Double) v);
        } else {
            values.put(name, (String) v);
        }
    }

    private static void readValue(Cursor cursor, Field f, Object bean) throws IllegalAccessException {
        int i = cursor.getColumnIndex(f.getName());
        Class<?> t = f.getType();
        if (i < 0) {
            return;
        }
        if (cursor.isNull(i)) {
            if (t == String.class) {
                f.set(bean, null);
            }
            return;
        }
        if (t == int.class) {
            f.setInt(bean, cursor.getInt(i));
        } else if (t == long.class) {
            f.setLong(bean, cursor.getLong(i));
        } else if (t == boolean.class) {
            f.setBoolean(bean, cursor.getInt(i) != 0);
        } else if (t == double.class) {
            f.setDouble(bean, cursor.getDouble(i));
        } else {
            f.set(bean, cursor.getString(i));
        }
    }
}
