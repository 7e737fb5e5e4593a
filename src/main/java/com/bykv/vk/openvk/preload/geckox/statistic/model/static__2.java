package com.bykv.vk.openvk.preload.geckox.statistic.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Statistics of one channel's update run, filled by the download_stats listeners.
 */
public class static__2 {
    public String static__5;
    public String strictfp__4;
    public String volatile__4;
    public String throw__2;
    public long short__2;
    public long super__2;

    public boolean do__2;
    public long long__2;
    public String double__2;

    public boolean protected__2;
    public long if__2;
    public String const__2;

    public boolean byte__3;
    public long boolean__2;
    public String instanceof__2;

    public String for__4;
    public long default__4;
    public boolean new__3;
    public long class__4;
    public List<StatisticModel.PackageStatisticModel.DownloadFailRecords> char__4 = new ArrayList<>();

    public String continue__2;
    public long return__2;
    public boolean break__2;
    public long transient__2;
    public List<StatisticModel.PackageStatisticModel.DownloadFailRecords> extends__2 = new ArrayList<>();

    public boolean throws__3;
    public long while__2;
    public long case__3;
    public String void__2;

    public boolean else__4;
    public long import__3;
    public String public__2;
}
