/*
 * Maps HasTakePhoto objects to rows of the HAS_TAKE_PHOTO table through greenDAO's AbstractDao.
 * The static createTable and dropTable methods run the DDL. The two bindValues overloads write
 * url, name, lat, lon, distance and id into statement parameters 1 to 6. The two readEntity
 * overloads read them back from cursor columns offset to offset+5, either into a new bean or into
 * one passed in. Column order in Properties, createTable, bindValues and readEntity must stay the
 * same, and with no primary key the key type is Void.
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
 * DAO for table "HAS_TAKE_PHOTO".
 */
public class HasTakePhotoDao extends AbstractDao<HasTakePhoto, Void> {

    /**
     * Must match the quoted name used by createTable and dropTable.
     */
    public static final String TABLENAME = "HAS_TAKE_PHOTO";

    /**
     * Properties of entity HasTakePhoto.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Url = new Property(0, String.class, "url", false, "URL");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Lat = new Property(2, String.class, "lat", false, "LAT");
        public final static Property Lon = new Property(3, String.class, "lon", false, "LON");
        public final static Property Distance = new Property(4, String.class, "distance", false, "DISTANCE");
        /**
         * The id property is an ordinary column, not a key: the false flag marks it as
         * non-primary, and createTable gives it no PRIMARY KEY or UNIQUE clause, so two rows can
         * share an id.
         */
        public final static Property Id = new Property(5, int.class, "id", false, "ID");
    }

    public HasTakePhotoDao(DaoConfig config) {
        super(config);
    }
    
    public HasTakePhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All five string columns are nullable TEXT; only ID is NOT NULL, as it comes from a
        // primitive int.
        db.execSQL("CREATE TABLE " + constraint + "\"HAS_TAKE_PHOTO\" (" +
                "\"URL\" TEXT," + // 0: url
                "\"NAME\" TEXT," + // 1: name
                "\"LAT\" TEXT," + // 2: lat
                "\"LON\" TEXT," + // 3: lon
                "\"DISTANCE\" TEXT," + // 4: distance
                "\"ID\" INTEGER NOT NULL );"); // 5: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HAS_TAKE_PHOTO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HasTakePhoto entity) {
        // Clearing first means any of the five strings that is null stays unbound and is written
        // as SQL NULL, rather than reusing a value left on the statement from an earlier entity.
        stmt.clearBindings();
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(1, url);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(3, lat);
        }
 
        String lon = entity.getLon();
        if (lon != null) {
            stmt.bindString(4, lon);
        }
 
        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(5, distance);
        }
        stmt.bindLong(6, entity.getId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HasTakePhoto entity) {
        // Same bindings as the DatabaseStatement overload, for a plain Android SQLiteStatement;
        // any change to one must be made in the other.
        stmt.clearBindings();
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(1, url);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(3, lat);
        }
 
        String lon = entity.getLon();
        if (lon != null) {
            stmt.bindString(4, lon);
        }
 
        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(5, distance);
        }
        stmt.bindLong(6, entity.getId());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public HasTakePhoto readEntity(Cursor cursor, int offset) {
        // Each string column is checked with isNull so NULL comes back as null, while id uses
        // getInt directly since its column is NOT NULL; with offset 0, url is column 0 and id is
        // column 5.
        HasTakePhoto entity = new HasTakePhoto(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // url
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lat
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // distance
            cursor.getInt(offset + 5) // id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HasTakePhoto entity, int offset) {
        // Refills an existing bean in place, column for column as in the constructor-based
        // overload above.
        entity.setUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLat(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDistance(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setId(cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(HasTakePhoto entity, long rowId) {
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(HasTakePhoto entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(HasTakePhoto entity) {
        // Returns false since no key column exists.
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
