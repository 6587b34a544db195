/*
 * Maps PicShowShare objects to PIC_SHOW_SHARE, the only table in this package with a key. The
 * entity's long id is stored in the "_id" INTEGER PRIMARY KEY column. readKey, getKey and
 * updateKeyAfterInsert give greenDAO access to that key, and after an insert the row id is written
 * back into the entity. bindValues binds every column in ordinal order, and readEntity reads them
 * back from the cursor starting at the given offset.
 */
package vip.mae.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "PIC_SHOW_SHARE".
 */
public class PicShowShareDao extends AbstractDao<PicShowShare, Long> {

    /**
     * Must stay equal to the name written in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "PIC_SHOW_SHARE";

    /**
     * Properties of entity PicShowShare.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument, true, marks id as the primary key. It maps to the column "_id", not
         * "ID", so queries must use Properties.Id rather than a hand-written name.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        public final static Property City = new Property(3, String.class, "city", false, "CITY");
    }

    public PicShowShareDao(DaoConfig config) {
        super(config);
    }
    
    public PicShowShareDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite an INTEGER PRIMARY KEY column is an alias for the rowid, which is why the
        // rowId returned by an insert can be copied into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"PIC_SHOW_SHARE\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"PATH\" TEXT," + // 2: path
                "\"CITY\" TEXT);"); // 3: city
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PIC_SHOW_SHARE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PicShowShare entity) {
        stmt.clearBindings();
        // Because id is a primitive long it is always bound, so the entity's own value (0 unless
        // set) is what gets stored. SQLite picks a fresh rowid only when the key is NULL.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getType());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(4, city);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PicShowShare entity) {
        stmt.clearBindings();
        // Same binding order as the DatabaseStatement overload; both must change together.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getType());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(4, city);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so it is read at offset + 0.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PicShowShare readEntity(Cursor cursor, int offset) {
        // With offset 0: id from column 0, type 1, path 2, city 3. Only the TEXT columns are
        // checked for NULL.
        PicShowShare entity = new PicShowShare(
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // city
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PicShowShare entity, int offset) {
        // Refreshes an existing object through its setters, including its id.
        entity.setId(cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCity(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PicShowShare entity, long rowId) {
        // Copies the insert's rowId into the entity and returns it. For example, an insert that
        // yields row 7 leaves getId() at 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PicShowShare entity) {
        // Null-safe: a null entity yields a null key, and any other entity yields its id boxed as
        // Long.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PicShowShare entity) {
        // Throws for every entity, so any path that asks this DAO whether an entity has a key ends
        // in UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returns a constant true.
        return true;
    }
    
}
