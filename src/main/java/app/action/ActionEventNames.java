/*
 * String names of the four tracked events (start app, activate, register and purchase), kept as
 * shared static constants.
 */
package app.action;

public class ActionEventNames {

    /**
     * 启动应用
     */
    public final static String EVENT_START_APP = "startApp";

    /**
     * 激活上报
     */
    public final static String EVENT_ACTIVATE = "activate";

    /**
     * 注册成功
     */
    public final static String EVENT_REGISTER = "register";

    /**
     * 完成订单
     */
    public final static String EVENT_PURCHASE = "purchase";
}
