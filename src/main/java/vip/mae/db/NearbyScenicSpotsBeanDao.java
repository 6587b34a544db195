/*
 * Maps NearbyScenicSpotsBean objects to rows of NEARBY_SCENIC_SPOTS_BEAN for greenDAO's
 * AbstractDao. bindValues always binds the three int fields and binds the three strings only when
 * they are non-null. readEntity rebuilds objects from cursor columns offset through offset+5. The
 * table has no key column, so the key methods return null or false. The Property ordinals, the
 * createTable column order, the bind indexes (ordinal + 1) and the cursor offsets must stay
 * aligned.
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
 * DAO for table "NEARBY_SCENIC_SPOTS_BEAN".
 */
public class NearbyScenicSpotsBeanDao extends AbstractDao<NearbyScenicSpotsBean, Void> {

    /**
     * Must stay equal to the name used literally in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "NEARBY_SCENIC_SPOTS_BEAN";

    /**
     * Properties of entity NearbyScenicSpotsBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is read at cursor offset 0 and bound at index 1. The primary-key flag is
         * false, so this id is an ordinary column, not a table key.
         */
        public final static Property Id = new Property(0, int.class, "id", false, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property PicUrl = new Property(2, String.class, "picUrl", false, "PIC_URL");
        public final static Property Distance = new Property(3, int.class, "distance", false, "DISTANCE");
        /**
         * ORDER is an SQL keyword. It works as a column name only because every SQL statement here
         * wraps it in double quotes.
         */
        public final static Property Order = new Property(4, String.class, "order", false, "ORDER");
        public final static Property SumPic = new Property(5, int.class, "sumPic", false, "SUM_PIC");
    }

    public NearbyScenicSpotsBeanDao(DaoConfig config) {
        super(config);
    }
    
    public NearbyScenicSpotsBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The quotes around each identifier keep "ORDER" from being parsed as the ORDER BY
        // keyword.
        db.execSQL("CREATE TABLE " + constraint + "\"NEARBY_SCENIC_SPOTS_BEAN\" (" +
                "\"ID\" INTEGER NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PIC_URL\" TEXT," + // 2: picUrl
                "\"DISTANCE\" INTEGER NOT NULL ," + // 3: distance
                "\"ORDER\" TEXT," + // 4: order
                "\"SUM_PIC\" INTEGER NOT NULL );"); // 5: sumPic
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEARBY_SCENIC_SPOTS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NearbyScenicSpotsBean entity) {
        // Clearing makes any skipped null string bind as NULL instead of keeping a value left on a
        // reused statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(3, picUrl);
        }
        // distance and sumPic are primitive ints that always get bound, which satisfies their NOT
        // NULL columns; 0 is stored as 0.
        stmt.bindLong(4, entity.getDistance());
 
        String order = entity.getOrder();
        if (order != null) {
            stmt.bindString(5, order);
        }
        // sumPic is ordinal 5 and binds at index 6, the last parameter.
        stmt.bindLong(6, entity.getSumPic());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NearbyScenicSpotsBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(3, picUrl);
        }
        stmt.bindLong(4, entity.getDistance());
 
        String order = entity.getOrder();
        if (order != null) {
            stmt.bindString(5, order);
        }
        stmt.bindLong(6, entity.getSumPic());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public NearbyScenicSpotsBean readEntity(Cursor cursor, int offset) {
        // With offset 0: id from column 0, name 1, picUrl 2, distance 3, order 4, sumPic 5. Only
        // the TEXT columns are checked for NULL, because the INTEGER columns are declared NOT
        // NULL.
        NearbyScenicSpotsBean entity = new NearbyScenicSpotsBean(
            cursor.getInt(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // picUrl
            cursor.getInt(offset + 3), // distance
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // order
            cursor.getInt(offset + 5) // sumPic
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NearbyScenicSpotsBean entity, int offset) {
        // Same mapping as the constructor form, written into an existing object through its
        // setters.
        entity.setId(cursor.getInt(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPicUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDistance(cursor.getInt(offset + 3));
        entity.setOrder(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSumPic(cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(NearbyScenicSpotsBean entity, long rowId) {
        // Ignores rowId because the entity keeps no key field.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(NearbyScenicSpotsBean entity) {
        // Returns null because there is no key to extract.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(NearbyScenicSpotsBean entity) {
        // Returns false for every entity.
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
