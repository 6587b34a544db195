/*
 * Keeps user and settings values across launches. Nearly every value lives in the process-wide
 * default MMKV store held in the static field kv, under the key constants declared at the top.
 * Only the device token goes to a SharedPreferences file, which is why instances carry a Context.
 * Getters return a fixed default when a key was never written, and getDevice and getUserId also
 * derive and save a value on first use. isLogin combines the stored token and user id, and
 * ToPinyin is a standalone helper that turns text into ASCII pinyin for analytics event names.
 */
package vip.mae.global;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tencent.mmkv.MMKV;

import java.util.Date;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import vip.mae.ui.act.course.JumpChatFeedBack;

public class UserService {
    /**
     * Storage keys. Each getter and setter pair must use the same constant, and renaming one
     * leaves data saved under the old key unread.
     */
    private static final String Device = "_device_";
    private static final String Token = "_token";
    private static final String City = "_city";
    private static final String LAT = "_lat";
    private static final String LON = "_lon";
    private static final String LocCity = "_loc_city";
    private static final String UserName = "_userName";
    private static final String UserId = "_userId";
    private static final String UserSex = "_userSex";
    private static final String First = "_first";
    private static final String HeadURL = "_headURL";
    private static final String DeviceToken = "_deviceToken";
    private static final String Phone = "_phone";
    private static final String SearchHistory = "_searchHistory";
    private static final String IndexSearchHistory = "_searchIndexHistory";
    private static final String CitySearchHistory = "_searchCityHistory";
    private static final String IsShowLine = "_isShowLine";
    private static final String ClickZiXun = "_zixunclick";
    private static final String Channel = "Channel";
    private static final String RecState = "_recState";
    private static final String PublishShow = "_publishShow";
    /**
     * Assigned when the class first loads, so MMKV must be initialized before any member of this
     * class is touched. It is shared by all instances and static methods.
     */
    public static MMKV kv = MMKV.defaultMMKV();
    private Context context;

    /**
     * Returns a new instance on each call. The context is the only state an instance holds, so
     * instances are interchangeable.
     */
    public static UserService service(Context context) {
        UserService userService = new UserService(context);
        return userService;
    }

    public UserService(Context context) {
        this.context = context;
    }

    /**
     * Reads a SharedPreferences file named after the key itself and returns an empty string when
     * nothing was saved.
     */
    public String getDeviceToken() {
        return context.getSharedPreferences(DeviceToken, Context.MODE_PRIVATE).getString(DeviceToken, "");
    }

    public void setDeviceToken(String deviceToken) {
        context.getSharedPreferences(DeviceToken, Context.MODE_PRIVATE).edit().putString(DeviceToken, deviceToken).apply();
    }

    public static boolean getPublishShow() {
        return kv.decodeBool(PublishShow, true);
    }

    public static void setPublishShow(boolean b) {
        kv.encode(PublishShow, b);
    }

    public static String getRecState() {
        return kv.decodeString(RecState, "");
    }

    public static void setRecState(String res) {
        kv.encode(RecState, res);
    }

    public static String getToken() {
        // "-1" marks a missing token, and isLogin depends on this exact default.
        return kv.decodeString(Token, "-1");
    }

    public static String getDevice() {
        // "-1" also marks a missing device id. The first call asks DeviceIdUtil for one and saves
        // it, so later calls return the same value without regenerating it.
        String dev = kv.decodeString(Device, "-1");
        if (dev.equals("-1")) {
            dev = DeviceIdUtil.getDeviceId();
            setDevice(dev);
        }
        return dev;
    }

    public static void setToken(String token) {
        kv.encode(Token, token);
    }

    public static void setDevice(String device) {
        kv.encode(Device, device);
    }

    public static void setZixun(String zhangxunState) {
        kv.encode(ClickZiXun, zhangxunState);
    }

    public static String getZixun() {
        return kv.decodeString(ClickZiXun, "0");
    }

    public static void setChannel(String channel) {
        kv.encode(Channel, channel);
    }

    public String getChannel() {
        return kv.decodeString(Channel, "0");
    }

    /**
     * The default city and the default latitude and longitude are returned together when no
     * location was stored, so a fresh install reports one consistent place.
     */
    public String getCity() {
        return kv.decodeString(City, "广州");
    }

    public double getLat() {
        return kv.decodeDouble(LAT, 23.127937);
    }

    public double getLon() {
        return kv.decodeDouble(LON, 113.275394);
    }

    public void setCity(String city) {
        kv.encode(City, city);
    }

    public void setLat(double lat) {
        kv.encode(LAT, lat);
    }

    public void setLon(double lon) {
        kv.encode(LON, lon);
    }

    public boolean getFirst() {
        return kv.decodeBool(First, true);
    }

    public void setFirst(boolean first) {
        kv.encode(First, first);
    }

    public String getLocCity() {
        return kv.decodeString(LocCity, "-1");
    }

    public void setLocCity(String city) {
        kv.encode(LocCity, city);
    }

    public String getUserName() {
        return kv.decodeString(UserName, "");
    }

    public void setUserName(String name) {
        kv.encode(UserName, name);
    }

    public int getUserId() {
        try {
            // If the stored or default value is -1, a negative id is made from the current time in
            // seconds and saved. For 1,700,000,000,000 ms it becomes -1700000000, and because it
            // is negative, isLogin still reports not logged in.
            int id = kv.decodeInt(UserId, Constant.userId);
            if (id == -1) {
                id = -(int) (new Date().getTime() / 1000);
                setUserId(id);
            }
            return id;
        } catch (StringIndexOutOfBoundsException e) {
            return -1111;
        } catch (NumberFormatException e) {
            return -2222;
        } catch (NullPointerException e) {
            return -3333;
        }

    }

    public void setUserId(int id) {
        if (id == -1) {
            int newId = -(int) (new Date().getTime() / 1000);
            kv.encode(UserId, newId);
        }
        kv.encode(UserId, id);
    }

    public String getUserSex() {
        return kv.decodeString(UserSex, "无");
    }

    public void setUserSex(String s) {
        kv.encode(UserSex, s);
    }

    public String getHeadURL() {
        return kv.decodeString(HeadURL, "");
    }

    public void setHeadURL(String head) {
        kv.encode(HeadURL, head);
    }

    public String getPhone() {
        return kv.decodeString(Phone, "");
    }

    public void setPhone(String phone, Activity activity) {
        // A non-empty phone first calls JumpChatFeedBack.startchatJ with the given activity and an
        // empty string, then the number is stored. An empty phone is stored without that call.
        if (!phone.equals("")) {
            //登陆
            JumpChatFeedBack.startchatJ(activity, "");
        }
        kv.encode(Phone, phone);
    }

    public String getSearchHistory() {
        return kv.decodeString(SearchHistory, "");
    }

    public void saveSearchHistory(String str) {
        kv.encode(SearchHistory, str);
    }

    public String getIndexSearchHistory() {
        return kv.decodeString(IndexSearchHistory, "");
    }

    public void saveIndexSearchHistory(String str) {
        kv.encode(IndexSearchHistory, str);
    }

    public String getCitySearchHistory() {
        return kv.decodeString(CitySearchHistory, "");
    }

    public void saveCitySearchHistory(String str) {
        kv.encode(CitySearchHistory, str);
    }

    public boolean isShowLine() {
        return kv.decodeBool(IsShowLine, false);
    }

    public void setShowLine(boolean b) {
        kv.encode(IsShowLine, b);
    }

    /**
     * Logged in only when a token other than "-1" is stored and the user id is zero or more. The
     * getUserId call may itself generate and save a negative id.
     */
    public boolean isLogin() {
        if (getToken().equals("-1")) {
            return false;
        }
        if (getUserId() < 0) {
            return false;
        }
        return true;
    }

    /**
     * Removes '+' signs, then replaces each char above 128 with its first lowercase, toneless
     * pinyin reading, keeping the char when pinyin4j has no reading. ASCII chars pass through
     * unchanged. At the end "u:" becomes "v", so "女+1" turns into "nu:1" and returns "nv1".
     */
    public static String ToPinyin(String str) {
        String pinyinStr = "";
        str = str.replace("+", "");
        Log.d("um_dd=====", "ToPinyin: " + str);
        char[] chars = str.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] > 128) {
                try {
                    String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(chars[i], defaultFormat);
                    // Polyphonic characters take their first listed reading. If the format
                    // exception is thrown, that character is left out of the result.
                    pinyinStr += pinyins != null && pinyins.length > 0 ? pinyins[0] : String.valueOf(chars[i]);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pinyinStr += chars[i];
            }
        }
        //修改汉语拼音+冒号转结果
        return pinyinStr.replace("u:", "v");
    }
    public void addUserOperation(String describe) {
    }
}
