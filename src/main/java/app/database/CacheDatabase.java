/*
 * Runs queries, existence checks, inserts and deletes against tables opened by a BaseDao, and
 * normalises each where string first. Every method gets its SQLiteDatabase from the dao for the
 * entity class, so the dao decides which database file is used. The single shared instance holds
 * no state of its own.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import orm.dao.BaseDao;

/**
 * 缓存库的增删查。条件写法为 SQL 的 where 子句，可带或不带开头的 "where"，参数用 ? 占位。
 */
public class CacheDatabase {
    private static CacheDatabase instance;

    private CacheDatabase() {
    }

    /**
     * The context argument is not kept; the one instance is created lazily under the class lock.
     */
    public static synchronized CacheDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new CacheDatabase();
        }
        return instance;
    }

    /**
     * Trims the string, strips a leading "where " in any letter case, and turns an empty result
     * into null, which means no filter. For example, "  WHERE id = ? " becomes "id = ?", and "   "
     * becomes null.
     */
    private static String whereClause(String where) {
        if (where == null) {
            return null;
        }
        String clause = where.trim();
        if (clause.regionMatches(true, 0, "where ", 0, 6)) {
            clause = clause.substring(6).trim();
        }
        return TextUtils.isEmpty(clause) ? null : clause;
    }

    public <T> List<T> query(BaseDao<T> dao, Class<T> clazz, String table, String where, String[] args) {
        SQLiteDatabase db = dao.getDatabase(clazz);
        List<T> list = new ArrayList<>();
        // All columns are selected, rows are mapped in cursor order, and try-with-resources closes
        // the cursor even if fromCursor throws.
        try (Cursor cursor = db.query(table, null, whereClause(where), args, null, null, null)) {
            while (cursor.moveToNext()) {
                list.add(dao.fromCursor(cursor, clazz));
            }
        }
        return list;
    }

    public <T> boolean exists(BaseDao<T> dao, Class<T> clazz, String table, String where, String[] args) {
        SQLiteDatabase db = dao.getDatabase(clazz);
        // The limit "1" stops after one row, so moveToFirst is true only when at least one row
        // matched.
        try (Cursor cursor = db.query(table, null, whereClause(where), args, null, null, null, "1")) {
            return cursor.moveToFirst();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> long insert(BaseDao<T> dao, T entity) {
        // The table and the database come from the runtime class of the entity, so an instance of
        // a subclass maps to that subclass's table.
        Class<T> clazz = (Class<T>) entity.getClass();
        SQLiteDatabase db = dao.getDatabase(clazz);
        // CONFLICT_REPLACE replaces a row that clashes on a unique key instead of failing; the
        // result is the new row id, or -1 on error.
        return db.insertWithOnConflict(BaseDao.tableName(clazz), null, dao.toValues(entity), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public <T> int delete(BaseDao<T> dao, Class<T> clazz, String where, String[] args) {
        SQLiteDatabase db = dao.getDatabase(clazz);
        // A where that normalises to null deletes every row in the table; the result is the number
        // of rows removed.
        return db.delete(BaseDao.tableName(clazz), whereClause(where), args);
    }
}
