/*
 * Maps HasPhoto objects to single-column rows of the HAS_PHOTO table via greenDAO's AbstractDao.
 * createTable and dropTable run the DDL, bindValues writes picId to parameter 1, and readEntity
 * reads it back from the cursor column at offset. No primary key is declared, so the key type is
 * Void and the key methods return null or false.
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
 * DAO for table "HAS_PHOTO".
 */
public class HasPhotoDao extends AbstractDao<HasPhoto, Void> {

    /**
     * Must stay equal to the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "HAS_PHOTO";

    /**
     * Properties of entity HasPhoto.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property PicId = new Property(0, int.class, "picId", false, "PIC_ID");
    }

    public HasPhotoDao(DaoConfig config) {
        super(config);
    }
    
    public HasPhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PIC_ID is NOT NULL because picId is a primitive int; with no other column and no UNIQUE
        // or key clause, this schema does not reject duplicate picId values.
        db.execSQL("CREATE TABLE " + constraint + "\"HAS_PHOTO\" (" +
                "\"PIC_ID\" INTEGER NOT NULL );"); // 0: picId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HAS_PHOTO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HasPhoto entity) {
        // No field can be null here, so clearing only resets the statement before the single bind.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getPicId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HasPhoto entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getPicId());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public HasPhoto readEntity(Cursor cursor, int offset) {
        HasPhoto entity = new HasPhoto(
            cursor.getInt(offset + 0) // picId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HasPhoto entity, int offset) {
        entity.setPicId(cursor.getInt(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(HasPhoto entity, long rowId) {
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(HasPhoto entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(HasPhoto entity) {
        // Returns false because the table has no key column, so every entity reports having no
        // key.
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
