/*
 * Contract for an attribution handler: one init with an optional permission check, then four event
 * callbacks.
 */
package app.action;

public interface ActionChannel {

    void init(boolean checkPermission);

    /**
     * 激活
     */
    void onEventActive();

    /**
     * 启动应用
     */
    void onEventStartApp();

    /**
     * 完成订单
     */
    void onEventPurchase();

    /**
     * 注册成功
     */
    void onEventRegister();
}
