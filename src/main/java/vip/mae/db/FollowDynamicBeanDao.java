/*
 * Maps FollowDynamicBean objects to rows of the FOLLOW_DYNAMIC_BEAN table through greenDAO's
 * AbstractDao. createTable and dropTable manage the table. bindValues writes an entity's fields
 * into a statement, and the two readEntity methods read a cursor row back; all three use the same
 * 17-column order listed in Properties. picsConverter turns the pics list into one text value on
 * write and back into a list on read. The table has no primary key, so the key methods return null
 * or false.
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
import vip.mae.db.FollowDynamicBean.PicsBean;

/**
 * DAO for table "FOLLOW_DYNAMIC_BEAN".
 */
public class FollowDynamicBeanDao extends AbstractDao<FollowDynamicBean, Void> {

    /**
     * This is the table name; the same quoted name is repeated literally in createTable and
     * dropTable, so all three must change together.
     */
    public static final String TABLENAME = "FOLLOW_DYNAMIC_BEAN";

    /**
     * Properties of entity FollowDynamicBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the column's ordinal, Java type, field name, a primary-key flag
         * (false for every column here) and the column name. Ordinal N is cursor offset N in
         * readEntity and bind index N + 1 in bindValues.
         */
        public final static Property User_id = new Property(0, int.class, "user_id", false, "USER_ID");
        public final static Property Id = new Property(1, int.class, "id", false, "ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Img = new Property(5, String.class, "img", false, "IMG");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property Message = new Property(7, String.class, "message", false, "MESSAGE");
        public final static Property Cover_url = new Property(8, String.class, "cover_url", false, "COVER_URL");
        public final static Property Place_name = new Property(9, String.class, "place_name", false, "PLACE_NAME");
        public final static Property Update_time = new Property(10, String.class, "update_time", false, "UPDATE_TIME");
        public final static Property Like_num = new Property(11, int.class, "like_num", false, "LIKE_NUM");
        public final static Property CommentCount = new Property(12, int.class, "commentCount", false, "COMMENT_COUNT");
        public final static Property IsLike = new Property(13, String.class, "isLike", false, "IS_LIKE");
        public final static Property IsFollowUser = new Property(14, String.class, "isFollowUser", false, "IS_FOLLOW_USER");
        public final static Property IsCollection = new Property(15, String.class, "isCollection", false, "IS_COLLECTION");
        /**
         * pics is a List in the entity but String.class here, because the column holds the
         * converter's text form rather than the list itself.
         */
        public final static Property Pics = new Property(16, String.class, "pics", false, "PICS");
    }

    /**
     * The anonymous TypeToken subclass captures the full generic type List<PicsBean>, which
     * erasure would otherwise lose, so the converter is given that element type rather than a raw
     * List. One instance serves every read and write.
     */
    private final JsonConverter<List<PicsBean>> picsConverter = new JsonConverter<>(new TypeToken<List<PicsBean>>() {}.getType());

    public FollowDynamicBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This constructor takes the owning session along with the table configuration.
     */
    public FollowDynamicBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here defines the row layout that bindValues and readEntity index into. The
        // four leading ints and the two counts are NOT NULL because their Java fields are
        // primitives, while text columns allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FOLLOW_DYNAMIC_BEAN\" (" +
                "\"USER_ID\" INTEGER NOT NULL ," + // 0: user_id
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"STATUS\" INTEGER NOT NULL ," + // 3: status
                "\"NAME\" TEXT," + // 4: name
                "\"IMG\" TEXT," + // 5: img
                "\"TITLE\" TEXT," + // 6: title
                "\"MESSAGE\" TEXT," + // 7: message
                "\"COVER_URL\" TEXT," + // 8: cover_url
                "\"PLACE_NAME\" TEXT," + // 9: place_name
                "\"UPDATE_TIME\" TEXT," + // 10: update_time
                "\"LIKE_NUM\" INTEGER NOT NULL ," + // 11: like_num
                "\"COMMENT_COUNT\" INTEGER NOT NULL ," + // 12: commentCount
                "\"IS_LIKE\" TEXT," + // 13: isLike
                "\"IS_FOLLOW_USER\" TEXT," + // 14: isFollowUser
                "\"IS_COLLECTION\" TEXT," + // 15: isCollection
                "\"PICS\" TEXT);"); // 16: pics
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table does nothing rather than failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOLLOW_DYNAMIC_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FollowDynamicBean entity) {
        // Clearing first matters because the statement is reused: a null String below is simply
        // not bound, and without the clear it would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
        // Bind indexes are 1-based: user_id, ordinal 0, goes to index 1, and so on through pics at
        // index 17.
        stmt.bindLong(1, entity.getUser_id());
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getStatus());
 
        // Null Strings are skipped rather than bound, leaving the parameter NULL after
        // clearBindings; the same check repeats for each text field.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(6, img);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(8, message);
        }
 
        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(9, cover_url);
        }
 
        String place_name = entity.getPlace_name();
        if (place_name != null) {
            stmt.bindString(10, place_name);
        }
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(11, update_time);
        }
        // Primitive counts are always bound, so a count that was never set is stored as 0, never
        // NULL.
        stmt.bindLong(12, entity.getLike_num());
        stmt.bindLong(13, entity.getCommentCount());
 
        String isLike = entity.getIsLike();
        if (isLike != null) {
            stmt.bindString(14, isLike);
        }
 
        String isFollowUser = entity.getIsFollowUser();
        if (isFollowUser != null) {
            stmt.bindString(15, isFollowUser);
        }
 
        String isCollection = entity.getIsCollection();
        if (isCollection != null) {
            stmt.bindString(16, isCollection);
        }
 
        List<PicsBean> pics = entity.getPics();
        if (pics != null) {
            // An empty list is non-null, so it is still converted and bound; only a null list
            // leaves PICS NULL, which reads back as null.
            stmt.bindString(17, picsConverter.convertToDatabaseValue(pics));
        }
    }

    /**
     * These bindings are the same as the DatabaseStatement overload but on Android's
     * SQLiteStatement; the two must be changed together or rows written through each path will
     * differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FollowDynamicBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUser_id());
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getStatus());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(6, img);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(8, message);
        }
 
        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(9, cover_url);
        }
 
        String place_name = entity.getPlace_name();
        if (place_name != null) {
            stmt.bindString(10, place_name);
        }
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(11, update_time);
        }
        stmt.bindLong(12, entity.getLike_num());
        stmt.bindLong(13, entity.getCommentCount());
 
        String isLike = entity.getIsLike();
        if (isLike != null) {
            stmt.bindString(14, isLike);
        }
 
        String isFollowUser = entity.getIsFollowUser();
        if (isFollowUser != null) {
            stmt.bindString(15, isFollowUser);
        }
 
        String isCollection = entity.getIsCollection();
        if (isCollection != null) {
            stmt.bindString(16, isCollection);
        }
 
        List<PicsBean> pics = entity.getPics();
        if (pics != null) {
            stmt.bindString(17, picsConverter.convertToDatabaseValue(pics));
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so there is nothing to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public FollowDynamicBean readEntity(Cursor cursor, int offset) {
        // Arguments are passed positionally in column order starting at offset, which lets this
        // entity's columns sit after others in a combined row; with offset 3, for example, pics is
        // read from column 19. Text columns go through isNull so SQL NULL becomes Java null, and
        // PICS reaches the converter only when present. Int columns are read directly because the
        // table makes them NOT NULL.
        FollowDynamicBean entity = new FollowDynamicBean(
            cursor.getInt(offset + 0), // user_id
            cursor.getInt(offset + 1), // id
            cursor.getInt(offset + 2), // type
            cursor.getInt(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // img
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // message
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // cover_url
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // place_name
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // update_time
            cursor.getInt(offset + 11), // like_num
            cursor.getInt(offset + 12), // commentCount
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // isLike
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // isFollowUser
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // isCollection
            cursor.isNull(offset + 16) ? null : picsConverter.convertToEntityProperty(cursor.getString(offset + 16)) // pics
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FollowDynamicBean entity, int offset) {
        // Fills an existing instance instead of allocating one, using the same offsets as the
        // constructor path; every field is overwritten, so nothing from the entity's previous
        // state survives.
        entity.setUser_id(cursor.getInt(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMessage(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCover_url(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPlace_name(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdate_time(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLike_num(cursor.getInt(offset + 11));
        entity.setCommentCount(cursor.getInt(offset + 12));
        entity.setIsLike(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsFollowUser(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIsCollection(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // Replaces pics with a newly converted list, or null when the column is NULL; the old list
        // object is not reused.
        entity.setPics(cursor.isNull(offset + 16) ? null : picsConverter.convertToEntityProperty(cursor.getString(offset + 16)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(FollowDynamicBean entity, long rowId) {
        // The row id SQLite assigns on insert is not copied into the entity, since the entity has
        // no key field to hold it.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(FollowDynamicBean entity) {
        // With no key, finding an entity's row has to go through queries on the Properties columns
        // instead.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(FollowDynamicBean entity) {
        // Always false, since the entity type defines no key.
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returns true, so the base class treats these entities as updatable.
        return true;
    }
    
}
