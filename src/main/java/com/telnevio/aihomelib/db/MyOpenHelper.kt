/*
 * Handles a greenDAO schema upgrade. It migrates the DBYsTokenDao table through MigrationHelper,
 * then creates any tables that are still missing, logging each stage.
 */
package com.telnevio.aihomelib.db

import android.content.Context
import com.telnevio.aihomelib.db.model.DBYsTokenDao
import com.telnevio.aihomelib.db.model.DaoMaster
import com.telnevio.aihomelib.thirdService.aliLog.Logger
import org.greenrobot.greendao.database.Database

class MyOpenHelper(context: Context, name: String) : DaoMaster.OpenHelper(context, name) {

    override fun onUpgrade(db: Database?, oldVersion: Int, newVersion: Int) {
        Logger.logDebug("GreenDAO", "Upgrading schema from version $oldVersion to $newVersion")
        // db is forced non-null, so a null database throws here. The token table is migrated
        // before createAllTables runs, and passing true only adds tables that do not yet exist.
        MigrationHelper.migrate(db!!, DBYsTokenDao::class.java)
        Logger.logDebug("GreenDAO", "Insert All Table if not exist!!")
        DaoMaster.createAllTables(db, true)
        Logger.logDebug("GreenDAO", "Insert All Table if not exist Success!!")
    }
}
