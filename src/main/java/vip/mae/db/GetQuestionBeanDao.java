/*
 * Maps GetQuestionBean objects to rows of the GET_QUESTION_BEAN table through greenDAO's
 * AbstractDao. createTable and dropTable issue the DDL. The bindValues overloads copy an entity's
 * three fields into statement parameters 1 to 3 for writing. The readEntity overloads copy cursor
 * columns offset to offset+2 back into a new or existing bean. The table declares no primary key,
 * so the key type is Void and the key methods return null or false.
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
 * DAO for table "GET_QUESTION_BEAN".
 */
public class GetQuestionBeanDao extends AbstractDao<GetQuestionBean, Void> {

    /**
     * Must match the quoted table name in createTable and dropTable, so renaming the table means
     * changing all three.
     */
    public static final String TABLENAME = "GET_QUESTION_BEAN";

    /**
     * Properties of entity GetQuestionBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's position, which is also the cursor offset
         * used in readEntity and one less than the bind index in bindValues; false marks the
         * column as not a primary key.
         */
        public final static Property Title = new Property(0, String.class, "title", false, "TITLE");
        public final static Property Img_url = new Property(1, String.class, "img_url", false, "IMG_URL");
        public final static Property ReplyNum = new Property(2, int.class, "replyNum", false, "REPLY_NUM");
    }

    public GetQuestionBeanDao(DaoConfig config) {
        super(config);
    }
    
    public GetQuestionBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only REPLY_NUM is NOT NULL, matching the primitive int field that can never be null; the
        // two TEXT columns accept NULL for null strings.
        db.execSQL("CREATE TABLE " + constraint + "\"GET_QUESTION_BEAN\" (" +
                "\"TITLE\" TEXT," + // 0: title
                "\"IMG_URL\" TEXT," + // 1: img_url
                "\"REPLY_NUM\" INTEGER NOT NULL );"); // 2: replyNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GET_QUESTION_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GetQuestionBean entity) {
        // Clearing first makes a null title or img_url go in as SQL NULL, since those parameters
        // are then left unbound, instead of keeping a value bound for an earlier entity on a
        // reused statement.
        stmt.clearBindings();
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(1, title);
        }
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(2, img_url);
        }
        stmt.bindLong(3, entity.getReplyNum());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GetQuestionBean entity) {
        stmt.clearBindings();
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(1, title);
        }
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(2, img_url);
        }
        stmt.bindLong(3, entity.getReplyNum());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public GetQuestionBean readEntity(Cursor cursor, int offset) {
        // With offset 3, for example, title comes from column 3, img_url from 4 and replyNum from
        // 5; the isNull checks turn SQL NULL back into null strings.
        GetQuestionBean entity = new GetQuestionBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // title
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // img_url
            cursor.getInt(offset + 2) // replyNum
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GetQuestionBean entity, int offset) {
        entity.setTitle(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setImg_url(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReplyNum(cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(GetQuestionBean entity, long rowId) {
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(GetQuestionBean entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GetQuestionBean entity) {
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
