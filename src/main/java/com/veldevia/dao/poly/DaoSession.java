/*
 * Holds one greenDAO session over a single database. It builds a DAO for each of the three tables
 * from per-session copies of their configurations and registers each DAO under its entity class.
 * Objects loaded through these DAOs are cached in identity scopes of the type passed in, and
 * clear() empties all three caches.
 */
package com.veldevia.dao.poly;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig polyVideoGroupTableDaoConfig;
    private final DaoConfig polyVideoTableDaoConfig;
    private final DaoConfig playStatusTableDaoConfig;

    private final PolyVideoGroupTableDao polyVideoGroupTableDao;
    private final PolyVideoTableDao polyVideoTableDao;
    private final PlayStatusTableDao playStatusTableDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold a config for each of the three DAO classes; otherwise get() returns
        // null and the clone call throws. Cloning gives this session its own copy, so the identity
        // scope set up next is not shared through the map.
        polyVideoGroupTableDaoConfig = daoConfigMap.get(PolyVideoGroupTableDao.class).clone();
        polyVideoGroupTableDaoConfig.initIdentityScope(type);

        polyVideoTableDaoConfig = daoConfigMap.get(PolyVideoTableDao.class).clone();
        polyVideoTableDaoConfig.initIdentityScope(type);

        playStatusTableDaoConfig = daoConfigMap.get(PlayStatusTableDao.class).clone();
        playStatusTableDaoConfig.initIdentityScope(type);

        polyVideoGroupTableDao = new PolyVideoGroupTableDao(polyVideoGroupTableDaoConfig, this);
        polyVideoTableDao = new PolyVideoTableDao(polyVideoTableDaoConfig, this);
        playStatusTableDao = new PlayStatusTableDao(playStatusTableDaoConfig, this);

        // Registering each DAO by entity class lets the inherited session methods that take an
        // entity find the DAO for its type.
        registerDao(PolyVideoGroupTable.class, polyVideoGroupTableDao);
        registerDao(PolyVideoTable.class, polyVideoTableDao);
        registerDao(PlayStatusTable.class, playStatusTableDao);
    }
    
    public void clear() {
        // Drops cached entities, so the next reads build fresh objects from the database instead
        // of returning ones held in memory.
        polyVideoGroupTableDaoConfig.clearIdentityScope();
        polyVideoTableDaoConfig.clearIdentityScope();
        playStatusTableDaoConfig.clearIdentityScope();
    }
    
    public PolyVideoGroupTableDao getPolyVideoGroupTableDao() {
        return polyVideoGroupTableDao;
    }

    public PolyVideoTableDao getPolyVideoTableDao() {
        return polyVideoTableDao;
    }

    public PlayStatusTableDao getPlayStatusTableDao() {
        return playStatusTableDao;
    }

}
