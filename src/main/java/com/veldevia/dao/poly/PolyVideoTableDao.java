/*
 * Converts PolyVideoTable objects to and from rows of POLY_VIDEO_TABLE for greenDAO's AbstractDao,
 * which calls these overrides during inserts, updates, loads and deletes. The position numbers in
 * Properties set one order that every part shares: createTable lists the columns in it, bindValues
 * binds property n to parameter n+1, and readEntity reads property n from cursor column offset+n.
 * The key is the nullable Long id. An entity without an id is inserted, and then takes SQLite's
 * row id through updateKeyAfterInsert.
 */
package com.veldevia.dao.poly;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps PolyVideoTable to POLY_VIDEO_TABLE: one row per downloaded or queued video and user.
 */
public class PolyVideoTableDao extends AbstractDao<PolyVideoTable, Long> {

    /**
     * Must match the name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "POLY_VIDEO_TABLE";

    /**
     * Properties of entity PolyVideoTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks this as the primary key; the column is named _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * INDEX is an SQL keyword; createTable wraps every column name in double quotes, which is
         * what lets it serve as a column name, and any hand-written SQL against this column needs
         * the same quoting.
         */
        public final static Property Index = new Property(1, int.class, "index", false, "INDEX");
        public final static Property Vid = new Property(2, String.class, "vid", false, "VID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Duration = new Property(4, String.class, "duration", false, "DURATION");
        public final static Property Filesize = new Property(5, long.class, "filesize", false, "FILESIZE");
        public final static Property Bitrate = new Property(6, int.class, "bitrate", false, "BITRATE");
        public final static Property GroupId = new Property(7, String.class, "groupId", false, "GROUP_ID");
        public final static Property UserId = new Property(8, String.class, "userId", false, "USER_ID");
        public final static Property State = new Property(9, int.class, "state", false, "STATE");
        public final static Property Percent = new Property(10, int.class, "percent", false, "PERCENT");
        public final static Property Total = new Property(11, int.class, "total", false, "TOTAL");
        public final static Property UpdateTime = new Property(12, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property ErrorMsg = new Property(13, String.class, "errorMsg", false, "ERROR_MSG");
    }

    /**
     * Builds a DAO with no owning session.
     */
    public PolyVideoTableDao(DaoConfig config) {
        super(config);
    }

    /**
     * DaoSession calls this form with its own cloned config, so each session's DAO has its own
     * identity scope.
     */
    public PolyVideoTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false SQLite raises an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by Java primitives are NOT NULL, while String columns accept NULL.
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row for a new one.
        db.execSQL("CREATE TABLE " + constraint + "\"POLY_VIDEO_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"INDEX\" INTEGER NOT NULL ," + // 1: index
                "\"VID\" TEXT ," + // 2: vid
                "\"TITLE\" TEXT ," + // 3: title
                "\"DURATION\" TEXT ," + // 4: duration
                "\"FILESIZE\" INTEGER NOT NULL ," + // 5: filesize
                "\"BITRATE\" INTEGER NOT NULL ," + // 6: bitrate
                "\"GROUP_ID\" TEXT ," + // 7: groupId
                "\"USER_ID\" TEXT ," + // 8: userId
                "\"STATE\" INTEGER NOT NULL ," + // 9: state
                "\"PERCENT\" INTEGER NOT NULL ," + // 10: percent
                "\"TOTAL\" INTEGER NOT NULL ," + // 11: total
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 12: updateTime
                "\"ERROR_MSG\" TEXT );"); // 13: errorMsg
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POLY_VIDEO_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PolyVideoTable entity) {
        // The statement is reused across entities and null fields are simply not bound; clearing
        // first makes those parameters NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite assigns the next AUTOINCREMENT
        // value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound on every call, because their columns are NOT NULL; int values
        // widen to long here.
        stmt.bindLong(2, entity.getIndex());

        String vid = entity.getVid();
        if (vid != null) {
            stmt.bindString(3, vid);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(5, duration);
        }
        stmt.bindLong(6, entity.getFilesize());
        stmt.bindLong(7, entity.getBitrate());

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(8, groupId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(9, userId);
        }
        // state, percent and total are bound as plain integers, so their meaning is up to the code
        // that sets them.
        stmt.bindLong(10, entity.getState());
        stmt.bindLong(11, entity.getPercent());
        stmt.bindLong(12, entity.getTotal());
        stmt.bindLong(13, entity.getUpdateTime());

        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(14, errorMsg);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PolyVideoTable entity) {
        // Mirrors the DatabaseStatement overload above, binding the same values to the same
        // parameters, for when greenDAO works with the platform statement directly; a column
        // change must be made in both overloads.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIndex());

        String vid = entity.getVid();
        if (vid != null) {
            stmt.bindString(3, vid);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(5, duration);
        }
        stmt.bindLong(6, entity.getFilesize());
        stmt.bindLong(7, entity.getBitrate());

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(8, groupId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(9, userId);
        }
        stmt.bindLong(10, entity.getState());
        stmt.bindLong(11, entity.getPercent());
        stmt.bindLong(12, entity.getTotal());
        stmt.bindLong(13, entity.getUpdateTime());

        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(14, errorMsg);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; it is 0 for a plain query and
        // larger when the row shares the cursor with other columns before it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PolyVideoTable readEntity(Cursor cursor, int offset) {
        // Nullable text columns are checked with isNull first, while NOT NULL integer columns are
        // read directly. For example, with offset 0, column 9 gives state and column 13 gives
        // errorMsg.
        PolyVideoTable entity = new PolyVideoTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // index
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // vid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // duration
            cursor.getLong(offset + 5), // filesize
            cursor.getInt(offset + 6), // bitrate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // groupId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // userId
            cursor.getInt(offset + 9), // state
            cursor.getInt(offset + 10), // percent
            cursor.getInt(offset + 11), // total
            cursor.getLong(offset + 12), // updateTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // errorMsg
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PolyVideoTable entity, int offset) {
        // Refills an existing object in place. speed and groupInfo are not touched, so their
        // in-memory values survive a refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIndex(cursor.getInt(offset + 1));
        entity.setVid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDuration(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFilesize(cursor.getLong(offset + 5));
        entity.setBitrate(cursor.getInt(offset + 6));
        entity.setGroupId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setState(cursor.getInt(offset + 9));
        entity.setPercent(cursor.getInt(offset + 10));
        entity.setTotal(cursor.getInt(offset + 11));
        entity.setUpdateTime(cursor.getLong(offset + 12));
        entity.setErrorMsg(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(PolyVideoTable entity, long rowId) {
        // rowId is the id SQLite gave the inserted row; writing it back gives the caller's object
        // its key without a new query.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PolyVideoTable entity) {
        // A null entity returns null instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PolyVideoTable entity) {
        // Unlike getKey, this dereferences the entity, so a null argument throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows existing rows to be changed through update calls.
        return true;
    }

}
