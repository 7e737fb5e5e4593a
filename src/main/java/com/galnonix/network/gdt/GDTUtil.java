package com.galnonix.network.gdt;

import com.galnonix.api.AdSourceCfgInfo;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.VideoAdValidity;

public class GDTUtil {
    public static VideoOption getVideoOption(AdSourceCfgInfo cfg) {
        return new VideoOption.Builder()
                .setAutoPlayMuted(cfg == null || cfg.isSilent())
                .setAutoPlayPolicy(1)
                .build();
    }

    /** GDT prices are in fen; this gives yuan. */
    public static double getECPMByYuan(IBidding ad) {
        return ad == null ? 0 : ad.getECPM() / 100.0;
    }

    public static void notifyBiddingWin(IBidding ad) {
        if (ad != null) {
            ad.sendWinNotification(ad.getECPM());
        }
    }

    /** Loss reason: 1 lower price, 2 no reply yet, 3 no ad. */
    public static void notifyBiddingLoss(IBidding ad, boolean loaded, boolean loadError) {
        if (ad != null) {
            ad.sendLossNotification(0, loaded ? 1 : loadError ? 3 : 2, "");
        }
    }

    public static boolean checkVideoAdValidity(VideoAdValidity validity) {
        return validity == VideoAdValidity.VALID;
    }
}
