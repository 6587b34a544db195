/*
 * Maps HomeCircleBean objects to rows of the HOME_CIRCLE_BEAN table through greenDAO's
 * AbstractDao. Four int fields and two strings map directly to columns. imgList goes through
 * imgListConverter: to a string when bindValues writes parameter 7, and back to a List<String>
 * when readEntity reads column offset+6. Both bindValues overloads and both readEntity overloads
 * must keep the same seven-column order. No primary key is declared, so the key type is Void and
 * the key methods return null or false.
 */
package vip.mae.db;

import java.util.List;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.google.gson.reflect.TypeToken;

/**
 * DAO for table "HOME_CIRCLE_BEAN".
 */
public class HomeCircleBeanDao extends AbstractDao<HomeCircleBean, Void> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "HOME_CIRCLE_BEAN";

    /**
     * Properties of entity HomeCircleBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property QuestionId = new Property(0, int.class, "questionId", false, "QUESTION_ID");
        public final static Property ReplyId = new Property(1, int.class, "replyId", false, "REPLY_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Message = new Property(3, String.class, "message", false, "MESSAGE");
        public final static Property LikeNum = new Property(4, int.class, "likeNum", false, "LIKE_NUM");
        public final static Property CommentCount = new Property(5, int.class, "commentCount", false, "COMMENT_COUNT");
        /**
         * Declared as String.class because the column holds the converted text, not the entity's
         * List<String>; queries on ImgList compare against that text.
         */
        public final static Property ImgList = new Property(6, String.class, "imgList", false, "IMG_LIST");
    }

    /**
     * The anonymous TypeToken subclass captures the full generic type List<String>, which a plain
     * List.class would lose to erasure, so the converter has the element type when turning stored
     * text back into a list. One converter instance serves every row this DAO reads or writes.
     */
    private final JsonConverter<List<String>> imgListConverter = new JsonConverter<>(new TypeToken<List<String>>() {}.getType());

    public HomeCircleBeanDao(DaoConfig config) {
        super(config);
    }
    
    public HomeCircleBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The four int columns are NOT NULL, matching primitive fields, while TITLE, MESSAGE and
        // IMG_LIST accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_CIRCLE_BEAN\" (" +
                "\"QUESTION_ID\" INTEGER NOT NULL ," + // 0: questionId
                "\"REPLY_ID\" INTEGER NOT NULL ," + // 1: replyId
                "\"TITLE\" TEXT," + // 2: title
                "\"MESSAGE\" TEXT," + // 3: message
                "\"LIKE_NUM\" INTEGER NOT NULL ," + // 4: likeNum
                "\"COMMENT_COUNT\" INTEGER NOT NULL ," + // 5: commentCount
                "\"IMG_LIST\" TEXT);"); // 6: imgList
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_CIRCLE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomeCircleBean entity) {
        // Clearing first leaves a null title, message or imgList unbound, so it is written as SQL
        // NULL instead of a value from an earlier entity on a reused statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getQuestionId());
        stmt.bindLong(2, entity.getReplyId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }
        stmt.bindLong(5, entity.getLikeNum());
        stmt.bindLong(6, entity.getCommentCount());
 
        // A null list is skipped and so stored as NULL; only a non-null list, even an empty one,
        // goes through the converter.
        List<String> imgList = entity.getImgList();
        if (imgList != null) {
            stmt.bindString(7, imgListConverter.convertToDatabaseValue(imgList));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HomeCircleBean entity) {
        // Mirrors the DatabaseStatement overload for a plain Android SQLiteStatement, and both
        // must change together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getQuestionId());
        stmt.bindLong(2, entity.getReplyId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }
        stmt.bindLong(5, entity.getLikeNum());
        stmt.bindLong(6, entity.getCommentCount());
 
        List<String> imgList = entity.getImgList();
        if (imgList != null) {
            stmt.bindString(7, imgListConverter.convertToDatabaseValue(imgList));
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public HomeCircleBean readEntity(Cursor cursor, int offset) {
        // The isNull check on column offset+6 runs before the converter, so a NULL column yields a
        // null list and the converter never receives null; with offset 0, questionId is column 0,
        // commentCount column 5 and imgList column 6.
        HomeCircleBean entity = new HomeCircleBean(
            cursor.getInt(offset + 0), // questionId
            cursor.getInt(offset + 1), // replyId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // message
            cursor.getInt(offset + 4), // likeNum
            cursor.getInt(offset + 5), // commentCount
            cursor.isNull(offset + 6) ? null : imgListConverter.convertToEntityProperty(cursor.getString(offset + 6)) // imgList
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HomeCircleBean entity, int offset) {
        entity.setQuestionId(cursor.getInt(offset + 0));
        entity.setReplyId(cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLikeNum(cursor.getInt(offset + 4));
        entity.setCommentCount(cursor.getInt(offset + 5));
        entity.setImgList(cursor.isNull(offset + 6) ? null : imgListConverter.convertToEntityProperty(cursor.getString(offset + 6)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(HomeCircleBean entity, long rowId) {
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(HomeCircleBean entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(HomeCircleBean entity) {
        // No key column exists, so every entity reports no key.
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
