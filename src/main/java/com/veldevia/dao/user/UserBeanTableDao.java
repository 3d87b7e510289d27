/*
 * Reads and writes UserBeanTable rows for greenDAO, with the id in the _id column and the UserBean
 * in USER_BEAN as JSON made by UserBeanTable.UserBeanConverter. The bind methods fill insert and
 * update statements, and the read methods rebuild entities from cursor columns in the same order.
 * updateKeyAfterInsert writes the new row id back into the entity, so a later update or
 * insertOrReplace hits that same row.
 */
package com.veldevia.dao.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps UserBeanTable to USER_BEAN_TABLE; the user is stored as JSON text.
 */
public class UserBeanTableDao extends AbstractDao<UserBeanTable, Long> {

    public static final String TABLENAME = "USER_BEAN_TABLE";

    /**
     * Properties of entity UserBeanTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 and 1 match the column order of createTable and the cursor offsets the read
         * methods use; userBean is typed String because the column holds JSON.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserBean = new Property(1, String.class, "userBean", false, "USER_BEAN");
    }

    private final UserBeanTable.UserBeanConverter userBeanConverter = new UserBeanTable.UserBeanConverter();

    public UserBeanTableDao(DaoConfig config) {
        super(config);
    }

    public UserBeanTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows, so a newer row gets a
        // larger _id than any older one.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_BEAN_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_BEAN\" TEXT );"); // 1: userBean
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_BEAN_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBeanTable entity) {
        stmt.clearBindings();

        // A null id is left unbound, so the insert writes NULL to _id and SQLite assigns the next
        // id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // A null user leaves USER_BEAN as NULL, which the read methods turn back into a null
        // UserBean without calling the converter.
        UserBean userBean = entity.getUserBean();
        if (userBean != null) {
            stmt.bindString(2, userBeanConverter.convertToDatabaseValue(userBean));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBeanTable entity) {
        // Same binding as the overload above, for the raw Android statement type.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        UserBean userBean = entity.getUserBean();
        if (userBean != null) {
            stmt.bindString(2, userBeanConverter.convertToDatabaseValue(userBean));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserBeanTable readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, so a row inside a wider cursor still works: with
        // offset 3, id is column 3 and the JSON is column 4.
        UserBeanTable entity = new UserBeanTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : userBeanConverter.convertToEntityProperty(cursor.getString(offset + 1)) // userBean
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserBeanTable entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserBean(cursor.isNull(offset + 1) ? null : userBeanConverter.convertToEntityProperty(cursor.getString(offset + 1)));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserBeanTable entity, long rowId) {
        // Keeps the generated id in the entity: inserting an entity with a null id that becomes
        // row 7 leaves getId returning 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserBeanTable entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserBeanTable entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
