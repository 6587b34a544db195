/*
 * Sets up process-wide state when the app starts and keeps a static handle to the one Application
 * instance. onCreate stores the instance, starts MMKV, opens the database manager and registers
 * the shared OkGo request parameters.
 */
package vip.mae.app;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.tencent.mmkv.MMKV;

import vip.mae.db.DbManager;
import vip.mae.global.UserService;

public class MaEApplication extends Application {
    /**
     * Null until onCreate runs, so instance() returns null if it is called before the application
     * is created.
     */
    private static MaEApplication instance;
    private DbManager dbManager;

    public static MaEApplication instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so that anything the later steps reach through instance() already sees this
        // object.
        instance = this;
        MMKV.initialize(this);
        dbManager = new DbManager(this);
        initOkGo(this);
    }

    public DbManager getDbManager() {
        return dbManager;
    }

    /** Every request carries the current user; called again whenever the user logs in or out. */
    public static void initOkGo(Application application) {
        HttpParams params = new HttpParams();
        // The numeric user id is sent as text, and the token goes alongside it as a second common
        // parameter.
        params.put("userId", String.valueOf(UserService.service(application).getUserId()));
        params.put("token", UserService.getToken());
        OkGo.getInstance().init(application).addCommonParams(params);
    }
}
