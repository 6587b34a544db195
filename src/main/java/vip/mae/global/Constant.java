package vip.mae.global;

public class Constant {
    /** The user id stored while nobody is logged in; UserService.getUserId turns it into a guest id. */
    public static int userId = -1;
    /** Taken from the server's pay answer before WeChat is called. */
    public static String WeChatAppID = "";
}
