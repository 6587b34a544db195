/*
 * Describes the schema (version 1) and wires greenDAO to every table's DAO. The static methods
 * create or drop each table by calling the DAO's own static method. The constructor registers
 * every DAO class so newSession can build sessions from the resulting configs. OpenHelper creates
 * all tables when a database is first made. DevOpenHelper, on a version rise, drops every table
 * and creates them again, losing stored rows.
 */
package vip.mae.db;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the open helper. Raising it sends an existing database through
     * onUpgrade, which in DevOpenHelper empties every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // A DAO added to the schema belongs in three lists: here, in dropAllTables and in the
        // constructor's registerDaoClass calls.
        ArticleBeanDao.createTable(db, ifNotExists);
        CourseIsFirstBeanDao.createTable(db, ifNotExists);
        DataCourseBookBeanDao.createTable(db, ifNotExists);
        DataCourseFreeBeanDao.createTable(db, ifNotExists);
        DataCourseLoopimgBeanDao.createTable(db, ifNotExists);
        DataCourseSeriesBeanDao.createTable(db, ifNotExists);
        FirstTop1BeanDao.createTable(db, ifNotExists);
        FollowDynamicBeanDao.createTable(db, ifNotExists);
        GetMyHomeBeanDao.createTable(db, ifNotExists);
        GetQuestionBeanDao.createTable(db, ifNotExists);
        HasPhotoDao.createTable(db, ifNotExists);
        HasTakePhotoDao.createTable(db, ifNotExists);
        HomeCircleBeanDao.createTable(db, ifNotExists);
        HotDynamicBeanDao.createTable(db, ifNotExists);
        LoopImgBeanDao.createTable(db, ifNotExists);
        NearbyScenicSpotsBeanDao.createTable(db, ifNotExists);
        PicShowShareDao.createTable(db, ifNotExists);
        ScenicSpotRankingBeanDao.createTable(db, ifNotExists);
        TypeNameDataBeanDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        DisLikePicDao.createTable(db, ifNotExists);
        LoopStrategyBeansDao.createTable(db, ifNotExists);
        ShopLoopImgBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, tables that were never created are skipped instead of raising an
        // error.
        ArticleBeanDao.dropTable(db, ifExists);
        CourseIsFirstBeanDao.dropTable(db, ifExists);
        DataCourseBookBeanDao.dropTable(db, ifExists);
        DataCourseFreeBeanDao.dropTable(db, ifExists);
        DataCourseLoopimgBeanDao.dropTable(db, ifExists);
        DataCourseSeriesBeanDao.dropTable(db, ifExists);
        FirstTop1BeanDao.dropTable(db, ifExists);
        FollowDynamicBeanDao.dropTable(db, ifExists);
        GetMyHomeBeanDao.dropTable(db, ifExists);
        GetQuestionBeanDao.dropTable(db, ifExists);
        HasPhotoDao.dropTable(db, ifExists);
        HasTakePhotoDao.dropTable(db, ifExists);
        HomeCircleBeanDao.dropTable(db, ifExists);
        HotDynamicBeanDao.dropTable(db, ifExists);
        LoopImgBeanDao.dropTable(db, ifExists);
        NearbyScenicSpotsBeanDao.dropTable(db, ifExists);
        PicShowShareDao.dropTable(db, ifExists);
        ScenicSpotRankingBeanDao.dropTable(db, ifExists);
        TypeNameDataBeanDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        DisLikePicDao.dropTable(db, ifExists);
        LoopStrategyBeansDao.dropTable(db, ifExists);
        ShopLoopImgBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        // The database and version are kept by the superclass, and newSession hands that same
        // database to each session.
        super(db, SCHEMA_VERSION);
        // Each registration builds a DaoConfig for the class into daoConfigMap, which newSession
        // passes on to the session.
        registerDaoClass(ArticleBeanDao.class);
        registerDaoClass(CourseIsFirstBeanDao.class);
        registerDaoClass(DataCourseBookBeanDao.class);
        registerDaoClass(DataCourseFreeBeanDao.class);
        registerDaoClass(DataCourseLoopimgBeanDao.class);
        registerDaoClass(DataCourseSeriesBeanDao.class);
        registerDaoClass(FirstTop1BeanDao.class);
        registerDaoClass(FollowDynamicBeanDao.class);
        registerDaoClass(GetMyHomeBeanDao.class);
        registerDaoClass(GetQuestionBeanDao.class);
        registerDaoClass(HasPhotoDao.class);
        registerDaoClass(HasTakePhotoDao.class);
        registerDaoClass(HomeCircleBeanDao.class);
        registerDaoClass(HotDynamicBeanDao.class);
        registerDaoClass(LoopImgBeanDao.class);
        registerDaoClass(NearbyScenicSpotsBeanDao.class);
        registerDaoClass(PicShowShareDao.class);
        registerDaoClass(ScenicSpotRankingBeanDao.class);
        registerDaoClass(TypeNameDataBeanDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(DisLikePicDao.class);
        registerDaoClass(LoopStrategyBeansDao.class);
        registerDaoClass(ShopLoopImgBeanDao.class);
    }

    public DaoSession newSession() {
        // The default session uses the Session identity scope; the overload below lets a caller
        // choose another scope type.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // The helper compares SCHEMA_VERSION with the version stored in the database file, and
            // calls onCreate for a new file or onUpgrade when the stored version is lower.
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is used because onCreate only runs on a new database, where plain CREATE TABLE
            // cannot collide with an existing table.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping with IF EXISTS, then calling onCreate, rebuilds the full schema empty;
            // going from version 1 to 2 would discard every row.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
