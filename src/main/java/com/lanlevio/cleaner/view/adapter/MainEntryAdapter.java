/*
 * Builds the home-screen list of feature entries and keeps each entry's description in line with
 * scan results saved in the cleaner_cache preferences. onCacheCleaned stores a size under the
 * entry key, flags the matching entry and refreshes its row; convert then reads that stored size
 * back through bindDescription to pick text and colour. The entries are created once in the
 * constructor, with the speedup entry's hasOptimized copied from the static hasResult at that
 * moment.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.ad.AdRecord;
import com.lanlevio.cleaner.scan.main.MainEntryBean;
import com.lib.common.base.adapter.BaseRecyclerAdapter;
import com.lib.common.base.adapter.BaseViewHolder;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.SharedPrefs;

import java.util.ArrayList;

public class MainEntryAdapter extends BaseRecyclerAdapter<MainEntryBean> {
    /**
     * Read only inside buildEntries, so setting it after an adapter is created does not change
     * that adapter's speedup entry.
     */
    public static boolean hasResult = false;

    public MainEntryAdapter(Context context, int layoutId) {
        super(context, layoutId, buildEntries());
    }

    private static ArrayList<MainEntryBean> buildEntries() {
        ArrayList<MainEntryBean> datas = new ArrayList<>();
        MainEntryBean speedupItem = new MainEntryBean();
        speedupItem.iconRes = R.drawable.ic_home_speedup;
        speedupItem.titleRes = R.string.main_booster_title;
        speedupItem.descRes = R.string.main_booster_desc;
        // entryType serves both as the SharedPrefs key read in bindDescription and as the name
        // matched in onCacheCleaned.
        speedupItem.entryType = "key_main_entry_speedup";
        speedupItem.hasOptimized = hasResult;

        MainEntryBean wechatItem = new MainEntryBean();
        wechatItem.iconRes = R.drawable.ic_home_wechat;
        wechatItem.titleRes = R.string.main_wx_cleaner_title;
        wechatItem.descRes = R.string.main_wx_cleaner_desc;
        wechatItem.entryType = "key_main_entry_we_chat";

        MainEntryBean qqItem = new MainEntryBean();
        qqItem.iconRes = R.drawable.ic_home_qq;
        qqItem.titleRes = R.string.main_qq_cleaner_title;
        qqItem.descRes = R.string.main_qq_cleaner_desc;
        qqItem.entryType = "key_main_entry_qq";

        MainEntryBean videoItem = new MainEntryBean();
        videoItem.iconRes = R.drawable.ic_home_video;
        videoItem.titleRes = R.string.main_video_cleaner_title;
        videoItem.descRes = R.string.main_video_cleaner_desc;
        videoItem.entryType = "key_main_entry_short_video";

        MainEntryBean deepCleanItem = new MainEntryBean();
        deepCleanItem.iconRes = R.drawable.ic_home_deepclean;
        deepCleanItem.titleRes = R.string.deep_clean_title;
        deepCleanItem.descRes = R.string.main_deep_clean_desc;
        deepCleanItem.entryType = "key_main_entry_deep_clean";

        MainEntryBean coolingItem = new MainEntryBean();
        coolingItem.iconRes = R.drawable.ic_home_cooldown;
        coolingItem.titleRes = R.string.main_cooling_title;
        coolingItem.descRes = R.string.main_cooling_desc;
        coolingItem.entryType = "key_main_entry_cooling";

        // The list holds four entries in this order: speedup, WeChat, short video, cooling.
        datas.add(speedupItem);
        datas.add(wechatItem);

        datas.add(videoItem);
        datas.add(coolingItem);

        return datas;
    }

    public void onCacheCleaned(AdRecord record) {
        // record.name must equal an entryType for an entry to be flagged; record.time is the size
        // that is stored and later shown.
        String name = record.name;
        long cacheSize = record.time;
        boolean success = record.enabled;
        // 存储扫描结果
        SharedPrefs.getInstance("cleaner_cache").putLongCommit(name, cacheSize);
        // If no entry matches, index stays 0 and the first row is refreshed.
        int index = 0;
        for (MainEntryBean entry : data) {
            if (entry.entryType.equals(name)) {
                index = data.indexOf(entry);
                entry.hasScan = true;
                // hasScan is set on any match, while hasOptimized is set only when record.enabled
                // is true and is never cleared here.
                if (success) {
                    entry.hasOptimized = true;
                }
            }
        }
        notifyItemChanged(index);
    }

    @Override
    public void convert(BaseViewHolder holder, MainEntryBean data) {
        holder.setImageResource(R.id.iv_tab_icon, data.iconRes);
        holder.setTextRes(R.id.tv_tab_title, data.titleRes);
        final TextView descView = (TextView) holder.getView(R.id.tv_tab_desc);
        bindDescription(data, descView);
    }

    private void bindDescription(MainEntryBean entry, TextView view) {
        // A stored size outranks hasOptimized: an entry with 120 MB saved shows the can-clean text
        // in the highlight colour even after optimizing, while one with 0 saved falls through to
        // the optimized or default text.
        long garbageSize = SharedPrefs.getInstance("cleaner_cache").getLongOrDefault(entry.entryType, 0L);
        String desc;
        // 文字颜色
        int colorRes = R.color.main_entry_desc_grey;
        if (garbageSize > 0) {
            // 可以清理
            desc = context.getString(R.string.main_cleaner_can_clean, FileUtils.formatFileSize(garbageSize));
            colorRes = R.color.main_entry_desc_highlight;
        } else if (entry.hasOptimized) {
            // 已优化
            if ("key_main_entry_speedup".equals(entry.entryType)) {
                desc = context.getString(R.string.main_booster_has_acc);
            } else {
                desc = context.getString(R.string.main_cleaner_has_cleaned);
            }
        } else {
            // 默认描述
            desc = context.getString(entry.descRes);
            // Only the speedup entry's default description is highlighted; the others stay grey.
            if ("key_main_entry_speedup".equals(entry.entryType)) {
                // 一键加速高亮
                colorRes = R.color.main_entry_desc_highlight;
            }
        }
        view.setText(desc);
        view.setTextColor(context.getResources().getColor(colorRes));
    }
}
