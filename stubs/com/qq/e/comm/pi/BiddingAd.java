// Stand-in for the GDT (Tencent Youlianghui) ad SDK com.qq.e: only the members the app calls, no network.
package com.qq.e.comm.pi;

/** Keeps the bidding state every stand-in ad shares. */
public class BiddingAd implements IBidding {
    private int winPrice = -1;
    private int lossReason = -1;

    @Override
    public int getECPM() {
        return 100;
    }

    @Override
    public void sendWinNotification(int price) {
        winPrice = price;
    }

    @Override
    public void sendLossNotification(int price, int reason, String winner) {
        lossReason = reason;
    }

    public int getWinPrice() {
        return winPrice;
    }

    public int getLossReason() {
        return lossReason;
    }
}
