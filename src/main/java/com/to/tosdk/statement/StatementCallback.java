package com.to.tosdk.statement;

/**
 * APP合规声明的弹窗回调
 */
public interface StatementCallback {
    /**
     * 声明弹窗出现
     */
    void onShow();

    /**
     * 点击了拒绝（出现挽留弹窗）
     */
    void onRefuse();

    /**
     * 已同意
     *
     * @param finish 为 true 表示本次在弹窗中点击了同意
     */
    void onResult(boolean finish);


    /**
     * 在挽留弹窗中关闭
     */
    void onClose();


    void onCancel();
}
