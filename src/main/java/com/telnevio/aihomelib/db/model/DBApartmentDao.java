/*
 * Maps DBApartment to the DBAPARTMENT table. Each Properties entry carries an ordinal, and four
 * places depend on it: the column order in createTable, the bind index (ordinal + 1) in
 * bindValues, the cursor column (offset + ordinal) in both readEntity methods, and the constructor
 * argument order in DBApartment. Adding or reordering a column means changing all four in step and
 * running MigrationHelper on existing databases. After an insert, updateKeyAfterInsert writes the
 * new row id back into the entity.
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

import com.telnevio.aihomelib.db.entry.DBApartment;

// Written by hand in the shape greenDAO 3.3 generates (its Gradle generator does not run under Maven).
/** 
 * DAO for table "DBAPARTMENT".
*/
public class DBApartmentDao extends AbstractDao<DBApartment, Long> {

    /**
     * DaoConfig reads this constant and the Properties fields by reflection, which is how
     * MigrationHelper gets the table name and column list.
     */
    public static final String TABLENAME = "DBAPARTMENT";

    /**
     * Properties of entity DBApartment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, whether this is the primary key, and
         * column name. Only Id is the primary key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MApartmentId = new Property(1, String.class, "mApartmentId", false, "M_APARTMENT_ID");
        public final static Property MApartmentInfo = new Property(2, String.class, "mApartmentInfo", false, "M_APARTMENT_INFO");
        public final static Property MZoneList = new Property(3, String.class, "mZoneList", false, "M_ZONE_LIST");
        public final static Property MDeviceList = new Property(4, String.class, "mDeviceList", false, "M_DEVICE_LIST");
        public final static Property MDeviceOftenList = new Property(5, String.class, "mDeviceOftenList", false, "M_DEVICE_OFTEN_LIST");
        public final static Property MSceneList = new Property(6, String.class, "mSceneList", false, "M_SCENE_LIST");
        public final static Property MSceneOftenList = new Property(7, String.class, "mSceneOftenList", false, "M_SCENE_OFTEN_LIST");
        public final static Property MLinkageList = new Property(8, String.class, "mLinkageList", false, "M_LINKAGE_LIST");
        /**
         * Extra has ordinal 9, so it is bound at index 10 and read from column offset + 9.
         */
        public final static Property Extra = new Property(9, String.class, "extra", false, "EXTRA");
    }


    public DBApartmentDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session-aware constructor, for when the DAO is created within a DaoSession.
     */
    public DBApartmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true adds IF NOT EXISTS, making a repeated call harmless. MigrationHelper passes false
        // because it has just dropped the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id is plain nullable TEXT, so each null String field round-trips as
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DBAPARTMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"M_APARTMENT_ID\" TEXT," + // 1: mApartmentId
                "\"M_APARTMENT_INFO\" TEXT," + // 2: mApartmentInfo
                "\"M_ZONE_LIST\" TEXT," + // 3: mZoneList
                "\"M_DEVICE_LIST\" TEXT," + // 4: mDeviceList
                "\"M_DEVICE_OFTEN_LIST\" TEXT," + // 5: mDeviceOftenList
                "\"M_SCENE_LIST\" TEXT," + // 6: mSceneList
                "\"M_SCENE_OFTEN_LIST\" TEXT," + // 7: mSceneOftenList
                "\"M_LINKAGE_LIST\" TEXT," + // 8: mLinkageList
                "\"EXTRA\" TEXT );"); // 9: extra
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBAPARTMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBApartment entity) {
        // Clears values left on a reused statement. A null field then stays unbound, and SQLite
        // treats an unbound parameter as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so ordinal 0 goes to index 1. If id is null, _id is left
            // NULL and AUTOINCREMENT assigns the next row id.
            stmt.bindLong(1, id);
        }
 
        String mApartmentId = entity.getMApartmentId();
        if (mApartmentId != null) {
            stmt.bindString(2, mApartmentId);
        }
 
        String mApartmentInfo = entity.getMApartmentInfo();
        if (mApartmentInfo != null) {
            stmt.bindString(3, mApartmentInfo);
        }
 
        String mZoneList = entity.getMZoneList();
        if (mZoneList != null) {
            stmt.bindString(4, mZoneList);
        }
 
        String mDeviceList = entity.getMDeviceList();
        if (mDeviceList != null) {
            stmt.bindString(5, mDeviceList);
        }
 
        String mDeviceOftenList = entity.getMDeviceOftenList();
        if (mDeviceOftenList != null) {
            stmt.bindString(6, mDeviceOftenList);
        }
 
        String mSceneList = entity.getMSceneList();
        if (mSceneList != null) {
            stmt.bindString(7, mSceneList);
        }
 
        String mSceneOftenList = entity.getMSceneOftenList();
        if (mSceneOftenList != null) {
            stmt.bindString(8, mSceneOftenList);
        }
 
        String mLinkageList = entity.getMLinkageList();
        if (mLinkageList != null) {
            stmt.bindString(9, mLinkageList);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            // Index 10 is the last column; the ten bind indexes 1 to 10 cover ordinals 0 to 9.
            stmt.bindString(10, extra);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBApartment entity) {
        // The SQLiteStatement overload wraps the statement and delegates, so both paths share the
        // one mapping above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0. offset lets this entity's columns start partway along a wider
        // row, as in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DBApartment readEntity(Cursor cursor, int offset) {
        // Example: with offset 0, column 1 is M_APARTMENT_ID and column 9 is EXTRA. A SQL NULL
        // becomes Java null, never an empty string or zero.
        DBApartment entity = new DBApartment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mApartmentId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mApartmentInfo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mZoneList
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mDeviceList
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mDeviceOftenList
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mSceneList
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mSceneOftenList
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mLinkageList
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // extra
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DBApartment entity, int offset) {
        // Refreshes an existing object in place, with the same column-to-field mapping as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMApartmentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMApartmentInfo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMZoneList(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMDeviceList(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMDeviceOftenList(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMSceneList(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMSceneOftenList(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMLinkageList(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExtra(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DBApartment entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, the SQLite rowid returned by an insert equals _id, so
        // it becomes the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DBApartment entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBApartment entity) {
        // An entity has a key only after readEntity or updateKeyAfterInsert has set id, or after a
        // caller set it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities have a single Long primary key, so existing rows can be updated by that key.
        return true;
    }
    
}
