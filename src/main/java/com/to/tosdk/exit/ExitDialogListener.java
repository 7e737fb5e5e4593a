/*
 * Callbacks the exit dialog invokes when its cancel or confirm button is tapped.
 */
package com.to.tosdk.exit;

public interface ExitDialogListener {

    // 取消
    void onCancel();

    // 确认
    void onConfirm();

}
