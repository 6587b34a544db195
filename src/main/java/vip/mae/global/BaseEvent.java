package vip.mae.global;

import android.os.Environment;

/**
 * The app's EventBus message: a code that says what happened and an optional value (an id, a list,
 * a bean) that goes with it.
 */
public class BaseEvent {
    /** Folder the photo-spot pictures are downloaded to (absolute, ends with a separator). */
    public static String Download_PATH = Environment.getExternalStorageDirectory() + "/MaE/download/";
    /** The course videos' download folder, below the external storage directory. */
    public static String DOWNLOAD_PATH = "/MaE/video/";
    /** Photos taken with the app's camera, below the external storage directory. */
    public static String CAMERA_PATH = "/MaE/camera/";
    /** Share images, below the external storage directory; starts and ends with a separator. */
    public static String SHARE_PATH = "/MaE/share/";
    /** Pictures nearer than this many metres count as taken at the same spot. */
    public static int MAX_REC_DISTANCE = 1000;
    /** The picture whose shooting spot is being taught; -1 for none. */
    public static int TuTakeId = -1;

    private final int code;
    private Object assign;

    public BaseEvent(int code) {
        this.code = code;
    }

    public BaseEvent(int code, int assign) {
        this.code = code;
        this.assign = assign;
    }

    public static BaseEvent event(int code) {
        return new BaseEvent(code);
    }

    public static BaseEvent event(int code, Object assign) {
        BaseEvent event = new BaseEvent(code);
        event.assign = assign;
        return event;
    }

    public int getCode() {
        return code;
    }

    public Object getAssign() {
        return assign;
    }
}
