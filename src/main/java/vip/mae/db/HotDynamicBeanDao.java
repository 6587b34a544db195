/*
 * Maps HotDynamicBean objects to rows of the HOT_DYNAMIC_BEAN table for greenDAO's AbstractDao.
 * Writing goes through bindValues, which copies each getter into a numbered statement parameter.
 * Reading goes through readEntity, which rebuilds an entity from cursor columns starting at a
 * caller-supplied offset. The Properties ordinals, the column order in createTable, the bind
 * indexes and the cursor offsets must all line up, so any column change has to touch every one of
 * them. The pics list is the only field that is not stored as-is: picsConverter turns it to and
 * from JSON text. The table has no key column, so each key method returns a constant.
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
import vip.mae.db.HotDynamicBean.PicsBean;

/**
 * DAO for table "HOT_DYNAMIC_BEAN".
 */
public class HotDynamicBeanDao extends AbstractDao<HotDynamicBean, Void> {

    /**
     * Matches the table name written literally in the createTable and dropTable SQL; a rename must
     * change all three.
     */
    public static final String TABLENAME = "HOT_DYNAMIC_BEAN";

    /**
     * Properties of entity HotDynamicBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes the ordinal, Java type, field name, a primary-key flag (false for
         * every column here) and the column name. The ordinal is the column's position: it gives
         * the cursor offset, and the statement bind index is one higher, so USER_ID is ordinal 0
         * and bind index 1.
         */
        public final static Property User_id = new Property(0, int.class, "user_id", false, "USER_ID");
        public final static Property Id = new Property(1, int.class, "id", false, "ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Img = new Property(4, String.class, "img", false, "IMG");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property Message = new Property(6, String.class, "message", false, "MESSAGE");
        public final static Property Cover_url = new Property(7, String.class, "cover_url", false, "COVER_URL");
        public final static Property Place_name = new Property(8, String.class, "place_name", false, "PLACE_NAME");
        public final static Property Update_time = new Property(9, String.class, "update_time", false, "UPDATE_TIME");
        public final static Property Like_num = new Property(10, int.class, "like_num", false, "LIKE_NUM");
        public final static Property CommentCount = new Property(11, int.class, "commentCount", false, "COMMENT_COUNT");
        public final static Property IsLike = new Property(12, String.class, "isLike", false, "IS_LIKE");
        public final static Property IsFollowUser = new Property(13, String.class, "isFollowUser", false, "IS_FOLLOW_USER");
        /**
         * Declared as String because the column holds JSON text, even though the entity field is a
         * List of PicsBean.
         */
        public final static Property Pics = new Property(14, String.class, "pics", false, "PICS");
    }

    /**
     * The anonymous TypeToken subclass keeps the full generic type List<PicsBean> available at
     * runtime, so Gson can build PicsBean elements when parsing. Both bindValues overloads and
     * both readEntity methods share this single instance.
     */
    private final JsonConverter<List<PicsBean>> picsConverter = new JsonConverter<>(new TypeToken<List<PicsBean>>() {}.getType());

    public HotDynamicBeanDao(DaoConfig config) {
        super(config);
    }
    
    public HotDynamicBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS "; with false it
        // fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The INTEGER columns are NOT NULL because their entity fields are primitive ints and
        // always have a value. The TEXT columns may be NULL because their String or List fields
        // can be null.
        db.execSQL("CREATE TABLE " + constraint + "\"HOT_DYNAMIC_BEAN\" (" +
                "\"USER_ID\" INTEGER NOT NULL ," + // 0: user_id
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"NAME\" TEXT," + // 3: name
                "\"IMG\" TEXT," + // 4: img
                "\"TITLE\" TEXT," + // 5: title
                "\"MESSAGE\" TEXT," + // 6: message
                "\"COVER_URL\" TEXT," + // 7: cover_url
                "\"PLACE_NAME\" TEXT," + // 8: place_name
                "\"UPDATE_TIME\" TEXT," + // 9: update_time
                "\"LIKE_NUM\" INTEGER NOT NULL ," + // 10: like_num
                "\"COMMENT_COUNT\" INTEGER NOT NULL ," + // 11: commentCount
                "\"IS_LIKE\" TEXT," + // 12: isLike
                "\"IS_FOLLOW_USER\" TEXT," + // 13: isFollowUser
                "\"PICS\" TEXT);"); // 14: pics
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an error instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOT_DYNAMIC_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HotDynamicBean entity) {
        // Null fields below are skipped rather than bound. Clearing first makes those parameters
        // NULL; otherwise a reused statement would still carry the previous entity's value for
        // them.
        stmt.clearBindings();
        // Bind indexes are 1-based, one above the Property ordinal: user_id (ordinal 0) goes to
        // index 1 and pics (ordinal 14) goes to index 15.
        stmt.bindLong(1, entity.getUser_id());
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getType());
 
        String name = entity.getName();
        // A null name is left unbound, so the column receives NULL because of the earlier
        // clearBindings.
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(5, img);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(7, message);
        }
 
        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(8, cover_url);
        }
 
        String place_name = entity.getPlace_name();
        if (place_name != null) {
            stmt.bindString(9, place_name);
        }
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(10, update_time);
        }
        // Primitive counters are always bound, so a count of 0 is stored as 0, never NULL.
        stmt.bindLong(11, entity.getLike_num());
        stmt.bindLong(12, entity.getCommentCount());
 
        String isLike = entity.getIsLike();
        if (isLike != null) {
            stmt.bindString(13, isLike);
        }
 
        String isFollowUser = entity.getIsFollowUser();
        if (isFollowUser != null) {
            stmt.bindString(14, isFollowUser);
        }
 
        List<PicsBean> pics = entity.getPics();
        if (pics != null) {
            // A two-element list is stored as a JSON array of two objects, and an empty list is
            // stored as "[]" rather than NULL. Only a null list leaves the column NULL.
            stmt.bindString(15, picsConverter.convertToDatabaseValue(pics));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HotDynamicBean entity) {
        // Same mapping as the DatabaseStatement overload, but for a raw Android SQLiteStatement.
        // Both must change together when a column is added or reordered.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUser_id());
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getType());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(5, img);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(7, message);
        }
 
        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(8, cover_url);
        }
 
        String place_name = entity.getPlace_name();
        if (place_name != null) {
            stmt.bindString(9, place_name);
        }
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(10, update_time);
        }
        stmt.bindLong(11, entity.getLike_num());
        stmt.bindLong(12, entity.getCommentCount());
 
        String isLike = entity.getIsLike();
        if (isLike != null) {
            stmt.bindString(13, isLike);
        }
 
        String isFollowUser = entity.getIsFollowUser();
        if (isFollowUser != null) {
            stmt.bindString(14, isFollowUser);
        }
 
        List<PicsBean> pics = entity.getPics();
        if (pics != null) {
            stmt.bindString(15, picsConverter.convertToDatabaseValue(pics));
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so there is nothing to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public HotDynamicBean readEntity(Cursor cursor, int offset) {
        // Offset is the cursor column where this entity's columns begin. With offset 0, name is
        // read from column 3 and pics from column 14. Nullable TEXT columns are checked with
        // isNull and become null; the NOT NULL integer columns are read directly with getInt.
        HotDynamicBean entity = new HotDynamicBean(
            cursor.getInt(offset + 0), // user_id
            cursor.getInt(offset + 1), // id
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // img
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // message
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // cover_url
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // place_name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // update_time
            cursor.getInt(offset + 10), // like_num
            cursor.getInt(offset + 11), // commentCount
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // isLike
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // isFollowUser
            cursor.isNull(offset + 14) ? null : picsConverter.convertToEntityProperty(cursor.getString(offset + 14)) // pics
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HotDynamicBean entity, int offset) {
        // Fills an existing entity through its setters, using the same column-to-field mapping as
        // the constructor form above.
        entity.setUser_id(cursor.getInt(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMessage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCover_url(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPlace_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUpdate_time(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLike_num(cursor.getInt(offset + 10));
        entity.setCommentCount(cursor.getInt(offset + 11));
        entity.setIsLike(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsFollowUser(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // A non-NULL PICS value is parsed into a new list that replaces the entity's current one.
        // A NULL value sets the field to null.
        entity.setPics(cursor.isNull(offset + 14) ? null : picsConverter.convertToEntityProperty(cursor.getString(offset + 14)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(HotDynamicBean entity, long rowId) {
        // The rowId from the insert is discarded and the entity is left unchanged, because there
        // is no key field to store it in.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(HotDynamicBean entity) {
        // Without a key field, no entity can report an identity.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(HotDynamicBean entity) {
        // Returns false for every entity, including null.
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
