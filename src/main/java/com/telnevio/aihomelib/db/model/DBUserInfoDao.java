/*
 * Maps DBUserInfo entities to rows of the DBUSER_INFO table through the hooks greenDAO's
 * AbstractDao calls during insert, load and update. bindValues writes entity fields into statement
 * parameters, and readKey and readEntity read them back from cursor columns. updateKeyAfterInsert
 * writes the row id SQLite assigns back into the entity. One column order ties these together:
 * name, mobilePhone, avatar, mobileArea, gender, age, then the id last, and the Properties
 * ordinals, the CREATE TABLE columns, the bind indices and the cursor offsets all follow it.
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

import com.telnevio.aihomelib.db.entry.DBUserInfo;

// Written by hand in the shape greenDAO 3.3 generates (its Gradle generator does not run under Maven).
/** 
 * DAO for table "DBUSER_INFO".
*/
public class DBUserInfoDao extends AbstractDao<DBUserInfo, Long> {

    /**
     * Same name as the literal used in createTable and dropTable, so a rename has to change all
     * three.
     */
    public static final String TABLENAME = "DBUSER_INFO";

    /**
     * Properties of entity DBUserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's position: it is the cursor offset in
         * readEntity, and one less than the bind index in bindValues.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property MobilePhone = new Property(1, String.class, "mobilePhone", false, "MOBILE_PHONE");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property MobileArea = new Property(3, String.class, "mobileArea", false, "MOBILE_AREA");
        public final static Property Gender = new Property(4, Integer.class, "gender", false, "GENDER");
        public final static Property Age = new Property(5, Integer.class, "age", false, "AGE");
        /**
         * The only property flagged as primary key, and it sits last: ordinal 6, cursor offset +
         * 6, bind index 7.
         */
        public final static Property Id = new Property(6, Long.class, "id", true, "_id");
    }


    public DBUserInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this constructor, passing its own clone of the config.
     */
    public DBUserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // OpenHelper.onCreate passes false, so there the statement fails if the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With INTEGER PRIMARY KEY, _id is the SQLite rowid, and AUTOINCREMENT keeps ids of
        // deleted rows from being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"DBUSER_INFO\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"MOBILE_PHONE\" TEXT," + // 1: mobilePhone
                "\"AVATAR\" TEXT," + // 2: avatar
                "\"MOBILE_AREA\" TEXT," + // 3: mobileArea
                "\"GENDER\" INTEGER," + // 4: gender
                "\"AGE\" INTEGER," + // 5: age
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT  );"); // 6: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent throws; DevOpenHelper passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBUSER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBUserInfo entity) {
        // Clears values left from the previous entity, so a null field here is written as NULL
        // instead of the old value.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            // Bind indices are 1-based, so each is the ordinal plus one: name has ordinal 0 and
            // index 1.
            stmt.bindString(1, name);
        }
 
        String mobilePhone = entity.getMobilePhone();
        if (mobilePhone != null) {
            stmt.bindString(2, mobilePhone);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }
 
        String mobileArea = entity.getMobileArea();
        if (mobileArea != null) {
            stmt.bindString(4, mobileArea);
        }
 
        Integer gender = entity.getGender();
        if (gender != null) {
            // The Integer is unboxed and widened to long, because SQLite stores integers only as
            // 64-bit values.
            stmt.bindLong(5, gender);
        }
 
        Integer age = entity.getAge();
        if (age != null) {
            stmt.bindLong(6, age);
        }
 
        // A null id leaves parameter 7 as NULL, so on insert SQLite picks a new rowid that
        // updateKeyAfterInsert then stores.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(7, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBUserInfo entity) {
        // Wraps the Android statement so both overloads share a single binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id is the seventh column, so with offset 0 this reads column 6; a non-zero offset
        // skips columns that come before this entity's in the row.
        return cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
    }    

    @Override
    public DBUserInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the DBUserInfo constructor order. The isNull checks keep SQL NULL as
        // null, because getInt and getLong would return 0 for it.
        DBUserInfo entity = new DBUserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mobilePhone
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mobileArea
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // gender
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // age
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DBUserInfo entity, int offset) {
        // Refreshes an existing object in place and overwrites every field, so a NULL column
        // clears a value the object held.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMobilePhone(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMobileArea(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGender(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setAge(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DBUserInfo entity, long rowId) {
        // Stores the new row id on the entity, so hasKey becomes true and later updates and
        // deletes address this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DBUserInfo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBUserInfo entity) {
        // True once an id exists, whether set by the caller or by updateKeyAfterInsert after an
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao update existing rows of this table, not only insert and delete them.
        return true;
    }
    
}
