/*
 * Converts SearchBeanTable objects to and from SEARCH_BEAN_TABLE rows. The id is optional before
 * insert: bindValues leaves a null id unbound so SQLite picks the next one, and
 * updateKeyAfterInsert copies it back to the entity. readEntity rebuilds an object from id and
 * keyword only, so the first flag always comes back false. KEYWORD may be NULL.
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
 * Maps SearchBeanTable to SEARCH_BEAN_TABLE (since schema 2): the search keywords, newest with the highest id.
 */
public class SearchBeanTableDao extends AbstractDao<SearchBeanTable, Long> {

    public static final String TABLENAME = "SEARCH_BEAN_TABLE";

    /**
     * Properties of entity SearchBeanTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key column is named _id, not ID; QueryBuilder conditions must go through this
         * Property rather than the other columns' naming pattern.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Keyword = new Property(1, String.class, "keyword", false, "KEYWORD");
    }

    public SearchBeanTableDao(DaoConfig config) {
        super(config);
    }

    public SearchBeanTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT never reuses an id, even after deletion: with ids 1 to 9 and 9 deleted,
        // the next insert gets 10, so a higher id always means a later insert.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_BEAN_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEYWORD\" TEXT );"); // 1: keyword
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_BEAN_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchBeanTable entity) {
        // Clearing before binding makes a null id or keyword go in as NULL rather than the last
        // entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id goes in as NULL, which makes SQLite assign the next id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String keyword = entity.getKeyword();
        // A null keyword is stored as NULL, which the nullable column accepts.
        if (keyword != null) {
            stmt.bindString(2, keyword);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchBeanTable entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(2, keyword);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the long key at the entity's first column, or null when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchBeanTable readEntity(Cursor cursor, int offset) {
        // Uses the two-argument constructor, so first keeps its default false.
        SearchBeanTable entity = new SearchBeanTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // keyword
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchBeanTable entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(SearchBeanTable entity, long rowId) {
        // For an INTEGER PRIMARY KEY the rowId is the key itself; e.g. rowId 12 sets the entity's
        // id to 12 so later updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchBeanTable entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchBeanTable entity) {
        // An entity built with only a keyword has a null id, so save() inserts it; once inserted
        // it has an id and save() updates it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows refresh into an existing instance.
        return true;
    }

}
