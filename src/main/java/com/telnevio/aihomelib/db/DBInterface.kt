/*
 * Provides generic greenDAO access for the local entity classes. fetchModel and fetchModels choose
 * a DAO query builder from the requested class. saveToDB and removeFromDB first look up an
 * existing row by each type's key, then update, insert or delete it. Reads go through
 * readDaoSession and writes through writeDaoSession. A missing read session makes the fetch
 * helpers return null or an empty list, and a missing write session makes the write helpers return
 * at once. Query errors are printed and swallowed, but insert or update errors in saveToDB are not
 * caught.
 */
package com.telnevio.aihomelib.db

import com.telnevio.aihomelib.db.entry.DBApartment
import com.telnevio.aihomelib.db.entry.DBData
import com.telnevio.aihomelib.db.entry.DBDownloadCache
import com.telnevio.aihomelib.db.entry.DBPhysicalDeviceProperties
import com.telnevio.aihomelib.db.entry.DBUserInfo
import com.telnevio.aihomelib.db.entry.DBYsToken
import com.telnevio.aihomelib.db.model.DBApartmentDao
import com.telnevio.aihomelib.db.model.DBDownloadCacheDao
import com.telnevio.aihomelib.db.model.DBPhysicalDevicePropertiesDao
import com.telnevio.aihomelib.db.model.DBYsTokenDao

import org.greenrobot.greendao.query.QueryBuilder
import org.greenrobot.greendao.query.WhereCondition

import unnamed.EntityCopier

/**
 * 表示可查询，可删除内容
 */

fun <T> fetchModel(
    className: Class<T>,
    condition: WhereCondition? = null,
    vararg args: WhereCondition
): T? {
    // Any exception, including unique() finding more than one matching row, is printed and
    // reported as null.
    try {
        val db = readDaoSession ?: return null
        var queryBuilder: QueryBuilder<T>? = null
        // A class with no branch here leaves queryBuilder null, so the ?. calls below return null
        // without querying.
        when (className) {
            DBDownloadCache::class.java -> {
                queryBuilder = db.dbDownloadCacheDao.queryBuilder() as QueryBuilder<T>
            }

            DBPhysicalDeviceProperties::class.java -> {
                queryBuilder = db.dbPhysicalDevicePropertiesDao.queryBuilder() as QueryBuilder<T>
            }

            DBApartment::class.java -> {
                queryBuilder = db.dbApartmentDao.queryBuilder() as QueryBuilder<T>
            }

            DBUserInfo::class.java -> {
                queryBuilder = db.dbUserInfoDao.queryBuilder() as QueryBuilder<T>
            }

            DBYsToken::class.java -> {
                queryBuilder = db.dbYsTokenDao.queryBuilder() as QueryBuilder<T>
            }
        }
        return if (condition == null) {
            queryBuilder?.build()?.unique()
        } else {
            // greenDAO joins condition and args with AND. For example, Url.eq(url) plus
            // FilePath.eq(filePath) matches only rows that have both values.
            queryBuilder?.where(condition, *args)?.build()?.unique()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Uses the same class-to-DAO dispatch as fetchModel but collects every matching row. Failures and
 * unknown classes give an empty list, never null.
 */
fun <T> fetchModels(
    className: Class<T>,
    condition: WhereCondition? = null,
    vararg args: WhereCondition
): ArrayList<T> {
    val list = ArrayList<T>()
    try {
        val db = readDaoSession ?: return list
        var queryBuilder: QueryBuilder<T>? = null
        when (className) {
            DBDownloadCache::class.java -> {
                queryBuilder = db.dbDownloadCacheDao.queryBuilder() as QueryBuilder<T>
            }

            DBPhysicalDeviceProperties::class.java -> {
                queryBuilder = db.dbPhysicalDevicePropertiesDao.queryBuilder() as QueryBuilder<T>
            }

            DBApartment::class.java -> {
                queryBuilder = db.dbApartmentDao.queryBuilder() as QueryBuilder<T>
            }

            DBUserInfo::class.java -> {
                queryBuilder = db.dbUserInfoDao.queryBuilder() as QueryBuilder<T>
            }

            DBYsToken::class.java -> {
                queryBuilder = db.dbYsTokenDao.queryBuilder() as QueryBuilder<T>
            }
        }

        val result = if (condition == null) {
            queryBuilder?.build()?.list()
        } else {
            queryBuilder?.where(condition, *args)?.build()?.list()
        }
        result?.let { list.addAll(it) }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return list
}

/**
 * Clears the whole table for that entity class through the session. Without a write session
 * nothing happens.
 */
inline fun <reified T> removeAllFromDB(className: Class<T>) {
    val db = writeDaoSession ?: return
    db.deleteAll(className)
}

// Saves and removals come from several threads (the network callbacks); one at a time, so that
// two upserts of the same row cannot both insert it.
@Synchronized
fun DBData.removeFromDB() {
    // Deletes the stored row that matches this object's key, not this instance itself. Types with
    // no branch here, such as DBUserInfo or DBYsToken, are left in the table.
    val db = writeDaoSession ?: return
    when (this) {
        is DBDownloadCache -> {
            // A set _Id takes precedence. Otherwise the row must match both url and filePath.
            val model = if (_Id != null) {
                fetchModel(DBDownloadCache::class.java, DBDownloadCacheDao.Properties._Id.eq(_Id))
            } else {
                fetchModel(
                    DBDownloadCache::class.java,
                    DBDownloadCacheDao.Properties.Url.eq(url),
                    DBDownloadCacheDao.Properties.FilePath.eq(filePath)
                )
            }
            model ?: return
            db.dbDownloadCacheDao.delete(model)
        }

        is DBPhysicalDeviceProperties -> {
            val model = fetchModel(
                DBPhysicalDeviceProperties::class.java,
                DBPhysicalDevicePropertiesDao.Properties.ProductId.eq(productId)
            )
            model ?: return
            db.dbPhysicalDevicePropertiesDao.delete(model)
        }

        is DBApartment -> {
            val model = fetchModel(
                DBApartment::class.java,
                DBApartmentDao.Properties.MApartmentId.eq(mApartmentId)
            )
            model ?: return
            db.dbApartmentDao.delete(model)
        }
    }
}

@Synchronized
fun DBData.saveToDB(): Long {
    // Returns the inserted row id, or the existing row's key on update. It returns -1 when there
    // is no write session or the type is not handled.
    val db = writeDaoSession ?: return -1
    when (this) {
        is DBDownloadCache -> {
            val model = if (_Id != null) {
                fetchModel(DBDownloadCache::class.java, DBDownloadCacheDao.Properties._Id.eq(_Id))
            } else {
                fetchModel(
                    DBDownloadCache::class.java,
                    DBDownloadCacheDao.Properties.Url.eq(url),
                    DBDownloadCacheDao.Properties.FilePath.eq(filePath)
                )
            } ?: kotlin.run {
                // When no row matches, this inserts the object and returns the new row id straight
                // from saveToDB.
                return db.dbDownloadCacheDao.insert(this)
            }

            // Updates the fetched row rather than this object, so a match found by url and
            // filePath rewrites the existing row instead of adding a second one.
            EntityCopier.copyFields(this, model)
            db.dbDownloadCacheDao.update(model)
            return model._Id!!
        }

        is DBPhysicalDeviceProperties -> {
            if (productId == null) {
                return -1
            }

            val model = fetchModel(
                DBPhysicalDeviceProperties::class.java,
                DBPhysicalDevicePropertiesDao.Properties.ProductId.eq(productId)
            )
            // A stored row whose productId is empty is not updated; this object is inserted
            // alongside it.
            if (model == null || model.productId.isNullOrEmpty()) {
                return db.dbPhysicalDevicePropertiesDao.insert(this)
            }

            EntityCopier.copyFields(this, model)
            db.dbPhysicalDevicePropertiesDao.update(model)
            // On update, the result is productId parsed as a number, e.g. "1024" gives 1024. The
            // insert branch instead returns the row id.
            return model.productId!!.toLong()
        }

        is DBApartment -> {
            // A null mApartmentId skips the lookup, so every such save inserts a new row.
            val model = if (mApartmentId == null) {
                null
            } else {
                fetchModel(
                    DBApartment::class.java,
                    DBApartmentDao.Properties.MApartmentId.eq(mApartmentId)
                )
            }

            if (model == null) {
                return db.dbApartmentDao.insert(this)
            }

            EntityCopier.copyFields(this, model)
            db.dbApartmentDao.update(model)
            return model.id!!
        }

        is DBUserInfo -> {
            // Keeps at most one user row, because every save empties the table before inserting.
            db.dbUserInfoDao.deleteAll()
            return db.dbUserInfoDao.insert(this)
        }

        is DBYsToken -> {
            val model = fetchModel(
                DBYsToken::class.java,
                DBYsTokenDao.Properties.ApartmentId.eq(apartmentId)
            )
            return if (model == null) {
                db.dbYsTokenDao.insert(this)
            } else {
                EntityCopier.copyFields(this, model)
                db.dbYsTokenDao.update(model)
                model.id!!
            }
        }
    }
    return -1
}
