/*
 * Converts VideoWatchHistory objects to and from VIDEO_WATCH_HISTORY rows, one row per course id.
 * The caller supplies the text key, bindValues writes courseId and scheduleId at bind indexes 1
 * and 2, and readEntity reads them back from cursor offsets 0 and 1. Since courseId is the primary
 * key, storing a new schedule for a course goes through insertOrReplace or update: a plain insert
 * of a course already present fails.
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
 * Maps VideoWatchHistory to VIDEO_WATCH_HISTORY (since schema 6), keyed by the course id.
 */
public class VideoWatchHistoryDao extends AbstractDao<VideoWatchHistory, String> {

    public static final String TABLENAME = "VIDEO_WATCH_HISTORY";

    /**
     * Properties of entity VideoWatchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals match column positions; the names COURSE_ID and SCHEDULE_ID are what
         * QueryBuilder conditions refer to.
         */
        public final static Property CourseId = new Property(0, String.class, "courseId", true, "COURSE_ID");
        public final static Property ScheduleId = new Property(1, String.class, "scheduleId", false, "SCHEDULE_ID");
    }

    public VideoWatchHistoryDao(DaoConfig config) {
        super(config);
    }

    public VideoWatchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With row ("c1","s3") stored, insertOrReplace of ("c1","s4") leaves the single row c1/s4,
        // while insert of it violates the primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_WATCH_HISTORY\" (" + //
                "\"COURSE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: courseId
                "\"SCHEDULE_ID\" TEXT );"); // 1: scheduleId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_WATCH_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoWatchHistory entity) {
        // Clearing before binding makes a null field go in as NULL rather than the previous
        // entity's value on the reused statement.
        stmt.clearBindings();

        String courseId = entity.getCourseId();
        // A null courseId stays NULL and the insert fails on the NOT NULL primary key.
        if (courseId != null) {
            stmt.bindString(1, courseId);
        }

        String scheduleId = entity.getScheduleId();
        // A null scheduleId is stored as NULL.
        if (scheduleId != null) {
            stmt.bindString(2, scheduleId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoWatchHistory entity) {
        stmt.clearBindings();

        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(1, courseId);
        }

        String scheduleId = entity.getScheduleId();
        if (scheduleId != null) {
            stmt.bindString(2, scheduleId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text key at the entity's first column; offset shifts all reads when the
        // entity's columns start later in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public VideoWatchHistory readEntity(Cursor cursor, int offset) {
        // Both fields are nullable strings, so a NULL column becomes null instead of the empty
        // string.
        VideoWatchHistory entity = new VideoWatchHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // courseId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // scheduleId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VideoWatchHistory entity, int offset) {
        // Overwrites both fields of an existing object, as refresh does.
        entity.setCourseId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setScheduleId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(VideoWatchHistory entity, long rowId) {
        // The text course id is the key, so the SQLite rowId is ignored and the entity is left
        // unchanged.
        return entity.getCourseId();
    }

    @Override
    public String getKey(VideoWatchHistory entity) {
        if(entity != null) {
            // getKey accepts a null entity and returns null, unlike hasKey below.
            return entity.getCourseId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoWatchHistory entity) {
        // save() updates when this is true and inserts otherwise; since a set courseId always
        // makes it true, save() on a new course updates no row, and insertOrReplace is the call
        // that adds it.
        return entity.getCourseId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows refresh into an existing instance.
        return true;
    }

}
