/*
 * Checks that MigrationHelper.migrate keeps an older DBYS_TOKEN row when greenDAO upgrades the
 * database. The test writes a version-1 table by hand, then opens the same file through a
 * DaoMaster.OpenHelper whose onUpgrade runs migrate and then createAllTables. It reads the row
 * back through the DAO and checks both the carried values and the new column.
 */
package com.telnevio.aihomelib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telnevio.aihomelib.db.entry.DBYsToken;
import com.telnevio.aihomelib.db.model.DBApartmentDao;
import com.telnevio.aihomelib.db.model.DBYsTokenDao;
import com.telnevio.aihomelib.db.model.DaoMaster;
import com.telnevio.aihomelib.db.model.DaoSession;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An upgrade keeps the stored camera token: MyOpenHelper.onUpgrade migrates DBYsToken, then creates missing tables. */
@RunWith(RobolectricTestRunner.class)
public class MigrationHelperTest {

    @Test
    public void upgradeKeepsRowsInTheColumnsBothSchemasHave() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = context.openOrCreateDatabase("nid.db", Context.MODE_PRIVATE, null);
        // The old schema has an extra GONE column and no device serial column, so migrate may copy
        // only the columns both schemas have.
        old.execSQL("CREATE TABLE \"DBYS_TOKEN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "\"APARTMENT_ID\" TEXT, \"TOKEN\" TEXT, \"EXPIRE_TIME\" INTEGER, \"TIME\" INTEGER, \"GONE\" TEXT)");
        old.execSQL("INSERT INTO \"DBYS_TOKEN\" (\"APARTMENT_ID\", \"TOKEN\", \"EXPIRE_TIME\", \"TIME\", \"GONE\") VALUES (?, ?, ?, ?, ?)",
                new Object[]{"ap1", "tok", 2000L, 1000L, "x"});
        // Version 1 makes opening the file through DaoMaster an upgrade, so onUpgrade runs.
        old.setVersion(1);
        old.close();

        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context, "nid.db") {
            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                // migrate runs first so the token row is carried over. createAllTables with true
                // then adds only the tables still missing, such as the apartment table the last
                // assertion counts in.
                MigrationHelper.migrate(db, DBYsTokenDao.class);
                DaoMaster.createAllTables(db, true);
            }
        };
        DaoSession session = new DaoMaster(helper.getWritableDb()).newSession(IdentityScopeType.None);

        DBYsToken token = session.getDBYsTokenDao().queryBuilder()
                .where(DBYsTokenDao.Properties.ApartmentId.eq("ap1")).build().unique();
        assertEquals("tok", token.getToken());
        assertEquals(Long.valueOf(2000L), token.getExpireTime());
        assertEquals(Long.valueOf(1000L), token.getTime());
        // The column new to the schema reads back as null for the migrated row, and the update
        // below shows that it can be written.
        assertNull(token.getDeviceSerial());
        token.setDeviceSerial("{\"cam\":\"code\"}");
        session.getDBYsTokenDao().update(token);
        assertEquals("{\"cam\":\"code\"}", session.getDBYsTokenDao().load(token.getId()).getDeviceSerial());
        // The apartment table exists after the upgrade and is empty: the query succeeds and counts
        // zero rows.
        assertEquals(0, session.getDBApartmentDao().queryBuilder()
                .where(DBApartmentDao.Properties.MApartmentId.eq("ap1")).count());
    }
}
