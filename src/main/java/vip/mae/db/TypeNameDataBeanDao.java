/*
 * Stores TypeNameDataBean objects in the one-column TYPE_NAME_DATA_BEAN table for greenDAO.
 * bindValues writes the name at position 1, and readEntity reads it back from the cursor at the
 * given offset. With no primary key, the DAO is keyed by Void and its key methods report no key.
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
 * DAO for table "TYPE_NAME_DATA_BEAN".
 */
public class TypeNameDataBeanDao extends AbstractDao<TypeNameDataBean, Void> {

    public static final String TABLENAME = "TYPE_NAME_DATA_BEAN";

    /**
     * Properties of entity TypeNameDataBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 maps to bind position 1 and to cursor offset plus 0; the column is nullable
         * TEXT.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
    }

    public TypeNameDataBeanDao(DaoConfig config) {
        super(config);
    }
    
    public TypeNameDataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // True adds "IF NOT EXISTS " so that creating the table again is harmless; false adds
        // nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TYPE_NAME_DATA_BEAN\" (" +
                "\"NAME\" TEXT);"); // 0: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TYPE_NAME_DATA_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TypeNameDataBean entity) {
        // Clearing first keeps a null name as SQL NULL rather than the previously bound value,
        // because null names are not bound.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TypeNameDataBean entity) {
        // Same as the DatabaseStatement overload, but for a raw Android SQLiteStatement.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public TypeNameDataBean readEntity(Cursor cursor, int offset) {
        // A NULL column gives a bean whose name is null.
        TypeNameDataBean entity = new TypeNameDataBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TypeNameDataBean entity, int offset) {
        // Refills an existing bean from the column at the given offset.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(TypeNameDataBean entity, long rowId) {
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(TypeNameDataBean entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TypeNameDataBean entity) {
        // No key field exists, so this always returns false.
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
