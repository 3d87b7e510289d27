/*
 * Converts PolyVideoGroupTable objects to and from POLY_VIDEO_GROUP_TABLE rows over seven columns.
 * The id is generated: a null id is left unbound on insert, SQLite assigns the next one, and
 * updateKeyAfterInsert stores it on the entity. Every column from GROUP_ID to USER_ID is nullable
 * text, while VIP and UPDATE_TIME are NOT NULL integers that bindValues always fills. Bind indexes
 * run one above the cursor offsets, 1 to 7 against 0 to 6, and both follow the Properties
 * ordinals; a column added in one place must be added at the same position in all of them.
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
 * Maps PolyVideoGroupTable to POLY_VIDEO_GROUP_TABLE: one row per course group with downloads, per user.
 */
public class PolyVideoGroupTableDao extends AbstractDao<PolyVideoGroupTable, Long> {

    public static final String TABLENAME = "POLY_VIDEO_GROUP_TABLE";

    /**
     * Properties of entity PolyVideoGroupTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 6 match the columns' positions; the names are what QueryBuilder
         * conditions, such as filtering by UserId, refer to.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "GROUP_ID");
        public final static Property GroupTitle = new Property(2, String.class, "groupTitle", false, "GROUP_TITLE");
        public final static Property GroupCover = new Property(3, String.class, "groupCover", false, "GROUP_COVER");
        public final static Property UserId = new Property(4, String.class, "userId", false, "USER_ID");
        public final static Property Vip = new Property(5, boolean.class, "vip", false, "VIP");
        public final static Property UpdateTime = new Property(6, long.class, "updateTime", false, "UPDATE_TIME");
    }

    public PolyVideoGroupTableDao(DaoConfig config) {
        super(config);
    }

    public PolyVideoGroupTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // GROUP_ID and USER_ID carry no unique constraint, so inserting the same pair twice gives
        // two rows with different ids.
        db.execSQL("CREATE TABLE " + constraint + "\"POLY_VIDEO_GROUP_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUP_ID\" TEXT ," + // 1: groupId
                "\"GROUP_TITLE\" TEXT ," + // 2: groupTitle
                "\"GROUP_COVER\" TEXT ," + // 3: groupCover
                "\"USER_ID\" TEXT ," + // 4: userId
                "\"VIP\" INTEGER NOT NULL ," + // 5: vip
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 6: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POLY_VIDEO_GROUP_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PolyVideoGroupTable entity) {
        // Clearing before binding makes each null text field go in as NULL instead of the value
        // from the previous entity bound to this reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id goes in as NULL, which makes SQLite assign the next AUTOINCREMENT id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String groupId = entity.getGroupId();
        // Each nullable text field is bound only when set, otherwise it stays NULL.
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }

        String groupTitle = entity.getGroupTitle();
        if (groupTitle != null) {
            stmt.bindString(3, groupTitle);
        }

        String groupCover = entity.getGroupCover();
        if (groupCover != null) {
            stmt.bindString(4, groupCover);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
        // vip is stored as 1 or 0; the column is NOT NULL, so it is always bound.
        stmt.bindLong(6, entity.isVip() ? 1L: 0L);
        // Bound even when never set, so such a row stores 0.
        stmt.bindLong(7, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PolyVideoGroupTable entity) {
        // Same binding as above for the platform statement type; both overloads must stay
        // identical or rows would differ by the path that wrote them.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }

        String groupTitle = entity.getGroupTitle();
        if (groupTitle != null) {
            stmt.bindString(3, groupTitle);
        }

        String groupCover = entity.getGroupCover();
        if (groupCover != null) {
            stmt.bindString(4, groupCover);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
        stmt.bindLong(6, entity.isVip() ? 1L: 0L);
        stmt.bindLong(7, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the long key at the entity's first column, or null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PolyVideoGroupTable readEntity(Cursor cursor, int offset) {
        // Reads the seven columns in table order; VIP counts any nonzero value as true, and the
        // two totals are left at 0 by the constructor.
        PolyVideoGroupTable entity = new PolyVideoGroupTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupTitle
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // groupCover
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userId
            cursor.getShort(offset + 5) != 0, // vip
            cursor.getLong(offset + 6) // updateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PolyVideoGroupTable entity, int offset) {
        // Overwrites only the seven stored fields, so totals set on the object keep their values
        // after refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupCover(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVip(cursor.getShort(offset + 5) != 0);
        entity.setUpdateTime(cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(PolyVideoGroupTable entity, long rowId) {
        // The rowId is the _id value; e.g. an insert that gets rowId 5 sets the entity's id to 5.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PolyVideoGroupTable entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PolyVideoGroupTable entity) {
        // A group built with the five-field constructor has no id, so save() inserts it;
        // afterwards it has one and save() updates it. entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows refresh and readEntity into an existing instance.
        return true;
    }

}
