/*
 * Maps ShopLoopImgBean objects to the six-column SHOP_LOOP_IMG_BEAN SQLite table for greenDAO.
 * bindValues writes each field by position, and readEntity builds or refills an entity from a
 * cursor. Both depend on the column order declared in Properties and in the CREATE TABLE text. The
 * table has no primary key, so the DAO is keyed by Void and every key method reports no key.
 */
package vip.mae.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import vip.mae.entity.ShopLoopImgBean;

/**
 * DAO for table "SHOP_LOOP_IMG_BEAN".
 */
public class ShopLoopImgBeanDao extends AbstractDao<ShopLoopImgBean, Void> {

    public static final String TABLENAME = "SHOP_LOOP_IMG_BEAN";

    /**
     * Properties of entity ShopLoopImgBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 fix the column order; the int id sits at ordinal 3 rather than first,
         * and like every other property it is flagged as not a primary key.
         */
        public final static Property Favorites_id = new Property(0, String.class, "favorites_id", false, "FAVORITES_ID");
        public final static Property Img_url = new Property(1, String.class, "img_url", false, "IMG_URL");
        public final static Property Adzone_id = new Property(2, String.class, "adzone_id", false, "ADZONE_ID");
        public final static Property Id = new Property(3, int.class, "id", false, "ID");
        public final static Property Jump_type = new Property(4, String.class, "jump_type", false, "JUMP_TYPE");
        public final static Property Num_iids = new Property(5, String.class, "num_iids", false, "NUM_IIDS");
    }

    public ShopLoopImgBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ShopLoopImgBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the text reads "CREATE TABLE IF NOT EXISTS " followed by the
        // quoted table name; with false, running it against an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SHOP_LOOP_IMG_BEAN\" (" +
                "\"FAVORITES_ID\" TEXT," + // 0: favorites_id
                "\"IMG_URL\" TEXT," + // 1: img_url
                "\"ADZONE_ID\" TEXT," + // 2: adzone_id
                "\"ID\" INTEGER NOT NULL ," + // 3: id
                "\"JUMP_TYPE\" TEXT," + // 4: jump_type
                "\"NUM_IIDS\" TEXT);"); // 5: num_iids
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS lets the drop succeed when the table is missing; without it, SQLite reports an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHOP_LOOP_IMG_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShopLoopImgBean entity) {
        // Clears old bindings so that a null string field, which is not bound below, ends up as
        // SQL NULL and not as the previous row's value.
        stmt.clearBindings();
 
        // Every string column is nullable, so each one is bound only when it is non-null; the
        // position is the ordinal plus one, so favorites_id goes to position 1.
        String favorites_id = entity.getFavorites_id();
        if (favorites_id != null) {
            stmt.bindString(1, favorites_id);
        }
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(2, img_url);
        }
 
        String adzone_id = entity.getAdzone_id();
        if (adzone_id != null) {
            stmt.bindString(3, adzone_id);
        }
        // The int id is always bound at position 4, which matches the NOT NULL ID column at
        // ordinal 3.
        stmt.bindLong(4, entity.getId());
 
        String jump_type = entity.getJump_type();
        if (jump_type != null) {
            stmt.bindString(5, jump_type);
        }
 
        String num_iids = entity.getNum_iids();
        if (num_iids != null) {
            stmt.bindString(6, num_iids);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ShopLoopImgBean entity) {
        // Mirrors the DatabaseStatement overload for a raw Android SQLiteStatement, so any column
        // change must be made in both.
        stmt.clearBindings();
 
        String favorites_id = entity.getFavorites_id();
        if (favorites_id != null) {
            stmt.bindString(1, favorites_id);
        }
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(2, img_url);
        }
 
        String adzone_id = entity.getAdzone_id();
        if (adzone_id != null) {
            stmt.bindString(3, adzone_id);
        }
        stmt.bindLong(4, entity.getId());
 
        String jump_type = entity.getJump_type();
        if (jump_type != null) {
            stmt.bindString(5, jump_type);
        }
 
        String num_iids = entity.getNum_iids();
        if (num_iids != null) {
            stmt.bindString(6, num_iids);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ShopLoopImgBean readEntity(Cursor cursor, int offset) {
        // Passes the arguments in column order (favorites_id, img_url, adzone_id, id, jump_type,
        // num_iids) and reads each one at offset plus its ordinal.
        ShopLoopImgBean entity = new ShopLoopImgBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // favorites_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // img_url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // adzone_id
            cursor.getInt(offset + 3), // id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // jump_type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // num_iids
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ShopLoopImgBean entity, int offset) {
        // Refills an existing entity through its setters, using the same offsets and null checks
        // as the constructor-based variant.
        entity.setFavorites_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setImg_url(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAdzone_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setId(cursor.getInt(offset + 3));
        entity.setJump_type(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNum_iids(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(ShopLoopImgBean entity, long rowId) {
        // There is no key, so nothing is written back after an insert and rowId is ignored.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ShopLoopImgBean entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ShopLoopImgBean entity) {
        // Always returns false, because the entity carries no key field.
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
