/*
 * Maps LoopStrategyBeans, whose class lives in another package, to rows of LOOP_STRATEGY_BEANS.
 * bindValues writes its three string getters to parameters 1 through 3, and readEntity reads
 * columns offset through offset+2 back into a new or an existing object. All three columns are
 * nullable TEXT with no key, so every key method returns null or false.
 */
package vip.mae.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import vip.mae.entity.LoopStrategyBeans;

/**
 * DAO for table "LOOP_STRATEGY_BEANS".
 */
public class LoopStrategyBeansDao extends AbstractDao<LoopStrategyBeans, Void> {

    /**
     * Must stay equal to the name used in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "LOOP_STRATEGY_BEANS";

    /**
     * Properties of entity LoopStrategyBeans.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal gives the cursor offset, and bind index = ordinal + 1. These three ordinals
         * match the column order in createTable.
         */
        public final static Property Img_url = new Property(0, String.class, "img_url", false, "IMG_URL");
        public final static Property Html_url = new Property(1, String.class, "html_url", false, "HTML_URL");
        public final static Property Jump_type = new Property(2, String.class, "jump_type", false, "JUMP_TYPE");
    }

    public LoopStrategyBeansDao(DaoConfig config) {
        super(config);
    }
    
    public LoopStrategyBeansDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No NOT NULL constraint and no key, so identical or all-null rows can be inserted any
        // number of times.
        db.execSQL("CREATE TABLE " + constraint + "\"LOOP_STRATEGY_BEANS\" (" +
                "\"IMG_URL\" TEXT," + // 0: img_url
                "\"HTML_URL\" TEXT," + // 1: html_url
                "\"JUMP_TYPE\" TEXT);"); // 2: jump_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOOP_STRATEGY_BEANS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LoopStrategyBeans entity) {
        // Parameters skipped for null fields must read as NULL, not as a leftover value from the
        // previous bind, so the statement is cleared first.
        stmt.clearBindings();
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(1, img_url);
        }
 
        String html_url = entity.getHtml_url();
        if (html_url != null) {
            stmt.bindString(2, html_url);
        }
 
        String jump_type = entity.getJump_type();
        if (jump_type != null) {
            stmt.bindString(3, jump_type);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for Android's SQLiteStatement; the two must stay in
     * step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LoopStrategyBeans entity) {
        stmt.clearBindings();
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(1, img_url);
        }
 
        String html_url = entity.getHtml_url();
        if (html_url != null) {
            stmt.bindString(2, html_url);
        }
 
        String jump_type = entity.getJump_type();
        if (jump_type != null) {
            stmt.bindString(3, jump_type);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so nothing is read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public LoopStrategyBeans readEntity(Cursor cursor, int offset) {
        // Reads columns offset, offset+1 and offset+2 in constructor order. With offset 0 these
        // are img_url, html_url and jump_type.
        LoopStrategyBeans entity = new LoopStrategyBeans(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // img_url
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // html_url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // jump_type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LoopStrategyBeans entity, int offset) {
        // Refreshes an existing object through its setters, with a NULL column read as null.
        entity.setImg_url(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setHtml_url(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJump_type(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(LoopStrategyBeans entity, long rowId) {
        // The rowId is dropped because the entity has no field to hold it.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(LoopStrategyBeans entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(LoopStrategyBeans entity) {
        // Always false, whatever entity is passed.
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
