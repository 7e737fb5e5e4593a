/*
 * Binds PathEntry rows, looking up each app's icon and name from the entry's path and showing its
 * size in an HTML-formatted subtitle. Tapping anywhere on a row flips the entry's selected flag,
 * mirrors it in the checkbox's activated state and posts a fresh Object to the view model's
 * cleanDoneSignal, so observers of that signal can react to the change.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.installedapps.AppUninstallViewModel;
import com.lanlevio.cleaner.model.PathEntry;
import com.lib.common.base.adapter.BaseRecyclerAdapter;
import com.lib.common.base.adapter.BaseViewHolder;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class AppDeleteItemAdapter extends BaseRecyclerAdapter<PathEntry> {

    /**
     * Kept only so that row taps can post to its cleanDoneSignal.
     */
    private AppUninstallViewModel viewModel;

    public AppDeleteItemAdapter(Context context, AppUninstallViewModel viewModel, int layoutResId, List<PathEntry> data) {
        super(context, layoutResId, data);
        this.viewModel = viewModel;
    }

    @Override
    public void convert(BaseViewHolder helper, PathEntry item) {
        helper.setImageDrawable(R.id.iv_icon, AppUtils.getAppIcon(context, item.path));
        helper.setText(R.id.tv_title, AppUtils.getAppName(context, item.path));
        // The formatted size fills the string resource's placeholder, and Html.fromHtml turns any
        // markup in that resource into styled text.
        helper.setText(R.id.tv_subtitle, Html.fromHtml(context.getString(R.string.apps_delete_item_subtitle, FileUtils.formatFileSize(item.size))));
        final ImageView checkbox = helper.getView(R.id.checkbox);
        // The activated state stands for selection, and it is set on every bind so a reused view
        // does not keep the previous entry's state.
        checkbox.setActivated(item.selected);
        View.OnClickListener listener = v -> {
            // The checkbox is read before it is flipped, so both end up equal: if activated was
            // false, selected becomes true and the checkbox becomes activated.
            item.selected = !checkbox.isActivated();
            checkbox.setActivated(!checkbox.isActivated());
            // The posted value carries no data; a new Object is sent on each tap only to mark that
            // an event happened.
            viewModel.cleanDoneSignal.postValue(new Object());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };

        // The whole row is the click target, so a tap anywhere in it toggles the entry.
        helper.itemView.setOnClickListener(listener);
    }
}
