package com.veldevia.greendao;

import org.greenrobot.greendao.AbstractDao;

/**
 * The calls every *DaoHelper shares. Subclasses set abstractDao from their DaoSession.
 */
public class BaseDaoHelper<T, K> {

    protected AbstractDao<T, K> abstractDao;

    /**
     * Inserts the row, or replaces the one with the same key. Returns the row id.
     */
    public long addData(T data) {
        return abstractDao.insertOrReplace(data);
    }

    public void updateData(T data) {
        abstractDao.update(data);
    }

    public void deleteData(T data) {
        abstractDao.delete(data);
    }

    public void deleteAll() {
        abstractDao.deleteAll();
    }

    /**
     * Null when no row has this key.
     */
    public T getDataById(K key) {
        return abstractDao.load(key);
    }
}
