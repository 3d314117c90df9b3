/*
 * Maps DBDownloadCache to the DBDOWNLOAD_CACHE table. The Properties ordinals tie three places
 * together: the column order in createTable, the bind index (ordinal + 1), and the read column
 * (offset + ordinal). These must change together, followed by a MigrationHelper run for existing
 * data. An insert with a null key lets SQLite assign _id, which updateKeyAfterInsert copies back
 * into the entity.
 */
package com.telnevio.aihomelib.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;

import com.telnevio.aihomelib.db.entry.DBDownloadCache;

// Written by hand in the shape greenDAO 3.3 generates (its Gradle generator does not run under Maven).
/** 
 * DAO for table "DBDOWNLOAD_CACHE".
*/
public class DBDownloadCacheDao extends AbstractDao<DBDownloadCache, Long> {

    /**
     * DaoConfig reads this constant and the Properties fields by reflection to build the table
     * name and column list.
     */
    public static final String TABLENAME = "DBDOWNLOAD_CACHE";

    /**
     * Properties of entity DBDownloadCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key; the Java field is _Id and the column is _id.
         */
        public final static Property _Id = new Property(0, Long.class, "_Id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property FilePath = new Property(2, String.class, "filePath", false, "FILE_PATH");
    }


    public DBDownloadCacheDao(DaoConfig config) {
        super(config);
    }
    
    public DBDownloadCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // url and filePath are nullable TEXT; the table has no unique constraint on url, so the
        // same url can appear in more than one row.
        db.execSQL("CREATE TABLE " + constraint + "\"DBDOWNLOAD_CACHE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _Id
                "\"URL\" TEXT," + // 1: url
                "\"FILE_PATH\" TEXT );"); // 2: filePath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBDOWNLOAD_CACHE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBDownloadCache entity) {
        // Removes values left from the previous entity, so a null url or filePath is stored as
        // NULL rather than an old value.
        stmt.clearBindings();
 
        Long _Id = entity.get_Id();
        if (_Id != null) {
            // Index 1 is the _id column; leaving it unbound when _Id is null lets AUTOINCREMENT
            // choose the key.
            stmt.bindLong(1, _Id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBDownloadCache entity) {
        // Wraps the platform statement and delegates, so both overloads bind in the same way.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from column offset + 0, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DBDownloadCache readEntity(Cursor cursor, int offset) {
        // Example: with offset 0, column 1 goes to url and column 2 goes to filePath. A NULL
        // column gives null.
        DBDownloadCache entity = new DBDownloadCache( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // filePath
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DBDownloadCache entity, int offset) {
        // Same mapping as above, written into an existing object instead of a new one.
        entity.set_Id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFilePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DBDownloadCache entity, long rowId) {
        // The insert's row id equals the _id value, so storing it makes later updates and deletes
        // find this row.
        entity.set_Id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DBDownloadCache entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.get_Id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBDownloadCache entity) {
        // false until the entity has been inserted, loaded, or given a key by a caller.
        return entity.get_Id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // With a single Long key, rows can be updated in place.
        return true;
    }
    
}
