/*
 * Maps DisLikePic entities, imported from vip.mae.entity, to a one-column SQLite table of NOT NULL
 * integer picId values. bindValues writes the id into parameter 1, and readEntity reads it from
 * the cursor at offset. There is no primary key or unique constraint, so the key methods return
 * null or false and the same picId can be stored more than once.
 */
package vip.mae.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import vip.mae.entity.DisLikePic;

/**
 * DAO for table "DIS_LIKE_PIC".
 */
public class DisLikePicDao extends AbstractDao<DisLikePic, Void> {

    public static final String TABLENAME = "DIS_LIKE_PIC";

    /**
     * Properties of entity DisLikePic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only column. It is not marked as a key, so nothing enforces uniqueness on it.
         */
        public final static Property PicId = new Property(0, int.class, "picId", false, "PIC_ID");
    }


    public DisLikePicDao(DaoConfig config) {
        super(config);
    }
    
    public DisLikePicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DIS_LIKE_PIC\" (" +
                "\"PIC_ID\" INTEGER NOT NULL );"); // 0: picId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIS_LIKE_PIC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DisLikePic entity) {
        // The single parameter is always rebound, so clearing here only resets any leftover state
        // on a reused statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getPicId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DisLikePic entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getPicId());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public DisLikePic readEntity(Cursor cursor, int offset) {
        // Reads picId from cursor column offset; for example, offset 4 reads column 4.
        DisLikePic entity = new DisLikePic(
            cursor.getInt(offset + 0) // picId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DisLikePic entity, int offset) {
        entity.setPicId(cursor.getInt(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(DisLikePic entity, long rowId) {
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(DisLikePic entity) {
        // There is no key, so this returns null for every entity.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DisLikePic entity) {
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
