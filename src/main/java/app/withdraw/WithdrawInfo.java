/*
 * Snapshot of withdrawal progress: the current and next cash tiers, the coins still needed for the
 * next tier, and the current tier's index in a list. The fields are package-private and have no
 * setters, so code outside app.withdraw reads them only through the getters. toString prints all
 * four under the label ToWithdrawInfo.
 */
package app.withdraw;

/**
 * 提现信息
 */
public class WithdrawInfo {
    //当前提现多少金额
    float curWithdrawCash;
    //下一阶提现金额
    float nextWithdrawCash;
    //提现下一阶距离多少金币
    int nextWithdrawNeedCoins;
    //当前可提现金额在列表中的索引
    int indexInWdList;

    public int getNextWithdrawNeedCoins() {
        return nextWithdrawNeedCoins;
    }

    public float getCurWithdrawCash() {
        return curWithdrawCash;
    }

    public int getIndexInWdList() {
        return indexInWdList;
    }

    @Override
    public String toString() {
        return "ToWithdrawInfo{" +
                "curWithdrawCash=" + curWithdrawCash +
                ", nextWithdrawCash=" + nextWithdrawCash +
                ", nextWithdrawNeedCoins=" + nextWithdrawNeedCoins +
                ", indexInWdList=" + indexInWdList +
                '}';
    }

    public float getNextWithdrawCash() {
        return nextWithdrawCash;
    }
}
