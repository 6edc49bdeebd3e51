/*
 * Gives each session its own EventInfoDao, built from a copy of the master's shared config so that
 * entity caches stay per session. The DAO is also registered under the EventInfo entity class.
 */
package com.cs.bd.prinerel.data.db.dao;

import com.cs.bd.prinerel.data.db.entities.EventInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;

import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig eventInfoDaoConfig;
    private final EventInfoDao eventInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up next private to this session rather than written
        // into the master's shared map.
        eventInfoDaoConfig = daoConfigMap.get(EventInfoDao.class).clone();
        eventInfoDaoConfig.initIdentityScope(type);

        eventInfoDao = new EventInfoDao(eventInfoDaoConfig, this);

        registerDao(EventInfo.class, eventInfoDao);
    }

	public void clear() {
        // Empties only the cache of loaded entities; rows in the database stay as they are.
        eventInfoDaoConfig.clearIdentityScope();
    }

    public EventInfoDao getEventInfoDao() {
        return eventInfoDao;
    }

}
