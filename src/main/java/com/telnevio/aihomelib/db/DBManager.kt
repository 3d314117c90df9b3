package com.telnevio.aihomelib.db

import android.content.Context

object DBManager {
    @JvmField
    var dbName: String? = null
    var openHelper: MyOpenHelper? = null
    @JvmField
    var dbManager: DBManager = this

    /**
     * The helper is rebuilt only when the name changes. Later calls with the same name keep the
     * first helper and its context.
     */
    fun getInstance(context: Context, name: String): DBManager {

        if (dbName != name) {
            dbName = name
            openHelper =
                MyOpenHelper(context, name)
        }

        return dbManager
    }
}
