/*
 * Maps LoopImgBean objects to rows of LOOP_IMG_BEAN for greenDAO's AbstractDao. bindValues writes
 * the five string getters to statement parameters 1 through 5, and readEntity reads cursor columns
 * offset through offset+4 back, either into a new object or into an existing one through its
 * setters. Every column is nullable TEXT, and the table has no key column, so the key methods
 * return constants and rows cannot be looked up by identity. Property ordinals, createTable's
 * column order, bind indexes and cursor offsets must stay aligned.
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
 * DAO for table "LOOP_IMG_BEAN".
 */
public class LoopImgBeanDao extends AbstractDao<LoopImgBean, Void> {

    /**
     * Must match the table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "LOOP_IMG_BEAN";

    /**
     * Properties of entity LoopImgBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the cursor offset of the column; the bind index is ordinal + 1, so
         * IMG_URL binds at 1.
         */
        public final static Property Img_url = new Property(0, String.class, "img_url", false, "IMG_URL");
        public final static Property Html_url = new Property(1, String.class, "html_url", false, "HTML_URL");
        public final static Property Jump_type = new Property(2, String.class, "jump_type", false, "JUMP_TYPE");
        public final static Property Activity_code = new Property(3, String.class, "activity_code", false, "ACTIVITY_CODE");
        public final static Property Activity_name = new Property(4, String.class, "activity_name", false, "ACTIVITY_NAME");
    }

    public LoopImgBeanDao(DaoConfig config) {
        super(config);
    }
    
    public LoopImgBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There is no NOT NULL or primary key, so a row where every field is null is accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"LOOP_IMG_BEAN\" (" +
                "\"IMG_URL\" TEXT," + // 0: img_url
                "\"HTML_URL\" TEXT," + // 1: html_url
                "\"JUMP_TYPE\" TEXT," + // 2: jump_type
                "\"ACTIVITY_CODE\" TEXT," + // 3: activity_code
                "\"ACTIVITY_NAME\" TEXT);"); // 4: activity_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOOP_IMG_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LoopImgBean entity) {
        // Clearing makes every skipped null field bind as NULL instead of keeping a value from a
        // previous use of the statement.
        stmt.clearBindings();
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            // img_url, ordinal 0, binds at index 1; activity_name, ordinal 4, binds at index 5.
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
 
        String activity_code = entity.getActivity_code();
        if (activity_code != null) {
            stmt.bindString(4, activity_code);
        }
 
        String activity_name = entity.getActivity_name();
        if (activity_name != null) {
            stmt.bindString(5, activity_name);
        }
    }

    /**
     * Same mapping for a raw Android SQLiteStatement; keep it identical to the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LoopImgBean entity) {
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
 
        String activity_code = entity.getActivity_code();
        if (activity_code != null) {
            stmt.bindString(4, activity_code);
        }
 
        String activity_name = entity.getActivity_name();
        if (activity_name != null) {
            stmt.bindString(5, activity_name);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so the result is always null.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public LoopImgBean readEntity(Cursor cursor, int offset) {
        // With offset 0, columns 0 to 4 fill the constructor in order. A NULL column becomes a
        // null field.
        LoopImgBean entity = new LoopImgBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // img_url
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // html_url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // jump_type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // activity_code
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // activity_name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LoopImgBean entity, int offset) {
        // Overwrites all five fields, so every field ends up mirroring its column, with NULL read
        // as null.
        entity.setImg_url(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setHtml_url(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJump_type(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setActivity_code(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setActivity_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(LoopImgBean entity, long rowId) {
        // The insert's rowId is ignored because the entity has no field to hold it.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(LoopImgBean entity) {
        // Returns null for every entity, since no key exists.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(LoopImgBean entity) {
        // Always false: no entity carries a key.
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returns a constant true.
        return true;
    }
    
}
