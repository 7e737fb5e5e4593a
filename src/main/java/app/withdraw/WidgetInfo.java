/*
 * Mutable holder, with public fields, for current and target coin counts and the total withdrawal
 * count; toString prints them under the label ToWidgetInfo.
 */
package app.withdraw;

/**
 * 提现小部件
 */
public class WidgetInfo {
    //当前金币数量
    public int currentCoin;
    //目标金币数量
    public int targetCoin;
    //提现总次数
    public int totalWithdrawCount;

    @Override
    public String toString() {
        return "ToWidgetInfo{" +
                "currentCoin=" + currentCoin +
                ", targetCoin=" + targetCoin +
                ", totalWithdrawCount=" + totalWithdrawCount +
                '}';
    }
}
