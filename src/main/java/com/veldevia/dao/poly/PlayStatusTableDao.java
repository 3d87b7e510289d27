/*
 * Maps PlayStatusTable objects to the play_state_table SQLite table for greenDAO. The Properties
 * list fixes each field's position. That position is the cursor column offset when reading, and
 * one less than the statement parameter index when binding. createTable, both bindValues overloads
 * and both readEntity methods follow that same order. Inserts leave _id as NULL when the id is
 * null, so the database assigns it, and updateKeyAfterInsert writes the new id back to the object.
 */
package com.veldevia.dao.poly;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PlayStatusTableDao extends AbstractDao<PlayStatusTable, Long> {

    /**
     * Must match the table name that createTable and dropTable spell out again.
     */
    public static final String TABLENAME = "play_state_table";

    /**
     * Properties of entity PlayStatusTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first number is the column position, used by readEntity offsets and, plus one, by
         * bindValues. true marks Id as the primary key, mapped to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property Auth_id = new Property(2, String.class, "auth_id", false, "AUTH_ID");
        public final static Property Vid = new Property(3, String.class, "vid", false, "VID");
        public final static Property Chapter_id = new Property(4, String.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Duration = new Property(5, int.class, "duration", false, "DURATION");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property Upload_status = new Property(7, int.class, "upload_status", false, "UPLOAD_STATUS");
        public final static Property CanSeek = new Property(8, boolean.class, "canSeek", false, "CAN_SEEK");
    };


    /**
     * Builds the DAO without a session; DaoSession uses the constructor below.
     */
    public PlayStatusTableDao(DaoConfig config) {
        super(config);
    }
    
    public PlayStatusTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running the statement against an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The int and boolean fields are NOT NULL because Java primitives have no null. The text
        // fields allow NULL, matching the null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"play_state_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: user_id
                "\"AUTH_ID\" TEXT," + // 2: auth_id
                "\"VID\" TEXT," + // 3: vid
                "\"CHAPTER_ID\" TEXT," + // 4: chapter_id
                "\"DURATION\" INTEGER NOT NULL ," + // 5: duration
                "\"STATUS\" INTEGER NOT NULL ," + // 6: status
                "\"UPLOAD_STATUS\" INTEGER NOT NULL ," + // 7: upload_status
                "\"CAN_SEEK\" INTEGER NOT NULL );"); // 8: canSeek
            }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"play_state_table\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayStatusTable entity) {
        // Null fields are skipped below, so clearing first keeps a value from an earlier use of
        // the statement from staying bound; a cleared parameter binds as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so INTEGER PRIMARY KEY AUTOINCREMENT assigns a new
        // row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
 
        String auth_id = entity.getAuth_id();
        if (auth_id != null) {
            stmt.bindString(3, auth_id);
        }
 
        String vid = entity.getVid();
        if (vid != null) {
            stmt.bindString(4, vid);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(5, chapter_id);
        }
        stmt.bindLong(6, entity.getDuration());
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getUpload_status());
        // canSeek true is stored as 1 and false as 0.
        stmt.bindLong(9, entity.getCanSeek() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayStatusTable entity) {
        // Same binding as the DatabaseStatement overload, for the plain Android statement; the two
        // must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
 
        String auth_id = entity.getAuth_id();
        if (auth_id != null) {
            stmt.bindString(3, auth_id);
        }
 
        String vid = entity.getVid();
        if (vid != null) {
            stmt.bindString(4, vid);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(5, chapter_id);
        }
        stmt.bindLong(6, entity.getDuration());
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getUpload_status());
        stmt.bindLong(9, entity.getCanSeek() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor: 0 for a plain query, larger
        // when these columns follow others.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PlayStatusTable readEntity(Cursor cursor, int offset) {
        // Uses the constructor with id, passing columns in Properties order. Nullable text columns
        // become null, while the NOT NULL int columns are read directly.
        PlayStatusTable entity = new PlayStatusTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // auth_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // vid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chapter_id
            cursor.getInt(offset + 5), // duration
            cursor.getInt(offset + 6), // status
            cursor.getInt(offset + 7), // upload_status
            cursor.getShort(offset + 8) != 0 // canSeek
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PlayStatusTable entity, int offset) {
        // Fills an existing object instead of creating one, in the same column order as the method
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuth_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChapter_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDuration(cursor.getInt(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setUpload_status(cursor.getInt(offset + 7));
        // Any non-zero value reads as true, matching the 1 written by bindValues.
        entity.setCanSeek(cursor.getShort(offset + 8) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PlayStatusTable entity, long rowId) {
        // Writing the id back means a later update of the same object targets the row just
        // inserted.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PlayStatusTable entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PlayStatusTable entity) {
        // Unlike getKey, this dereferences the entity without a null check.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO run updates against this table.
        return true;
    }
    
}
