/*
 * Maps GetMyHomeBean objects to rows of the keyless GET_MY_HOME_BEAN table through greenDAO's
 * AbstractDao. The two bindValues overloads write the twelve fields in the column order set by
 * createTable and Properties, and the two readEntity methods read them back in that order from a
 * cursor offset. The boolean isVip is the one converted field, stored as integer 1 or 0. With no
 * key, the key methods return null or false, so rows are reached by queries on Properties columns.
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
 * DAO for table "GET_MY_HOME_BEAN".
 */
public class GetMyHomeBeanDao extends AbstractDao<GetMyHomeBean, Void> {

    public static final String TABLENAME = "GET_MY_HOME_BEAN";

    /**
     * Properties of entity GetMyHomeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal N in each Property is cursor offset N in readEntity and bind index N + 1 in
         * bindValues; the primary-key flag is false for all twelve.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Img = new Property(1, String.class, "img", false, "IMG");
        public final static Property Remark = new Property(2, String.class, "remark", false, "REMARK");
        public final static Property Background_img = new Property(3, String.class, "background_img", false, "BACKGROUND_IMG");
        public final static Property Publicity_pictures_new = new Property(4, String.class, "publicity_pictures_new", false, "PUBLICITY_PICTURES_NEW");
        /**
         * This property is declared boolean.class while the column is INTEGER holding 1 or 0, the
         * encoding bindValues writes.
         */
        public final static Property IsVip = new Property(5, boolean.class, "isVip", false, "IS_VIP");
        public final static Property Expire_date = new Property(6, String.class, "expire_date", false, "EXPIRE_DATE");
        public final static Property Unread = new Property(7, int.class, "unread", false, "UNREAD");
        public final static Property Commission = new Property(8, int.class, "commission", false, "COMMISSION");
        public final static Property DynmicCount = new Property(9, int.class, "dynmicCount", false, "DYNMIC_COUNT");
        public final static Property Follow = new Property(10, int.class, "follow", false, "FOLLOW");
        public final static Property FollowUser = new Property(11, int.class, "followUser", false, "FOLLOW_USER");
    }

    public GetMyHomeBeanDao(DaoConfig config) {
        super(config);
    }
    
    public GetMyHomeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true makes creating an existing table do nothing rather than fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IS_VIP and the five counters are NOT NULL because their Java fields are primitives; the
        // six text columns accept NULL for null Strings.
        db.execSQL("CREATE TABLE " + constraint + "\"GET_MY_HOME_BEAN\" (" +
                "\"NAME\" TEXT," + // 0: name
                "\"IMG\" TEXT," + // 1: img
                "\"REMARK\" TEXT," + // 2: remark
                "\"BACKGROUND_IMG\" TEXT," + // 3: background_img
                "\"PUBLICITY_PICTURES_NEW\" TEXT," + // 4: publicity_pictures_new
                "\"IS_VIP\" INTEGER NOT NULL ," + // 5: isVip
                "\"EXPIRE_DATE\" TEXT," + // 6: expire_date
                "\"UNREAD\" INTEGER NOT NULL ," + // 7: unread
                "\"COMMISSION\" INTEGER NOT NULL ," + // 8: commission
                "\"DYNMIC_COUNT\" INTEGER NOT NULL ," + // 9: dynmicCount
                "\"FOLLOW\" INTEGER NOT NULL ," + // 10: follow
                "\"FOLLOW_USER\" INTEGER NOT NULL );"); // 11: followUser
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS so a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GET_MY_HOME_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GetMyHomeBean entity) {
        // Clearing first keeps a reused statement from carrying an earlier entity's String into a
        // parameter that this entity leaves unbound because its value is null.
        stmt.clearBindings();
 
        // Null Strings are not bound and so end up NULL; the same check repeats for each text
        // field.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(2, img);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(3, remark);
        }
 
        String background_img = entity.getBackground_img();
        if (background_img != null) {
            stmt.bindString(4, background_img);
        }
 
        String publicity_pictures_new = entity.getPublicity_pictures_new();
        if (publicity_pictures_new != null) {
            stmt.bindString(5, publicity_pictures_new);
        }
        // Booleans are written as 1L for true and 0L for false; getShort(...) != 0 in readEntity
        // turns them back.
        stmt.bindLong(6, entity.getIsVip() ? 1L: 0L);
 
        String expire_date = entity.getExpire_date();
        if (expire_date != null) {
            stmt.bindString(7, expire_date);
        }
        // Counters are primitives and always bound; the bind index is ordinal + 1, so unread,
        // ordinal 7, binds at 8.
        stmt.bindLong(8, entity.getUnread());
        stmt.bindLong(9, entity.getCommission());
        stmt.bindLong(10, entity.getDynmicCount());
        stmt.bindLong(11, entity.getFollow());
        stmt.bindLong(12, entity.getFollowUser());
    }

    /**
     * This overload mirrors the DatabaseStatement one for Android's SQLiteStatement; both must
     * change together to keep the two write paths identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GetMyHomeBean entity) {
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(2, img);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(3, remark);
        }
 
        String background_img = entity.getBackground_img();
        if (background_img != null) {
            stmt.bindString(4, background_img);
        }
 
        String publicity_pictures_new = entity.getPublicity_pictures_new();
        if (publicity_pictures_new != null) {
            stmt.bindString(5, publicity_pictures_new);
        }
        stmt.bindLong(6, entity.getIsVip() ? 1L: 0L);
 
        String expire_date = entity.getExpire_date();
        if (expire_date != null) {
            stmt.bindString(7, expire_date);
        }
        stmt.bindLong(8, entity.getUnread());
        stmt.bindLong(9, entity.getCommission());
        stmt.bindLong(10, entity.getDynmicCount());
        stmt.bindLong(11, entity.getFollow());
        stmt.bindLong(12, entity.getFollowUser());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so there is no key to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public GetMyHomeBean readEntity(Cursor cursor, int offset) {
        // Columns are read from offset in table order and passed positionally to the constructor.
        // Text columns go through isNull so NULL stays null, and isVip is true for any nonzero
        // value, so a stored 1 gives true and 0 gives false.
        GetMyHomeBean entity = new GetMyHomeBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // img
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // remark
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // background_img
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // publicity_pictures_new
            cursor.getShort(offset + 5) != 0, // isVip
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // expire_date
            cursor.getInt(offset + 7), // unread
            cursor.getInt(offset + 8), // commission
            cursor.getInt(offset + 9), // dynmicCount
            cursor.getInt(offset + 10), // follow
            cursor.getInt(offset + 11) // followUser
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GetMyHomeBean entity, int offset) {
        // Overwrites every field of the given instance from the row at offset, using the same
        // column mapping as the constructor path.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setImg(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRemark(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBackground_img(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPublicity_pictures_new(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Reads the integer with getShort and treats any nonzero value as true.
        entity.setIsVip(cursor.getShort(offset + 5) != 0);
        entity.setExpire_date(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUnread(cursor.getInt(offset + 7));
        entity.setCommission(cursor.getInt(offset + 8));
        entity.setDynmicCount(cursor.getInt(offset + 9));
        entity.setFollow(cursor.getInt(offset + 10));
        entity.setFollowUser(cursor.getInt(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(GetMyHomeBean entity, long rowId) {
        // The insert row id is discarded because the entity has no key field to receive it.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(GetMyHomeBean entity) {
        // There is no key, so there is none to return.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GetMyHomeBean entity) {
        // Always false because the table defines no key.
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returns true, so the base class allows update operations for this entity type.
        return true;
    }
    
}
