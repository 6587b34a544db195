/*
 * Maps DataCourseLoopimgBean objects to a four-column SQLite table with three nullable text fields
 * and a NOT NULL integer id. createTable and dropTable manage the schema. The two bindValues
 * overloads write an entity into statement parameters 1 to 4, and the readEntity methods read the
 * same columns back from a cursor starting at a given offset. Properties ordinals, column order,
 * bind indexes and cursor offsets must stay aligned, and with no primary key the key methods
 * return null or false.
 */
package vip.mae.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DATA_COURSE_LOOPIMG_BEAN".
 */
public class DataCourseLoopimgBeanDao extends AbstractDao<DataCourseLoopimgBean, Void> {

    public static final String TABLENAME = "DATA_COURSE_LOOPIMG_BEAN";

    /**
     * Properties of entity DataCourseLoopimgBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Img_url = new Property(0, String.class, "img_url", false, "IMG_URL");
        public final static Property Jump_type = new Property(1, String.class, "jump_type", false, "JUMP_TYPE");
        public final static Property Html_url = new Property(2, String.class, "html_url", false, "HTML_URL");
        /**
         * A plain column with no key flag, and nothing in the schema stops two rows from sharing
         * an id.
         */
        public final static Property Id = new Property(3, int.class, "id", false, "ID");
    }


    public DataCourseLoopimgBeanDao(DaoConfig config) {
        super(config);
    }
    
    public DataCourseLoopimgBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ID carries NOT NULL. The three text columns accept NULL, which bindValues produces
        // by leaving their slots unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"DATA_COURSE_LOOPIMG_BEAN\" (" +
                "\"IMG_URL\" TEXT," + // 0: img_url
                "\"JUMP_TYPE\" TEXT," + // 1: jump_type
                "\"HTML_URL\" TEXT," + // 2: html_url
                "\"ID\" INTEGER NOT NULL );"); // 3: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_COURSE_LOOPIMG_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DataCourseLoopimgBean entity) {
        // Clears earlier parameters so that a skipped null string is written as NULL rather than
        // as a leftover value.
        stmt.clearBindings();
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(1, img_url);
        }
 
        String jump_type = entity.getJump_type();
        if (jump_type != null) {
            stmt.bindString(2, jump_type);
        }
 
        String html_url = entity.getHtml_url();
        if (html_url != null) {
            stmt.bindString(3, html_url);
        }
        // id is an int and is always bound, at parameter 4 for ordinal 3.
        stmt.bindLong(4, entity.getId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DataCourseLoopimgBean entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement, so keep the two in
        // step.
        stmt.clearBindings();
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(1, img_url);
        }
 
        String jump_type = entity.getJump_type();
        if (jump_type != null) {
            stmt.bindString(2, jump_type);
        }
 
        String html_url = entity.getHtml_url();
        if (html_url != null) {
            stmt.bindString(3, html_url);
        }
        stmt.bindLong(4, entity.getId());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public DataCourseLoopimgBean readEntity(Cursor cursor, int offset) {
        // Reads four columns from offset onward; with offset 0, img_url is column 0 and id is
        // column 3. isNull checks turn SQL NULL into Java null for the text fields.
        DataCourseLoopimgBean entity = new DataCourseLoopimgBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // img_url
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // jump_type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // html_url
            cursor.getInt(offset + 3) // id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DataCourseLoopimgBean entity, int offset) {
        // In-place variant that overwrites every field of the given entity from the current cursor
        // row.
        entity.setImg_url(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setJump_type(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHtml_url(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setId(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(DataCourseLoopimgBean entity, long rowId) {
        // There is nothing to update: the table has no key column, so the insert rowId is ignored.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(DataCourseLoopimgBean entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DataCourseLoopimgBean entity) {
        // No entity of this type carries a key.
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
