/*
 * Moves ADHistoryTable objects to and from the AD_HISTORY_TABLE SQLite table through hooks that
 * greenDAO's AbstractDao calls from its own insert, load, update and delete methods. On a write,
 * bindValues fills a prepared statement with the four fields in column order, and after an insert
 * updateKeyAfterInsert copies the new row id back into the entity. On a read, readKey and the
 * readEntity methods take columns starting at a given cursor offset. The column order in
 * Properties, createTable, bindValues and readEntity must stay in step, since every step addresses
 * columns by position only.
 */
package com.veldevia.dao.category;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps ADHistoryTable to AD_HISTORY_TABLE (since schema 4): one row per ad click.
 */
public class ADHistoryTableDao extends AbstractDao<ADHistoryTable, Long> {

    public static final String TABLENAME = "AD_HISTORY_TABLE";

    /**
     * Properties of entity ADHistoryTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position that the offset + n reads below rely on, and
         * true marks the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AdId = new Property(1, String.class, "adId", false, "AD_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
    }

    public ADHistoryTableDao(DaoConfig config) {
        super(config);
    }

    public ADHistoryTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, the statement does nothing when the table already exists, so repeated calls
        // do not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AD_HISTORY_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AD_ID\" TEXT ," + // 1: adId
                "\"USER_ID\" TEXT ," + // 2: userId
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 3: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_HISTORY_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ADHistoryTable entity) {
        // The statement is reused across entities, so clearing it first makes a skipped null field
        // bind SQL NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so on insert SQLite assigns the next AUTOINCREMENT row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String adId = entity.getAdId();
        if (adId != null) {
            stmt.bindString(2, adId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
        // createTime is a primitive long, so it is always bound and satisfies the NOT NULL column;
        // an unset time is stored as 0.
        stmt.bindLong(4, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ADHistoryTable entity) {
        // Binds the same values as the Database overload, but to a raw Android statement; the two
        // must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String adId = entity.getAdId();
        if (adId != null) {
            stmt.bindString(2, adId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
        stmt.bindLong(4, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; with offset 5, the id is read
        // from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ADHistoryTable readEntity(Cursor cursor, int offset) {
        // CREATE_TIME is read without a null check because the column is declared NOT NULL.
        ADHistoryTable entity = new ADHistoryTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // adId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.getLong(offset + 3) // createTime
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing instance in place instead of building a new one.
     */
    @Override
    public void readEntity(Cursor cursor, ADHistoryTable entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAdId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(ADHistoryTable entity, long rowId) {
        // Without this, the inserted entity keeps a null id and cannot later be updated or deleted
        // by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ADHistoryTable entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ADHistoryTable entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets AbstractDao refresh loaded instances in place through the setter-based
        // readEntity.
        return true;
    }

}
