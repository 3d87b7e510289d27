/*
 * Opens one session onto the user table. It clones the master's UserBeanTableDao config, gives the
 * clone an identity scope of the requested type, builds the DAO on it and registers it under
 * UserBeanTable for the session's generic methods.
 */
package com.veldevia.dao.user;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The DAO of Veldevia_User_db.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userBeanTableDaoConfig;

    private final UserBeanTableDao userBeanTableDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Fails if DaoMaster didn't register UserBeanTableDao, since get would return null;
        // cloning keeps each session's cache separate.
        userBeanTableDaoConfig = daoConfigMap.get(UserBeanTableDao.class).clone();
        userBeanTableDaoConfig.initIdentityScope(type);

        userBeanTableDao = new UserBeanTableDao(userBeanTableDaoConfig, this);

        registerDao(UserBeanTable.class, userBeanTableDao);
    }

    public void clear() {
        // Empties this session's entity cache, so the next load builds new objects.
        userBeanTableDaoConfig.clearIdentityScope();
    }

    public UserBeanTableDao getUserBeanTableDao() {
        return userBeanTableDao;
    }

}
