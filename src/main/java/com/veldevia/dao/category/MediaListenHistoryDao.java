/*
 * Converts MediaListenHistory objects to and from MEDIA_LISTEN_HISTORY rows for greenDAO.
 * bindValues fills a statement's two parameters for insert or update, readEntity and readKey turn
 * a cursor row back into an object, and getKey and hasKey expose the text id that the identity
 * scope and save() rely on. Column order is fixed: ID at cursor offset 0, bind index 1; COMPLETE
 * at offset 1, bind index 2.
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
 * Maps MediaListenHistory to MEDIA_LISTEN_HISTORY (since schema 3), keyed by the media id.
 */
public class MediaListenHistoryDao extends AbstractDao<MediaListenHistory, String> {

    public static final String TABLENAME = "MEDIA_LISTEN_HISTORY";

    /**
     * Properties of entity MediaListenHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column's position in the table and cursor; the last argument is the
         * SQL column name that QueryBuilder conditions such as Properties.Complete.eq(true) use.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Complete = new Property(1, boolean.class, "complete", false, "COMPLETE");
    }

    public MediaListenHistoryDao(DaoConfig config) {
        super(config);
    }

    public MediaListenHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The keys are caller-supplied text, and NOT NULL rejects a row whose id is null.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MEDIA_LISTEN_HISTORY\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"COMPLETE\" INTEGER NOT NULL );"); // 1: complete
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDIA_LISTEN_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MediaListenHistory entity) {
        // greenDAO reuses compiled statements; clearing first leaves a null field unbound, which
        // writes NULL instead of the previous entity's value.
        stmt.clearBindings();

        String id = entity.getId();
        // A null id stays NULL and the insert fails on the NOT NULL primary key.
        if (id != null) {
            stmt.bindString(1, id);
        }
        // true is bound as 1 and false as 0.
        stmt.bindLong(2, entity.isComplete() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MediaListenHistory entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.isComplete() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so joined queries can read it
        // partway along, e.g. offset 3 reads the id from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public MediaListenHistory readEntity(Cursor cursor, int offset) {
        // COMPLETE is read as a short and any nonzero value counts as true, so 1 reads true and 0
        // false.
        MediaListenHistory entity = new MediaListenHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getShort(offset + 1) != 0 // complete
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MediaListenHistory entity, int offset) {
        // Fills an existing object in place, which refresh uses because isEntityUpdateable returns
        // true.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setComplete(cursor.getShort(offset + 1) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(MediaListenHistory entity, long rowId) {
        // The key is the text id already on the entity; SQLite's internal rowId is not the key and
        // is ignored.
        return entity.getId();
    }

    @Override
    public String getKey(MediaListenHistory entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MediaListenHistory entity) {
        // save() calls update when this is true and insert otherwise, so an entity with an id
        // whose row does not exist gets an UPDATE that changes no row; entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows refresh and readEntity into an existing instance.
        return true;
    }

}
