/*
 * Builds and holds one DAO for each of the six tables, all over the database handed in by
 * DaoMaster.newSession. The constructor clones each shared DaoConfig, gives the clone an identity
 * scope of the requested type, wraps it in its DAO, and registers that DAO under its entity class.
 * Entity caches therefore live per session, and clear empties them without touching rows.
 */
package com.veldevia.dao.category;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * One DAO per table of Veldevia_Main_db, all over the same database.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each one owns the identity scope, the entity
     * cache by key, for its table.
     */
    private final DaoConfig categoryTableDaoConfig;
    private final DaoConfig searchBeanTableDaoConfig;
    private final DaoConfig mediaListenHistoryDaoConfig;
    private final DaoConfig aDHistoryTableDaoConfig;
    private final DaoConfig categoryTableNewDaoConfig;
    private final DaoConfig videoWatchHistoryDaoConfig;

    /**
     * Each DAO gets this session, so session-level calls and the DAO share one identity scope per
     * table.
     */
    private final CategoryTableDao categoryTableDao;
    private final SearchBeanTableDao searchBeanTableDao;
    private final MediaListenHistoryDao mediaListenHistoryDao;
    private final ADHistoryTableDao aDHistoryTableDao;
    private final CategoryTableNewDao categoryTableNewDao;
    private final VideoWatchHistoryDao videoWatchHistoryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions made from the same
        // DaoMaster; initIdentityScope with Session adds a key-to-entity cache, while None adds
        // none. A class missing from daoConfigMap makes get return null and clone throw.
        categoryTableDaoConfig = daoConfigMap.get(CategoryTableDao.class).clone();
        categoryTableDaoConfig.initIdentityScope(type);

        searchBeanTableDaoConfig = daoConfigMap.get(SearchBeanTableDao.class).clone();
        searchBeanTableDaoConfig.initIdentityScope(type);

        mediaListenHistoryDaoConfig = daoConfigMap.get(MediaListenHistoryDao.class).clone();
        mediaListenHistoryDaoConfig.initIdentityScope(type);

        aDHistoryTableDaoConfig = daoConfigMap.get(ADHistoryTableDao.class).clone();
        aDHistoryTableDaoConfig.initIdentityScope(type);

        categoryTableNewDaoConfig = daoConfigMap.get(CategoryTableNewDao.class).clone();
        categoryTableNewDaoConfig.initIdentityScope(type);

        videoWatchHistoryDaoConfig = daoConfigMap.get(VideoWatchHistoryDao.class).clone();
        videoWatchHistoryDaoConfig.initIdentityScope(type);

        // DAOs are built after the configs because each takes its initialised config.
        categoryTableDao = new CategoryTableDao(categoryTableDaoConfig, this);
        searchBeanTableDao = new SearchBeanTableDao(searchBeanTableDaoConfig, this);
        mediaListenHistoryDao = new MediaListenHistoryDao(mediaListenHistoryDaoConfig, this);
        aDHistoryTableDao = new ADHistoryTableDao(aDHistoryTableDaoConfig, this);
        categoryTableNewDao = new CategoryTableNewDao(categoryTableNewDaoConfig, this);
        videoWatchHistoryDao = new VideoWatchHistoryDao(videoWatchHistoryDaoConfig, this);

        // Maps each entity class to its DAO, so session.insert(entity), update, delete and load
        // pick the DAO from the entity's class; calls for an unregistered class fail.
        registerDao(CategoryTable.class, categoryTableDao);
        registerDao(SearchBeanTable.class, searchBeanTableDao);
        registerDao(MediaListenHistory.class, mediaListenHistoryDao);
        registerDao(ADHistoryTable.class, aDHistoryTableDao);
        registerDao(CategoryTableNew.class, categoryTableNewDao);
        registerDao(VideoWatchHistory.class, videoWatchHistoryDao);
    }

    /**
     * Drops every cached entity so the next load reads the row again; rows written by raw SQL or
     * another session would otherwise come back as the stale cached objects.
     */
    public void clear() {
        categoryTableDaoConfig.clearIdentityScope();
        searchBeanTableDaoConfig.clearIdentityScope();
        mediaListenHistoryDaoConfig.clearIdentityScope();
        aDHistoryTableDaoConfig.clearIdentityScope();
        categoryTableNewDaoConfig.clearIdentityScope();
        videoWatchHistoryDaoConfig.clearIdentityScope();
    }

    public CategoryTableDao getCategoryTableDao() {
        // Each getter returns the same DAO instance for the whole life of the session.
        return categoryTableDao;
    }

    public SearchBeanTableDao getSearchBeanTableDao() {
        return searchBeanTableDao;
    }

    public MediaListenHistoryDao getMediaListenHistoryDao() {
        return mediaListenHistoryDao;
    }

    public ADHistoryTableDao getADHistoryTableDao() {
        return aDHistoryTableDao;
    }

    public CategoryTableNewDao getCategoryTableNewDao() {
        return categoryTableNewDao;
    }

    public VideoWatchHistoryDao getVideoWatchHistoryDao() {
        return videoWatchHistoryDao;
    }

}
