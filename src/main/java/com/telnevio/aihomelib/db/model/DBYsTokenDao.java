/*
 * Maps DBYsToken entities to the DBYS_TOKEN table for greenDAO's AbstractDao, covering statement
 * binding, cursor reads and writing the key back after insert. The id comes first in the column
 * order here: ordinal 0, cursor offset + 0, bind index 1. After it come apartmentId, token,
 * expireTime, time and deviceSerial. The Properties ordinals, the CREATE TABLE order, bindValues
 * and both readEntity methods must keep this same order.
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

import com.telnevio.aihomelib.db.entry.DBYsToken;

// Written by hand in the shape greenDAO 3.3 generates (its Gradle generator does not run under Maven).
/** 
 * DAO for table "DBYS_TOKEN".
*/
public class DBYsTokenDao extends AbstractDao<DBYsToken, Long> {

    /**
     * Repeated as a literal in createTable and dropTable; keep the three in step.
     */
    public static final String TABLENAME = "DBYS_TOKEN";

    /**
     * Properties of entity DBYsToken.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is ordinal 0, unlike DBUserInfoDao, where it is last.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ApartmentId = new Property(1, String.class, "apartmentId", false, "APARTMENT_ID");
        public final static Property Token = new Property(2, String.class, "token", false, "TOKEN");
        public final static Property ExpireTime = new Property(3, Long.class, "expireTime", false, "EXPIRE_TIME");
        public final static Property Time = new Property(4, Long.class, "time", false, "TIME");
        public final static Property DeviceSerial = new Property(5, String.class, "deviceSerial", false, "DEVICE_SERIAL");
    }


    public DBYsTokenDao(DaoConfig config) {
        super(config);
    }
    
    public DBYsTokenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // OpenHelper.onCreate passes false, so there a table that already exists makes the call
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id becomes the SQLite rowid, and AUTOINCREMENT stops freed ids from being handed out
        // again.
        db.execSQL("CREATE TABLE " + constraint + "\"DBYS_TOKEN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"APARTMENT_ID\" TEXT," + // 1: apartmentId
                "\"TOKEN\" TEXT," + // 2: token
                "\"EXPIRE_TIME\" INTEGER," + // 3: expireTime
                "\"TIME\" INTEGER," + // 4: time
                "\"DEVICE_SERIAL\" TEXT );"); // 5: deviceSerial
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // DevOpenHelper passes true, so upgrading never fails on a table that is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBYS_TOKEN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBYsToken entity) {
        // Clears values bound for the previous entity, so each null field below ends up as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With a null id the parameter stays NULL and SQLite assigns the rowid on insert.
            stmt.bindLong(1, id);
        }
 
        String apartmentId = entity.getApartmentId();
        if (apartmentId != null) {
            stmt.bindString(2, apartmentId);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }
 
        Long expireTime = entity.getExpireTime();
        if (expireTime != null) {
            // expireTime and time are Long fields stored as INTEGER columns; a null keeps the
            // column NULL.
            stmt.bindLong(4, expireTime);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(5, time);
        }
 
        String deviceSerial = entity.getDeviceSerial();
        if (deviceSerial != null) {
            // Bind index 6 is deviceSerial's ordinal 5 plus one.
            stmt.bindString(6, deviceSerial);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBYsToken entity) {
        // Routes Android's SQLiteStatement through the same binding code via a wrapper.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so the read is at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DBYsToken readEntity(Cursor cursor, int offset) {
        // Argument order must match DBYsToken's constructor. The isNull checks turn SQL NULL into
        // null instead of the 0 that getLong returns.
        DBYsToken entity = new DBYsToken( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // apartmentId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // token
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // expireTime
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // deviceSerial
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DBYsToken entity, int offset) {
        // Refreshes the object in place, overwriting every field, including with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setApartmentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExpireTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDeviceSerial(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DBYsToken entity, long rowId) {
        // Copies SQLite's new row id into the entity so that hasKey returns true afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DBYsToken entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBYsToken entity) {
        // True once the id is set, either by the caller or after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls for this table.
        return true;
    }
    
}
