/*
 * Translates between ReadHistoryTable and READ_HISTORY_TABLE rows for greenDAO's AbstractDao,
 * which calls these hooks during insert, update, query and delete. Positions 0 to 4 in Properties
 * set the order that createTable, both bindValues overloads and readEntity share. The parameter
 * number is the position plus one, and the cursor column is offset plus the position. The id key
 * starts null and is filled from SQLite's row id after insert.
 */
package com.veldevia.dao.read;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps ReadHistoryTable to READ_HISTORY_TABLE: one row per read item.
 */
public class ReadHistoryTableDao extends AbstractDao<ReadHistoryTable, Long> {

    public static final String TABLENAME = "READ_HISTORY_TABLE";

    /**
     * Properties of entity ReadHistoryTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Name and column keep the underscore, so queries use Properties.Article_id.
         */
        public final static Property Article_id = new Property(1, String.class, "article_id", false, "ARTICLE_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Json = new Property(3, String.class, "json", false, "JSON");
        public final static Property Create_time = new Property(4, long.class, "create_time", false, "CREATE_TIME");
    }

    public ReadHistoryTableDao(DaoConfig config) {
        super(config);
    }

    public ReadHistoryTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only CREATE_TIME is NOT NULL, and ARTICLE_ID has no unique constraint, so reading the
        // same item twice stores two rows unless callers remove the older one.
        db.execSQL("CREATE TABLE " + constraint + "\"READ_HISTORY_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ARTICLE_ID\" TEXT ," + // 1: article_id
                "\"TYPE\" TEXT ," + // 2: type
                "\"JSON\" TEXT ," + // 3: json
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 4: create_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes this throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READ_HISTORY_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReadHistoryTable entity) {
        // Unbound parameters must read as NULL, not keep the last entity's values, because null
        // strings below are skipped.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and SQLite then assigns the next AUTOINCREMENT value.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String article_id = entity.getArticle_id();
        if (article_id != null) {
            stmt.bindString(2, article_id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(4, json);
        }
        // Bound on every call because the column is NOT NULL.
        stmt.bindLong(5, entity.getCreate_time());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReadHistoryTable entity) {
        // Same bindings as the DatabaseStatement overload; keep both in step when columns change.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String article_id = entity.getArticle_id();
        if (article_id != null) {
            stmt.bindString(2, article_id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(4, json);
        }
        stmt.bindLong(5, entity.getCreate_time());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns start, which can be past 0 when other columns
        // come first in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ReadHistoryTable readEntity(Cursor cursor, int offset) {
        // Text columns are null-checked because they accept NULL; create_time is read directly.
        // For example, with offset 0, column 3 gives json.
        ReadHistoryTable entity = new ReadHistoryTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // article_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // json
            cursor.getLong(offset + 4) // create_time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ReadHistoryTable entity, int offset) {
        // Overwrites every stored field of an existing object in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setArticle_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setJson(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreate_time(cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(ReadHistoryTable entity, long rowId) {
        // Gives the caller's object the id SQLite assigned, without another query.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ReadHistoryTable entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReadHistoryTable entity) {
        // Throws NullPointerException on a null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows update calls to change stored rows.
        return true;
    }

}
