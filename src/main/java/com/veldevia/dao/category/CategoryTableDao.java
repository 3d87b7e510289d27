/*
 * Reads and writes CategoryTable rows in CATEGORY_TABLE for greenDAO's AbstractDao, which drives
 * these hooks. Writes bind id, category id and document count to parameter slots 1 to 3, and
 * readEntity reads them back from cursor columns offset + 0 to offset + 2. Every column, including
 * the count, is nullable, so each one is bound only when set and checked with isNull before it is
 * read. After an insert, the SQLite row id is copied into the entity so that later updates and
 * deletes can find its row.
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
 * Maps CategoryTable to CATEGORY_TABLE (since schema 1): how many documents of a category were seen.
 */
public class CategoryTableDao extends AbstractDao<CategoryTable, Long> {

    public static final String TABLENAME = "CATEGORY_TABLE";

    /**
     * Properties of entity CategoryTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The ordinal 1 here must match both bind slot 2 and the cursor read at offset + 1.
         */
        public final static Property Category_id = new Property(1, String.class, "category_id", false, "CATEGORY_ID");
        public final static Property Doc_total = new Property(2, Integer.class, "doc_total", false, "DOC_TOTAL");
    }

    public CategoryTableDao(DaoConfig config) {
        super(config);
    }

    public CategoryTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which fails if the table is already
        // there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORY_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CATEGORY_ID\" TEXT ," + // 1: category_id
                "\"DOC_TOTAL\" INTEGER );"); // 2: doc_total
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATEGORY_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CategoryTable entity) {
        // Clearing first matters because the slots of null fields are skipped; otherwise an
        // earlier entity's values would stay bound.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindString(2, category_id);
        }

        // The Integer is widened to long for bindLong; a null count leaves slot 3 NULL.
        Integer doc_total = entity.getDoc_total();
        if (doc_total != null) {
            stmt.bindLong(3, doc_total);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CategoryTable entity) {
        // Mirrors the Database overload for Android's SQLiteStatement, so any change to the
        // columns must be made in both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindString(2, category_id);
        }

        Integer doc_total = entity.getDoc_total();
        if (doc_total != null) {
            stmt.bindLong(3, doc_total);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0, so a cursor that starts with this table's columns uses
        // offset 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CategoryTable readEntity(Cursor cursor, int offset) {
        // DOC_TOTAL goes back through getInt, undoing the widening to long done in bindValues.
        CategoryTable entity = new CategoryTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // category_id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // doc_total
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CategoryTable entity, int offset) {
        // Resets all three fields, so a NULL column clears a value the instance held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategory_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDoc_total(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(CategoryTable entity, long rowId) {
        // The _id column is an INTEGER PRIMARY KEY, so rowId is the key value that was assigned.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CategoryTable entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CategoryTable entity) {
        // Requires a non-null entity, unlike getKey, which returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows in-place refresh through the setters of CategoryTable.
        return true;
    }

}
