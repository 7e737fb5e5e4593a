/*
 * Builds and maintains the main screen's tool entries, each a MainEntryBean holding icon, title,
 * description, action text, button state and styling. buildTools fixes the initial set and order,
 * partly gated by the remote flow switch and by widget pinning support. convert copies each bean
 * onto its row. The update methods find an entry by its title resource, change the bean in place
 * or add or remove it in data, then call notifyDataSetChanged. Entries are therefore told apart
 * only by titleRes. The notification entry's state comes from fillNotificationTool, both when the
 * list is built and when it is refreshed.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.widget.WidgetManager;
import com.lanlevio.cleaner.scan.main.MainEntryBean;
import com.lanlevio.cleaner.service.OptNotificationService;
import com.lib.common.base.BaseApplication;
import com.lib.common.base.adapter.BaseRecyclerAdapter;
import com.lib.common.base.adapter.BaseViewHolder;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.SharedPrefs;

import app.config.RemoteConfig;

import java.util.ArrayList;

public class MainToolsAdapter extends BaseRecyclerAdapter<MainEntryBean> {
    public MainToolsAdapter(Context context, int layoutId) {
        // buildTools runs before the superclass constructor, so it is static and takes the context
        // as a parameter.
        super(context, layoutId, buildTools(context));
    }

    private static ArrayList<MainEntryBean> buildTools(Context context) {
        ArrayList<MainEntryBean> tools = new ArrayList<>();

        // Created every time, but added only when the check further down passes.
        MainEntryBean wgTool = createDeskCleanTool(context);

        MainEntryBean qcTool = new MainEntryBean();
        qcTool.iconRes = R.drawable.ic_home_tool_qqclean;
        qcTool.titleRes = R.string.main_qq_cleaner_title;
        qcTool.descString = context.getString(R.string.main_qq_cleaner_desc);
        qcTool.actionString = context.getString(R.string.main_qq_action);
        qcTool.colorRes = R.drawable.color_main_tools_action;
        qcTool.drawableRes = R.drawable.bg_main_tools_action;

        MainEntryBean icTool = new MainEntryBean();
        icTool.iconRes = R.drawable.ic_home_tool_photocleaning;
        icTool.titleRes = R.string.main_pic_cleaner_title;
        icTool.descString = context.getString(R.string.main_pic_cleaner_desc);
        icTool.actionString = context.getString(R.string.main_pic_action);
        icTool.colorRes = R.drawable.color_main_tools_action;
        icTool.drawableRes = R.drawable.bg_main_tools_action;

        MainEntryBean asTool = new MainEntryBean();
        asTool.iconRes = R.drawable.ic_home_tool_netspeed;
        asTool.titleRes = R.string.main_network_title;
        // 50 is formatted into the description as given; no method in this class updates it later.
        asTool.descString = Html.fromHtml(context.getString(R.string.main_network_desc, 50));
        asTool.actionString = context.getString(R.string.main_network_action);
        asTool.colorRes = R.drawable.color_main_tools_action;
        asTool.drawableRes = R.drawable.bg_main_tools_action;

        MainEntryBean appsTool = new MainEntryBean();
        appsTool.iconRes = R.drawable.ic_home_tool_apps;
        appsTool.titleRes = R.string.main_app_title;
        // 88 is formatted into the description until updateAppCount rewrites it with the count
        // passed in.
        appsTool.descString = Html.fromHtml(context.getString(R.string.main_app_desc, 88));
        appsTool.actionString = context.getString(R.string.main_app_action);
        appsTool.colorRes = R.drawable.color_main_tools_action;
        appsTool.drawableRes = R.drawable.bg_main_tools_action;

        MainEntryBean nfcTool = new MainEntryBean();
        fillNotificationTool(nfcTool);

        MainEntryBean cctvTool = new MainEntryBean();
        cctvTool.iconRes = R.drawable.ic_home_tool_cctv;
        cctvTool.titleRes = R.string.main_cctv_title;
        // Reads its string through the application instance, not through the passed context like
        // the other entries.
        cctvTool.descString = Html.fromHtml(BaseApplication.getInstance().getString(R.string.main_cctv_desc));
        cctvTool.actionString = "视频解锁";
        cctvTool.colorRes = R.drawable.color_main_tools_action_red;
        cctvTool.drawableRes = R.drawable.bg_main_tools_action_red;

        // Desk-clean is listed first only when the remote flow switch is on, pinning is supported
        // and no widget is added yet. For example, with the switch off, the list starts with the
        // picture entry.
        if (RemoteConfig.isFlowInfoSwitchOn()
                && WidgetManager.getInstance().isPinSupported(context)
                && !WidgetManager.getInstance().isWidgetAdded()) {
            tools.add(wgTool);
        }

        tools.add(icTool);

        // The notification and cctv entries depend on the same switch, so they appear or disappear
        // together.
        if (RemoteConfig.isFlowInfoSwitchOn()) {
            tools.add(nfcTool);
            tools.add(cctvTool);
        }

        tools.add(qcTool);
        tools.add(asTool);
        tools.add(appsTool);

        // The last entry hides its divider; this flag is set only at build time, so entries added
        // or removed later do not move it.
        MainEntryBean entryBean = tools.get(tools.size() - 1);
        entryBean.showDivider = false;

        return tools;
    }

    private static MainEntryBean createDeskCleanTool(Context context) {
        MainEntryBean wgTool = new MainEntryBean();
        wgTool.iconRes = R.drawable.ic_home_tool_deskclean;
        wgTool.titleRes = R.string.main_widget_title;
        wgTool.descString = context.getString(R.string.main_widget_desc);
        wgTool.actionString = context.getString(R.string.main_widget_action);
        // The button is disabled once a widget has already been added.
        wgTool.actionBtnEnabled = !WidgetManager.getInstance().isWidgetAdded();

        // Unsupported pinning disables the button and replaces the action text with a fixed
        // literal, overriding the line above.
        if (!WidgetManager.getInstance().isPinSupported(context)) {
            wgTool.actionBtnEnabled = false;
            wgTool.actionString = "不支持";
        }
        return wgTool;
    }

    /**
     * A picSize of 0 resets the description to the plain text and removes the entry from the list.
     * Any other size shows the formatted size through the file description resource. If the entry
     * is already gone, nothing happens, and no other method here adds it back.
     */
    public void updateQqCleanerSize(long picSize) {
        MainEntryBean quickClean = null;
        for (MainEntryBean item : data) {
            if (item.titleRes == R.string.main_qq_cleaner_title) {
                quickClean = item;
                break;
            }
        }

        if (quickClean != null) {
            if (picSize == 0) {
                quickClean.descString = context.getString(R.string.main_qq_cleaner_desc);
                data.remove(quickClean);
            } else {
                quickClean.descString = Html.fromHtml(context.getString(R.string.main_qq_cleaner_desc_file,
                        FileUtils.formatFileSize(picSize)));
            }

            notifyDataSetChanged();
        }
    }

    public void updateAppCount(int count) {
        MainEntryBean appItem = null;
        for (MainEntryBean item : data) {
            if (item.titleRes == R.string.main_app_title) {
                appItem = item;
                break;
            }
        }

        if (appItem != null) {
            // The description is re-parsed as HTML each time, so styling in the resource applies
            // to the new count.
            appItem.descString = Html.fromHtml(context.getString(R.string.main_app_desc, count));
            notifyDataSetChanged();
        }
    }

    /**
     * Recomputes the notification entry in place, such as after the permission, the unlock flag or
     * the count changed. It does nothing if the entry was never listed because the remote switch
     * was off.
     */
    public void refreshNotificationTool() {
        MainEntryBean nfcTool = null;

        for (MainEntryBean item : data) {
            if (item.titleRes == R.string.main_notification_title) {
                nfcTool = item;
                break;
            }
        }

        if (nfcTool != null) {
            fillNotificationTool(nfcTool);
            notifyDataSetChanged();
        }
    }

    public void updateCctvState(boolean detected) {
        MainEntryBean cctvItem = null;
        for (MainEntryBean item : data) {
            if (item.titleRes == R.string.main_cctv_title) {
                cctvItem = item;
                break;
            }
        }

        if (cctvItem != null) {
            // The button's enabled state follows detected, while the action text is set to the
            // same fixed literal in both cases.
            cctvItem.actionBtnEnabled = detected;
            cctvItem.actionString = "已检测";
            notifyDataSetChanged();
        }
    }

    /**
     * Sets every field of the notification entry from current state, so the same code serves
     * building and refreshing. A locked feature shows the unlock literal. An unlocked one with
     * permission shows the clean literal. An unlocked one without permission shows the permission
     * literal.
     */
    private static void fillNotificationTool(MainEntryBean nfcTool) {
        boolean unlocked = SharedPrefs.getInstance("cleaner_cache")
                .getBooleanOrDefault("sp_key_unlock_notification_clear", false);
        boolean enabled = OptNotificationService.isListenerEnabled(BaseApplication.getInstance());
        int count = OptNotificationService.notificationCount;

        String btnText = "开启权限";
        if (!unlocked) {
            btnText = "视频解锁";
        } else if (enabled) {
            btnText = "可清理";
        }

        // The button is visible whenever the permission is missing. With permission, it shows only
        // while notifications are counted or the feature is locked. For example, unlocked, enabled
        // and count 0 hides it; count 2 shows it.
        boolean btnVisible = !enabled; // 有通知栏权限时不显示按钮，除非有新通知或未被解锁
        if (enabled) {
            if (count > 0 || !unlocked) {
                btnVisible = true;
            }
        }

        nfcTool.actionString = btnText;
        nfcTool.showActionBtn = btnVisible;
        // A positive count selects the HTML description that includes the count; zero or less
        // selects the plain text.
        nfcTool.descString = count > 0 ? Html.fromHtml(BaseApplication.getInstance().getString(R.string.main_notification_desc_2, count)) :
                BaseApplication.getInstance().getString(R.string.main_notification_desc);
        // Setting titleRes here is what lets refreshNotificationTool find this entry later.
        nfcTool.titleRes = R.string.main_notification_title;
        // The notify1 icon appears only when unlocked, permission is granted and no notifications
        // are counted; every other combination gets notify0.
        nfcTool.iconRes = (unlocked && count <= 0 && enabled) ? R.drawable.ic_home_tool_notify1 : R.drawable.ic_home_tool_notify0;
        nfcTool.colorRes = R.drawable.color_main_tools_action_red;
        nfcTool.drawableRes = R.drawable.bg_main_tools_action_red;
    }

    @Override
    public void convert(BaseViewHolder holder, MainEntryBean item) {
        holder.setImageResource(R.id.iv_icon, item.iconRes);
        holder.setTextRes(R.id.tv_title, item.titleRes);
        holder.setText(R.id.tv_desc, item.descString);
        holder.getView(R.id.v_divider).setVisibility(item.showDivider ? View.VISIBLE : View.INVISIBLE);

        TextView actionBtn = (TextView) holder.getView(R.id.tv_action);
        actionBtn.setText(item.actionString);
        actionBtn.setEnabled(item.actionBtnEnabled);
        actionBtn.setVisibility(item.showActionBtn ? View.VISIBLE : View.INVISIBLE);

        // A resource value of 0 means none was set, so the button keeps the background and text
        // color it already has.
        if (item.drawableRes != 0) {
            actionBtn.setBackgroundResource(item.drawableRes);
        }

        if (item.colorRes != 0) {
            // colorRes names a color state list, so the text color follows the button's state,
            // such as enabled or disabled.
            actionBtn.setTextColor(context.getResources().getColorStateList(item.colorRes));
        }
    }

    /**
     * true removes the desk-clean entry if present. false inserts a new one at index 0 unless one
     * is already listed.
     */
    public void setDeskCleanVisible(boolean isAdd) {
        MainEntryBean deskClean = null;

        for (MainEntryBean item : data) {
            if (item.titleRes == R.string.main_widget_title) {
                deskClean = item;
                break;
            }
        }

        if (isAdd) {
            if (deskClean != null) {
                data.remove(deskClean);
                notifyDataSetChanged();
            }
        } else if (deskClean == null) {
            // A fresh entry is built from the current widget state and placed first, matching its
            // position in buildTools.
            data.add(0, createDeskCleanTool(context));
            notifyDataSetChanged();
        }
    }
}
