/*
 * Opens the greenDAO database file named by the nid string kept in shared preferences. It hands
 * out one cached read session and one cached write session on that file. setDBRWEnable must be
 * called first to supply a context. Until then, while disabled, or when no nid is stored, both
 * session getters return null. Sessions are created on first use and kept until
 * setDBRWEnable(context, false) clears them.
 */
package com.telnevio.aihomelib.db

import android.content.Context
import com.telnevio.aihomelib.constant.Constants
import com.telnevio.aihomelib.db.model.DaoMaster
import com.telnevio.aihomelib.db.model.DaoSession
import com.telnevio.aihomelib.thirdService.aliLog.Logger
import com.telnevio.aihomelib.utils.SharePreferenceUtils
import org.greenrobot.greendao.identityscope.IdentityScopeType

object DBManager {
    @JvmField
    var dbName: String? = null
    var openHelper: MyOpenHelper? = null
    @JvmField
    var dbManager: DBManager = this

    fun getInstance(context: Context, name: String): DBManager {

        // Switching to another name closes the previous helper before opening a new one; the same
        // name reuses the current helper.
        if (dbName != name) {
            openHelper?.close()
            dbName = name
            openHelper =
                MyOpenHelper(context, name)
        }

        return dbManager
    }
}

private val LOG_TAG = "DBManager"

private var dbContext: Context? = null

var isRWEnable: Boolean = true

private var readSession: DaoSession? = null

private var writeSession: DaoSession? = null

val readDaoSession: DaoSession?
    get() {
    if (isRWEnable) {
        Logger.logDebug(LOG_TAG, "Get Read Session --> $readSession")
        // Built once and then reused. A later change to the stored nid does not reach this session
        // until the session is cleared.
        if (readSession == null) {
            val nid: String? =
                SharePreferenceUtils.preferences?.getString(Constants.keyNid, null)
            if (nid != null && nid.isNotEmpty()) {
                dbContext?.let {
                    Logger.logDebug(LOG_TAG, "New Read Session --> $nid")
                    // IdentityScopeType.None turns off greenDAO's entity cache, so each query
                    // returns fresh objects.
                    readSession = DaoMaster(DBManager.getInstance(it, nid)?.openHelper?.readableDatabase).newSession(
                        IdentityScopeType.None
                    )
                }
            }
        }
        return readSession
    }
    return null
}

val writeDaoSession: DaoSession?
    get() {
    if (isRWEnable) {
        if (writeSession == null) {
            val nid: String? =
                SharePreferenceUtils.preferences?.getString(Constants.keyNid, null)
            if (nid != null && nid.isNotEmpty()) {
                dbContext?.let {
                    val session = DaoMaster(DBManager.getInstance(it, nid)?.openHelper?.writableDatabase).newSession(
                        IdentityScopeType.None
                    )
                    Logger.logDebug(LOG_TAG, "New Write Session --> $nid")
                    writeSession = session
                }
            }
        }
        return writeSession
    }
    return null
}

fun setDBRWEnable(context: Context, isEnabled: Boolean) {
    dbContext = context
    isRWEnable = isEnabled
    // Only disabling drops the cached sessions. Enabling just stores the context so the sessions
    // can be created later.
    if (!isEnabled) {
        readSession = null
        writeSession = null
    }
}
