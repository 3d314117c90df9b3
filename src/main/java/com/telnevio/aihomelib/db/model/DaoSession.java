/*
 * Bundles one DAO for each of the five entity types, so they can be used from one object. Each DAO
 * gets its own clone of the master's DaoConfig, with an identity scope of the requested type, so
 * sessions do not share cached entities. registerDao maps each entity class to its DAO, which lets
 * AbstractDaoSession's generic methods find the right DAO from an entity. clear empties all five
 * identity scopes at once.
 */
package com.telnevio.aihomelib.db.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.telnevio.aihomelib.db.entry.DBApartment;
import com.telnevio.aihomelib.db.entry.DBDownloadCache;
import com.telnevio.aihomelib.db.entry.DBPhysicalDeviceProperties;
import com.telnevio.aihomelib.db.entry.DBUserInfo;
import com.telnevio.aihomelib.db.entry.DBYsToken;

// Written by hand in the shape greenDAO 3.3 generates (its Gradle generator does not run under Maven).

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Held as fields so clear can reach each identity scope later.
     */
    private final DaoConfig dBApartmentDaoConfig;
    private final DaoConfig dBDownloadCacheDaoConfig;
    private final DaoConfig dBPhysicalDevicePropertiesDaoConfig;
    private final DaoConfig dBUserInfoDaoConfig;
    private final DaoConfig dBYsTokenDaoConfig;

    private final DBApartmentDao dBApartmentDao;
    private final DBDownloadCacheDao dBDownloadCacheDao;
    private final DBPhysicalDevicePropertiesDao dBPhysicalDevicePropertiesDao;
    private final DBUserInfoDao dBUserInfoDao;
    private final DBYsTokenDao dBYsTokenDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The session keeps this database and passes it on to nothing else here; the DAOs get
        // theirs through their configs.
        super(db);

        // Clones the config so this session's identity scope is its own. The get returns null for
        // a DAO class that DaoMaster did not register.
        dBApartmentDaoConfig = daoConfigMap.get(DBApartmentDao.class).clone();
        // Creates this session's entity cache; the type decides whether one exists and how it is
        // keyed.
        dBApartmentDaoConfig.initIdentityScope(type);

        dBDownloadCacheDaoConfig = daoConfigMap.get(DBDownloadCacheDao.class).clone();
        dBDownloadCacheDaoConfig.initIdentityScope(type);

        dBPhysicalDevicePropertiesDaoConfig = daoConfigMap.get(DBPhysicalDevicePropertiesDao.class).clone();
        dBPhysicalDevicePropertiesDaoConfig.initIdentityScope(type);

        dBUserInfoDaoConfig = daoConfigMap.get(DBUserInfoDao.class).clone();
        dBUserInfoDaoConfig.initIdentityScope(type);

        dBYsTokenDaoConfig = daoConfigMap.get(DBYsTokenDao.class).clone();
        dBYsTokenDaoConfig.initIdentityScope(type);

        // Built only after every config is initialised; passing this attaches the session to the
        // entities these DAOs load.
        dBApartmentDao = new DBApartmentDao(dBApartmentDaoConfig, this);
        dBDownloadCacheDao = new DBDownloadCacheDao(dBDownloadCacheDaoConfig, this);
        dBPhysicalDevicePropertiesDao = new DBPhysicalDevicePropertiesDao(dBPhysicalDevicePropertiesDaoConfig, this);
        dBUserInfoDao = new DBUserInfoDao(dBUserInfoDaoConfig, this);
        dBYsTokenDao = new DBYsTokenDao(dBYsTokenDaoConfig, this);

        // Maps each entity class to its DAO for the inherited generic methods such as
        // insert(entity).
        registerDao(DBApartment.class, dBApartmentDao);
        registerDao(DBDownloadCache.class, dBDownloadCacheDao);
        registerDao(DBPhysicalDeviceProperties.class, dBPhysicalDevicePropertiesDao);
        registerDao(DBUserInfo.class, dBUserInfoDao);
        registerDao(DBYsToken.class, dBYsTokenDao);
    }
    
    /**
     * Entities loaded afterwards come back as new objects; objects already handed out are not
     * changed.
     */
    public void clear() {
        dBApartmentDaoConfig.clearIdentityScope();
        dBDownloadCacheDaoConfig.clearIdentityScope();
        dBPhysicalDevicePropertiesDaoConfig.clearIdentityScope();
        dBUserInfoDaoConfig.clearIdentityScope();
        dBYsTokenDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the one DAO this session built, so every call gets the same instance and cache.
     */
    public DBApartmentDao getDBApartmentDao() {
        return dBApartmentDao;
    }

    public DBDownloadCacheDao getDBDownloadCacheDao() {
        return dBDownloadCacheDao;
    }

    public DBPhysicalDevicePropertiesDao getDBPhysicalDevicePropertiesDao() {
        return dBPhysicalDevicePropertiesDao;
    }

    public DBUserInfoDao getDBUserInfoDao() {
        return dBUserInfoDao;
    }

    public DBYsTokenDao getDBYsTokenDao() {
        return dBYsTokenDao;
    }

}
