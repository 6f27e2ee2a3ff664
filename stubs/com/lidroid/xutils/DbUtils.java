// Replacement for xUtils 2 (com.lidroid.xutils): stores plain bean objects in SQLite by reflection.
// Table = the class name with '_' for '.', columns = its non-static, non-transient fields of simple
// types; the field "id" (or "_id") is the primary key, auto-increment when it is an int/long and 0.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {

    private final String path;
    private SQLiteDatabase db;
    private final Set<Class<?>> created = new HashSet<Class<?>>();

    private DbUtils(String path) {
        this.path = path;
    }

    public static DbUtils create(Context context, String dbDir, String dbName) {
        return new DbUtils(new File(dbDir, dbName).getAbsolutePath());
    }

    public <T> List<T> findAll(Class<T> type) throws DbException {
        return query(type, "");
    }

    public <T> T findFirst(Class<T> type) throws DbException {
        List<T> list = query(type, " LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    public void saveOrUpdate(Object entity) throws DbException {
        try {
            List<Field> fields = columns(entity.getClass());
            Field id = idField(fields);
            boolean auto = id != null && isInteger(id.getType())
                    && (id.get(entity) == null || ((Number) id.get(entity)).longValue() == 0);
            if (auto) {
                fields.remove(id);
            }
            StringBuilder names = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            for (Field f : fields) {
                names.append(names.length() == 0 ? "" : ",").append(quote(f.getName()));
                marks.append(marks.length() == 0 ? "?" : ",?");
            }
            SQLiteStatement st = open(entity.getClass()).compileStatement("INSERT OR REPLACE INTO "
                    + table(entity.getClass()) + " (" + names + ") VALUES (" + marks + ")");
            for (int i = 0; i < fields.size(); i++) {
                bind(st, i + 1, fields.get(i).get(entity));
            }
            long rowId = st.executeInsert();
            st.close();
            if (auto) {
                if (id.getType() == int.class || id.getType() == Integer.class) {
                    id.set(entity, (int) rowId);
                } else {
                    id.set(entity, rowId);
                }
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void update(Object entity, String... updateColumnNames) throws DbException {
        try {
            List<Field> fields = columns(entity.getClass());
            Field id = idField(fields);
            if (id == null) {
                throw new DbException("no id field in " + entity.getClass().getName());
            }
            List<String> only = Arrays.asList(updateColumnNames);
            List<Field> set = new ArrayList<Field>();
            StringBuilder sql = new StringBuilder("UPDATE " + table(entity.getClass()) + " SET ");
            for (Field f : fields) {
                if (f != id && (only.isEmpty() || only.contains(f.getName()))) {
                    sql.append(set.isEmpty() ? "" : ",").append(quote(f.getName())).append("=?");
                    set.add(f);
                }
            }
            if (set.isEmpty()) {
                return;
            }
            sql.append(" WHERE ").append(quote(id.getName())).append("=?");
            SQLiteStatement st = open(entity.getClass()).compileStatement(sql.toString());
            for (int i = 0; i < set.size(); i++) {
                bind(st, i + 1, set.get(i).get(entity));
            }
            bind(st, set.size() + 1, id.get(entity));
            st.executeUpdateDelete();
            st.close();
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        try {
            open(entityType).execSQL("DELETE FROM " + table(entityType) + " WHERE "
                    + whereBuilder.getClause(), whereBuilder.getArgs());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private <T> List<T> query(Class<T> type, String limit) throws DbException {
        try {
            List<Field> fields = columns(type);
            Cursor c = open(type).rawQuery("SELECT * FROM " + table(type) + limit, null);
            List<T> list = new ArrayList<T>();
            try {
                java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                while (c.moveToNext()) {
                    T entity = constructor.newInstance();
                    for (Field f : fields) {
                        int i = c.getColumnIndex(f.getName());
                        if (i >= 0 && !c.isNull(i)) {
                            f.set(entity, read(c, i, f.getType()));
                        }
                    }
                    list.add(entity);
                }
            } finally {
                c.close();
            }
            return list;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    // Opens the database (again, if it was closed) and creates the table of type if needed.
    private SQLiteDatabase open(Class<?> type) {
        if (db == null || !db.isOpen()) {
            new File(path).getParentFile().mkdirs();
            db = SQLiteDatabase.openOrCreateDatabase(path, null);
            created.clear();
        }
        if (!created.contains(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(type) + " (");
            List<Field> fields = columns(type);
            Field id = idField(fields);
            for (int i = 0; i < fields.size(); i++) {
                Field f = fields.get(i);
                sql.append(i == 0 ? "" : ", ").append(quote(f.getName())).append(' ')
                        .append(sqlType(f.getType()));
                if (f == id) {
                    sql.append(isInteger(f.getType()) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            db.execSQL(sql.append(")").toString());
            created.add(type);
        }
        return db;
    }

    private static String table(Class<?> type) {
        return quote(type.getName().replace('.', '_'));
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic()
                        && sqlType(f.getType()) != null) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static Field idField(List<Field> fields) {
        for (Field f : fields) {
            if (f.getName().equals("id") || f.getName().equals("_id")) {
                return f;
            }
        }
        return null;
    }

    private static boolean isInteger(Class<?> t) {
        return t == int.class || t == long.class || t == Integer.class || t == Long.class;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (isInteger(t) || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        // xUtils stores other field types, such as Date or byte[], through its column converters;
        // here a field of any other type gets no column and is neither saved nor loaded.
        return null;
    }

    private static void bind(SQLiteStatement st, int index, Object value) {
        if (value == null) {
            st.bindNull(index);
        } else if (value instanceof String) {
            st.bindString(index, (String) value);
        } else if (value instanceof Boolean) {
            st.bindLong(index, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Double || value instanceof Float) {
            st.bindDouble(index, ((Number) value).doubleValue());
        } else {
            st.bindLong(index, ((Number) value).longValue());
        }
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) {
            return c.getString(i);
        } else if (t == int.class || t == Integer.class) {
            return c.getInt(i);
        } else if (t == long.class || t == Long.class) {
            return c.getLong(i);
        } else if (t == boolean.class || t == Boolean.class) {
            return c.getInt(i) != 0;
        } else if (t == double.class || t == Double.class) {
            return c.getDouble(i);
        } else if (t == float.class || t == Float.class) {
            return c.getFloat(i);
        } else if (t == short.class || t == Short.class) {
            return c.getShort(i);
        }
        return (byte) c.getInt(i);
    }
}
