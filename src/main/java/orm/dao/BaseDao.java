/*
 * Maps annotated entity fields to SQLite columns by reflection. getDatabase builds an entity's
 * CREATE statement from columns() and sqlType() the first time that table name is asked for.
 * toValues and fromCursor use the same field list to convert an entity to ContentValues and a
 * cursor row back to an entity. Callers should get the database through getDatabase before
 * inserting or querying an entity type, so that its table exists.
 */
package orm.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import e.d.a.b.Column;
import e.d.a.b.PrimaryKey;
import e.d.a.b.Table;

/**
 * 一个 SQLite 库上的实体存取：实体类用 {@code @Table} 标表名，
 * {@code @Column} 标列（列名即字段名），{@code @PrimaryKey} 标主键。表在第一次用到时建立。
 */
public abstract class BaseDao<T> {
    /**
     * Its onCreate and onUpgrade do nothing, so a version change alters no table; tables come only
     * from getDatabase.
     */
    private final SQLiteOpenHelper helper;
    /**
     * Names whose CREATE statement has already run in this instance; read and written only inside
     * the synchronized getDatabase.
     */
    private final Set<String> createdTables = new HashSet<>();

    protected BaseDao(Context context, String databaseName, int version) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), databaseName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static String tableName(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        if (table != null) {
            return table.value();
        }
        return clazz.getSimpleName();
    }

    private static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            if (field.isAnnotationPresent(Column.class) || field.isAnnotationPresent(PrimaryKey.class)) {
                // Lets the later get and set calls reach private fields.
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * int, long, boolean and their wrappers map to INTEGER, float and double and their wrappers to
     * REAL, and types outside these checks, such as String, to TEXT.
     */
    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class || type == short.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    /** 可写的库；实体的表不存在时先建表 */
    public synchronized SQLiteDatabase getDatabase(Class<?> clazz) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = tableName(clazz);
        // add returns true only for a new name, so the CREATE runs once per table per instance; IF
        // NOT EXISTS lets it pass when the database file already has that table.
        if (createdTables.add(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
            boolean first = true;
            for (Field field : columns(clazz)) {
                // A comma goes before every column except the first.
                if (!first) {
                    sql.append(", ");
                }
                first = false;
                sql.append(field.getName()).append(' ').append(sqlType(field.getType()));
                PrimaryKey key = field.getAnnotation(PrimaryKey.class);
                if (key != null) {
                    // For an int field id, insertable=false gives "id INTEGER PRIMARY KEY
                    // AUTOINCREMENT" and insertable=true gives "id INTEGER PRIMARY KEY".
                    sql.append(key.insertable() ? " PRIMARY KEY" : " PRIMARY KEY AUTOINCREMENT");
                }
            }
            sql.append(')');
            db.execSQL(sql.toString());
        }
        return db;
    }

    /** 实体的各列值（不插入自增主键） */
    public ContentValues toValues(T entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(entity.getClass())) {
                PrimaryKey key = field.getAnnotation(PrimaryKey.class);
                // Auto-increment keys are left out so that SQLite assigns them; insertable keys
                // are written like any other column.
                if (key != null && !key.insertable()) {
                    continue;
                }
                Object value = field.get(entity);
                String name = field.getName();
                if (value == null) {
                    // A null field becomes an explicit SQL NULL rather than being left out.
                    values.putNull(name);
                } else if (value instanceof Integer || value instanceof Short) {
                    values.put(name, ((Number) value).intValue());
                } else if (value instanceof Long) {
                    values.put(name, (Long) value);
                } else if (value instanceof Boolean) {
                    // Stored as 1 or 0, which matches fromCursor's non-zero test.
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** 游标当前行转为实体 */
    public T fromCursor(Cursor cursor, Class<T> clazz) {
        try {
            // Needs an accessible no-argument constructor; failures here come back wrapped in
            // IllegalStateException.
            T entity = clazz.newInstance();
            for (Field field : columns(clazz)) {
                int index = cursor.getColumnIndex(field.getName());
                // Columns missing from the cursor or holding NULL leave the field at its
                // constructed value.
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else if (type == short.class) {
                    field.set(entity, cursor.getShort(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(entity, cursor.getInt(index) != 0);
                } else if (type == float.class || type == Float.class) {
                    field.set(entity, cursor.getFloat(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(entity, cursor.getDouble(index));
                } else {
                    field.set(entity, cursor.getString(index));
                }
            }
            return entity;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
