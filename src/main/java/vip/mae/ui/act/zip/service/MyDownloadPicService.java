/*
 * A bound service whose binder offers a download start call and a progress query, with the
 * lifecycle callbacks only logging. onBind hands every client the one MyBinder created with the
 * service. startDownload posts an empty task to a Handler after 100 ms and logs the position it
 * was given. getProgress returns a fixed 80.
 */
package vip.mae.ui.act.zip.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

public class MyDownloadPicService extends Service {

    public MyDownloadPicService() {
    }

    public static final String TAG = "DownService=====";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    //实现抽象类的抽象方法
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }


    /**
     * One binder per service instance, so every bound client calls into the same object.
     */
    private MyBinder mBinder = new MyBinder();

    public class MyBinder extends Binder {

        public void startDownload(int selectedPosition) {
            createDownloadDialog();
            Log.d("TAG", "startDownload() executed"+selectedPosition);
        }

        public int getProgress() {
            Log.d("TAG", "getProgress() executed");
            // Fixed value; nothing here tracks real progress.
            return 80;
        }

    }
    private void createDownloadDialog() {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 100);
    }


}
