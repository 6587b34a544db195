/*
 * Maps FirstTop1Bean objects to a thirteen-column SQLite table that mixes nullable text, NOT NULL
 * integers, a REAL price and a boolean stored as an integer. createTable and dropTable manage the
 * schema. The two bindValues overloads copy an entity into statement parameters 1 to 13, and the
 * two readEntity methods build or refill an entity from cursor columns offset to offset + 12.
 * Properties ordinals, createTable column order, bind indexes (ordinal + 1) and cursor offsets
 * (offset + ordinal) must stay in lockstep, and with no primary key the key methods give null or
 * false.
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
 * DAO for table "FIRST_TOP1_BEAN".
 */
public class FirstTop1BeanDao extends AbstractDao<FirstTop1Bean, Void> {

    public static final String TABLENAME = "FIRST_TOP1_BEAN";

    /**
     * Properties of entity FirstTop1Bean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property PicUrl = new Property(0, String.class, "picUrl", false, "PIC_URL");
        public final static Property ClickCount = new Property(1, int.class, "clickCount", false, "CLICK_COUNT");
        public final static Property Distance = new Property(2, int.class, "distance", false, "DISTANCE");
        /**
         * price is a double. It is stored as REAL and moved with bindDouble and getDouble, rather
         * than the integer calls used for the other numeric fields.
         */
        public final static Property Price = new Property(3, double.class, "price", false, "PRICE");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property PicName = new Property(5, String.class, "picName", false, "PIC_NAME");
        public final static Property LandType = new Property(6, String.class, "landType", false, "LAND_TYPE");
        public final static Property M3u8Url = new Property(7, String.class, "m3u8Url", false, "M3U8_URL");
        /**
         * id sits at ordinal 8, in the middle of the row. It is a plain column rather than a key,
         * and it is bound at parameter 9.
         */
        public final static Property Id = new Property(8, int.class, "id", false, "ID");
        public final static Property Is_pay = new Property(9, String.class, "is_pay", false, "IS_PAY");
        /**
         * SQLite has no boolean type, so this is kept as INTEGER NOT NULL holding 1 or 0.
         */
        public final static Property IsLike = new Property(10, boolean.class, "isLike", false, "IS_LIKE");
        /**
         * lon and lat are held as text rather than numbers, so they are written and read as
         * strings and may be null.
         */
        public final static Property Lon = new Property(11, String.class, "lon", false, "LON");
        public final static Property Lat = new Property(12, String.class, "lat", false, "LAT");
    }


    public FirstTop1BeanDao(DaoConfig config) {
        super(config);
    }
    
    public FirstTop1BeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Text columns are nullable. CLICK_COUNT, DISTANCE, PRICE, ID and IS_LIKE are NOT NULL
        // because their Java fields are primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"FIRST_TOP1_BEAN\" (" +
                "\"PIC_URL\" TEXT," + // 0: picUrl
                "\"CLICK_COUNT\" INTEGER NOT NULL ," + // 1: clickCount
                "\"DISTANCE\" INTEGER NOT NULL ," + // 2: distance
                "\"PRICE\" REAL NOT NULL ," + // 3: price
                "\"NAME\" TEXT," + // 4: name
                "\"PIC_NAME\" TEXT," + // 5: picName
                "\"LAND_TYPE\" TEXT," + // 6: landType
                "\"M3U8_URL\" TEXT," + // 7: m3u8Url
                "\"ID\" INTEGER NOT NULL ," + // 8: id
                "\"IS_PAY\" TEXT," + // 9: is_pay
                "\"IS_LIKE\" INTEGER NOT NULL ," + // 10: isLike
                "\"LON\" TEXT," + // 11: lon
                "\"LAT\" TEXT);"); // 12: lat
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FIRST_TOP1_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FirstTop1Bean entity) {
        // Needed because each null string below is skipped rather than bound. Clearing makes those
        // slots NULL instead of holding values from a previous entity on a reused statement.
        stmt.clearBindings();
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(1, picUrl);
        }
        stmt.bindLong(2, entity.getClickCount());
        stmt.bindLong(3, entity.getDistance());
        // price, at ordinal 3, is bound at parameter 4 as a double.
        stmt.bindDouble(4, entity.getPrice());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String picName = entity.getPicName();
        if (picName != null) {
            stmt.bindString(6, picName);
        }
 
        String landType = entity.getLandType();
        if (landType != null) {
            stmt.bindString(7, landType);
        }
 
        String m3u8Url = entity.getM3u8Url();
        if (m3u8Url != null) {
            stmt.bindString(8, m3u8Url);
        }
        stmt.bindLong(9, entity.getId());
 
        String is_pay = entity.getIs_pay();
        if (is_pay != null) {
            stmt.bindString(10, is_pay);
        }
        // Encodes the boolean: true binds 1 and false binds 0.
        stmt.bindLong(11, entity.getIsLike() ? 1L: 0L);
 
        String lon = entity.getLon();
        if (lon != null) {
            stmt.bindString(12, lon);
        }
 
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(13, lat);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FirstTop1Bean entity) {
        // The same thirteen bindings for Android's SQLiteStatement; any change to one overload
        // must be copied to the other.
        stmt.clearBindings();
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(1, picUrl);
        }
        stmt.bindLong(2, entity.getClickCount());
        stmt.bindLong(3, entity.getDistance());
        stmt.bindDouble(4, entity.getPrice());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String picName = entity.getPicName();
        if (picName != null) {
            stmt.bindString(6, picName);
        }
 
        String landType = entity.getLandType();
        if (landType != null) {
            stmt.bindString(7, landType);
        }
 
        String m3u8Url = entity.getM3u8Url();
        if (m3u8Url != null) {
            stmt.bindString(8, m3u8Url);
        }
        stmt.bindLong(9, entity.getId());
 
        String is_pay = entity.getIs_pay();
        if (is_pay != null) {
            stmt.bindString(10, is_pay);
        }
        stmt.bindLong(11, entity.getIsLike() ? 1L: 0L);
 
        String lon = entity.getLon();
        if (lon != null) {
            stmt.bindString(12, lon);
        }
 
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(13, lat);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public FirstTop1Bean readEntity(Cursor cursor, int offset) {
        // The arguments follow the constructor's parameter order, which equals the column order;
        // with offset 0, price is column 3 and lat is column 12. Text columns go through isNull so
        // that SQL NULL becomes Java null.
        FirstTop1Bean entity = new FirstTop1Bean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // picUrl
            cursor.getInt(offset + 1), // clickCount
            cursor.getInt(offset + 2), // distance
            cursor.getDouble(offset + 3), // price
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // picName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // landType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // m3u8Url
            cursor.getInt(offset + 8), // id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // is_pay
            cursor.getShort(offset + 10) != 0, // isLike
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lon
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // lat
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FirstTop1Bean entity, int offset) {
        // Overwrites every field of the passed entity from the current cursor row, using the same
        // offsets as the constructor path.
        entity.setPicUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setClickCount(cursor.getInt(offset + 1));
        entity.setDistance(cursor.getInt(offset + 2));
        entity.setPrice(cursor.getDouble(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPicName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLandType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setM3u8Url(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setId(cursor.getInt(offset + 8));
        entity.setIs_pay(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Any non-zero stored value reads as true, so 1 gives true and 0 gives false.
        entity.setIsLike(cursor.getShort(offset + 10) != 0);
        entity.setLon(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLat(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(FirstTop1Bean entity, long rowId) {
        // The rowId is dropped because FirstTop1Bean has no key property to hold it.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(FirstTop1Bean entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(FirstTop1Bean entity) {
        // Reports that no entity of this type has a key.
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
