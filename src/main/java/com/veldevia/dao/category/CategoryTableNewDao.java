/*
 * Stores CategoryTableNew objects in CATEGORY_TABLE_NEW through the hooks that greenDAO's
 * AbstractDao calls on insert, load, update and delete. bindValues writes id, category id and
 * three counts to slots 1 to 5, skipping each one that is null, after clearing the reused
 * statement. readKey and the readEntity methods read the same five columns from offset + 0 to
 * offset + 4, turning a NULL into a null field. updateKeyAfterInsert stores the new row id in the
 * entity, and hasKey tests it, which lets the base DAO tell saved rows from new ones. Properties,
 * the CREATE TABLE text, the bind slots and the cursor offsets all share one column order.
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
 * Maps CategoryTableNew to CATEGORY_TABLE_NEW (since schema 5): seen articles, documents and videos per category.
 */
public class CategoryTableNewDao extends AbstractDao<CategoryTableNew, Long> {

    public static final String TABLENAME = "CATEGORY_TABLE_NEW";

    /**
     * Properties of entity CategoryTableNew.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 4 give each column's place in that shared order; only Id is marked as the
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Category_id = new Property(1, String.class, "category_id", false, "CATEGORY_ID");
        public final static Property Article_total = new Property(2, Integer.class, "article_total", false, "ARTICLE_TOTAL");
        public final static Property Document_total = new Property(3, Integer.class, "document_total", false, "DOCUMENT_TOTAL");
        public final static Property Video_total = new Property(4, Integer.class, "video_total", false, "VIDEO_TOTAL");
    }

    public CategoryTableNewDao(DaoConfig config) {
        super(config);
    }

    public CategoryTableNewDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists set to true makes a second call on an existing table harmless instead of an
        // SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORY_TABLE_NEW\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CATEGORY_ID\" TEXT ," + // 1: category_id
                "\"ARTICLE_TOTAL\" INTEGER ," + // 2: article_total
                "\"DOCUMENT_TOTAL\" INTEGER ," + // 3: document_total
                "\"VIDEO_TOTAL\" INTEGER );"); // 4: video_total
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATEGORY_TABLE_NEW\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CategoryTableNew entity) {
        // Five optional values are bound to one reused statement, so clearing first keeps a null
        // count from inheriting the last entity's number.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // If id is null, slot 1 stays NULL and SQLite picks a new AUTOINCREMENT id; a set id
            // writes that exact key.
            stmt.bindLong(1, id);
        }

        String category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindString(2, category_id);
        }

        // The counts are checked one by one; with article 3, document null and video 7, slots 3
        // and 5 are bound and slot 4 stays NULL.
        Integer article_total = entity.getArticle_total();
        if (article_total != null) {
            stmt.bindLong(3, article_total);
        }

        Integer document_total = entity.getDocument_total();
        if (document_total != null) {
            stmt.bindLong(4, document_total);
        }

        Integer video_total = entity.getVideo_total();
        if (video_total != null) {
            stmt.bindLong(5, video_total);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CategoryTableNew entity) {
        // The same five bindings for the Android SQLiteStatement path; keep both overloads
        // identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindString(2, category_id);
        }

        Integer article_total = entity.getArticle_total();
        if (article_total != null) {
            stmt.bindLong(3, article_total);
        }

        Integer document_total = entity.getDocument_total();
        if (document_total != null) {
            stmt.bindLong(4, document_total);
        }

        Integer video_total = entity.getVideo_total();
        if (video_total != null) {
            stmt.bindLong(5, video_total);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, without building the entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CategoryTableNew readEntity(Cursor cursor, int offset) {
        // Each count is checked with isNull first, so a NULL column becomes a null Integer rather
        // than 0.
        CategoryTableNew entity = new CategoryTableNew( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // category_id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // article_total
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // document_total
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // video_total
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CategoryTableNew entity, int offset) {
        // Sets all five fields, so every value the instance held before is replaced, NULL columns
        // included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategory_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArticle_total(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDocument_total(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setVideo_total(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(CategoryTableNew entity, long rowId) {
        // Storing the row id makes hasKey true afterwards, so a later save goes to this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CategoryTableNew entity) {
        // A null entity gives a null key here instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CategoryTableNew entity) {
        // An entity without an id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true means existing instances may be refreshed in place through their setters.
        return true;
    }

}
