/*
 * Integer codes for event kinds, numbered consecutively from 10001 to 10011. The fields are static
 * but not final, so they are not compile-time constants and can be reassigned at runtime.
 */
package app.constants;

public class EventCodes {
    public static int EVENT_BANNER = 10001;
    public static int EVENT_POPUP = 10002;
    public static int EVENT_DETAIL = 10003;
    public static int EVENT_SIGN_IN = 10004;
    public static int EVENT_REWARD = 10005;
    public static int EVENT_SHARE = 10006;
    public static int EVENT_LOGIN = 10007;
    public static int EVENT_INVITE = 10008;
    public static int EVENT_PAGE_CLOSE = 10009;
    public static int EVENT_SHOW = 10010;
    public static int EVENT_SWITCH = 10011;
}
