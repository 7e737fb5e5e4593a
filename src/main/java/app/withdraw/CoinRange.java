/*
 * Pair of coin thresholds, a start and an end, set once in the constructor with no check that
 * start is below end.
 */
package app.withdraw;

/**
 * CoinRange 类用于保存金币的开始条件和结束条件
 */
public class CoinRange {
    private int startCoins; // 开始条件
    private int endCoins;   // 结束条件

    // 构造函数
    public CoinRange(int startCoins, int endCoins) {
        this.startCoins = startCoins;
        this.endCoins = endCoins;
    }

    // Getter 方法
    public int getStartCoins() {
        return startCoins;
    }

    public int getEndCoins() {
        return endCoins;
    }

}
