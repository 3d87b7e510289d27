/*
 * Gives one session access to READ_HISTORY_TABLE. The constructor copies the master's DaoConfig,
 * attaches an identity scope of the requested type, builds ReadHistoryTableDao on that copy and
 * registers it by entity class for the session's generic methods.
 */
package com.veldevia.dao.read;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The DAO of Veldevia_Read_History_db.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig readHistoryTableDaoConfig;

    private final ReadHistoryTableDao readHistoryTableDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Needs DaoMaster to have registered ReadHistoryTableDao first, or get returns null and
        // clone throws. The clone gives each session its own identity scope, so sessions don't
        // share cached entities.
        readHistoryTableDaoConfig = daoConfigMap.get(ReadHistoryTableDao.class).clone();
        readHistoryTableDaoConfig.initIdentityScope(type);

        readHistoryTableDao = new ReadHistoryTableDao(readHistoryTableDaoConfig, this);

        registerDao(ReadHistoryTable.class, readHistoryTableDao);
    }

    public void clear() {
        // Drops this session's cached entities, so later loads build new objects from the
        // database.
        readHistoryTableDaoConfig.clearIdentityScope();
    }

    public ReadHistoryTableDao getReadHistoryTableDao() {
        return readHistoryTableDao;
    }

}
