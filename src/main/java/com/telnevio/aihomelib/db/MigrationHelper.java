/*
 * Migrates each DAO class in turn. DaoConfig supplies the table name and column list. tableExists
 * checks sqlite_master, and columns reads the column names of the temporary copy. The order is
 * fixed: the old rows are copied before the old table is dropped, the new table is created by
 * reflection, and the common columns are copied back. The temporary table is dropped last. This
 * code opens no transaction, so a failure partway leaves earlier DAOs already migrated.
 */
package com.telnevio.aihomelib.db;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Schema migration for greenDAO tables: each DAO's table is copied to a temporary table, dropped,
 * created again in the current schema, and the rows are copied back in the columns that both
 * schemas have. Columns new in the schema stay null; columns gone from it are dropped.
 */
public final class MigrationHelper {

    /**
     * Holds only static methods, so it is never instantiated.
     */
    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            // Names are quoted so they are read as SQLite identifiers; the temporary name adds
            // _TEMP, e.g. "DBAPARTMENT_TEMP".
            String table = "\"" + config.tablename + "\"";
            String temp = "\"" + config.tablename + "_TEMP\"";
            boolean exists = tableExists(db, config.tablename);
            if (exists) {
                // Removes a temporary table left by an interrupted earlier run, so the CREATE ...
                // AS SELECT below does not fail.
                db.execSQL("DROP TABLE IF EXISTS " + temp);
                db.execSQL("CREATE TEMPORARY TABLE " + temp + " AS SELECT * FROM " + table);
                db.execSQL("DROP TABLE " + table);
            }
            try {
                // Each DAO class declares a static createTable(Database, boolean), so reflection
                // can call it without knowing the concrete type. The value false means plain
                // CREATE TABLE, which works because the table was just dropped or never existed.
                daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, false);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No createTable in " + daoClass.getName(), e);
            }
            if (exists) {
                // The list is copied into an ArrayList because the fixed-size list from
                // Arrays.asList cannot remove elements in retainAll.
                List<String> common = new ArrayList<>(Arrays.asList(config.allColumns));
                // Example: old columns _id, URL; new columns _id, URL, FILE_PATH. The common
                // columns are _id and URL, so FILE_PATH stays null in the copied rows.
                common.retainAll(columns(db, temp));
                // With no columns in common, nothing is copied and the new table starts empty.
                if (!common.isEmpty()) {
                    String columns = "\"" + String.join("\",\"", common) + "\"";
                    db.execSQL("INSERT INTO " + table + " (" + columns + ") SELECT " + columns + " FROM " + temp);
                }
                db.execSQL("DROP TABLE " + temp);
            }
        }
    }

    private static boolean tableExists(Database db, String name) {
        try (Cursor cursor = db.rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{name})) {
            // COUNT(*) returns exactly one row; a value above zero means the table is present.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    private static List<String> columns(Database db, String table) {
        // LIMIT 0 returns no rows, but the cursor still reports the column names of the table.
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null)) {
            return Arrays.asList(cursor.getColumnNames());
        }
    }
}
