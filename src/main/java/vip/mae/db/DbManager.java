/*
 * Opens the writable database file "mae.db" once per instance and exposes the single DaoSession
 * created from it.
 */
package vip.mae.db;

import android.content.Context;

public class DbManager {

    private final DaoSession daoSession;

    public DbManager(Context context) {
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(context, "mae.db").getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
