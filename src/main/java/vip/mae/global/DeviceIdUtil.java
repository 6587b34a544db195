package vip.mae.global;

import java.util.UUID;

/** A random id for this installation; UserService stores it the first time it is asked. */
public class DeviceIdUtil {
    public static String getDeviceId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
