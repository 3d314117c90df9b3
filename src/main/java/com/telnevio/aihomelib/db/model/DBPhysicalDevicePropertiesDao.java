/*
 * Maps DBPhysicalDeviceProperties to the DBPHYSICAL_DEVICE_PROPERTIES table. The Properties
 * ordinals fix the column order in createTable, the bind index (ordinal + 1) in bindValues, and
 * the read position (offset + ordinal) in both readEntity methods. All must stay in step. An
 * insert with a null id lets SQLite choose _id, and updateKeyAfterInsert copies that value back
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

import com.telnevio.aihomelib.db.entry.DBPhysicalDeviceProperties;

// Written by hand in the shape greenDAO 3.3 generates (its Gradle generator does not run under Maven).
/** 
 * DAO for table "DBPHYSICAL_DEVICE_PROPERTIES".
*/
public class DBPhysicalDevicePropertiesDao extends AbstractDao<DBPhysicalDeviceProperties, Long> {

    /**
     * DaoConfig reads this name and the Properties fields by reflection; MigrationHelper gets its
     * table name and columns from there.
     */
    public static final String TABLENAME = "DBPHYSICAL_DEVICE_PROPERTIES";

    /**
     * Properties of entity DBPhysicalDeviceProperties.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only ordinal 0 is the primary key; it is stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProductId = new Property(1, String.class, "productId", false, "PRODUCT_ID");
        /**
         * The constant's name repeats its class name; inside Properties, a bare Properties means
         * this field, not the class.
         */
        public final static Property Properties = new Property(2, String.class, "properties", false, "PROPERTIES");
    }


    public DBPhysicalDevicePropertiesDao(DaoConfig config) {
        super(config);
    }
    
    public DBPhysicalDevicePropertiesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PRODUCT_ID has no unique constraint, so the table itself does not enforce one row per
        // product.
        db.execSQL("CREATE TABLE " + constraint + "\"DBPHYSICAL_DEVICE_PROPERTIES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PRODUCT_ID\" TEXT," + // 1: productId
                "\"PROPERTIES\" TEXT );"); // 2: properties
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists false makes dropping a missing table an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBPHYSICAL_DEVICE_PROPERTIES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBPhysicalDeviceProperties entity) {
        // Clears values from any previous use, so a null productId or properties is written as
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // If id is null, index 1 stays unbound and AUTOINCREMENT assigns the next key.
            stmt.bindLong(1, id);
        }
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(2, productId);
        }
 
        String properties = entity.getProperties();
        if (properties != null) {
            // Index 3 is the last column, PROPERTIES, with ordinal 2.
            stmt.bindString(3, properties);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBPhysicalDeviceProperties entity) {
        // Delegates through a wrapper, so both statement types use one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 is where this entity's key starts in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DBPhysicalDeviceProperties readEntity(Cursor cursor, int offset) {
        // Example: with offset 0, column 1 goes to productId and column 2 goes to properties. A
        // NULL column gives null.
        DBPhysicalDeviceProperties entity = new DBPhysicalDeviceProperties( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // productId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // properties
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DBPhysicalDeviceProperties entity, int offset) {
        // Overwrites all three fields of the given object, with the same mapping as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProperties(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DBPhysicalDeviceProperties entity, long rowId) {
        // The SQLite row id equals _id for this INTEGER PRIMARY KEY table, so it becomes the
        // entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DBPhysicalDeviceProperties entity) {
        // A null entity yields null instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBPhysicalDeviceProperties entity) {
        // The id is set by readEntity, by updateKeyAfterInsert, or by a caller before a save.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Rows have a single Long key, so an existing entity can be updated by that key.
        return true;
    }
    
}
