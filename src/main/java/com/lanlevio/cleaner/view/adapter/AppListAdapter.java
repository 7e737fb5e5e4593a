/*
 * Binds InstalledApp rows, loading each app's label and icon through the PackageManager from the
 * app's ApplicationInfo. When the adapter is checkable, each row also shows a check icon drawn
 * from the item's enabled flag; otherwise that icon is removed from the layout.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.InstalledApp;
import com.lib.common.base.BaseApplication;
import com.lib.common.base.adapter.BaseRecyclerAdapter;
import com.lib.common.base.adapter.BaseViewHolder;

import java.util.List;

public class AppListAdapter extends BaseRecyclerAdapter<InstalledApp> {
    /**
     * Fixed at construction, so the check column is shown either for every row or for none.
     */
    private boolean checkable;

    public AppListAdapter(Context context, int resourceId, List<InstalledApp> data, boolean checkable) {
        super(context, resourceId, data);
        this.checkable = checkable;
    }

    @Override
    public void convert(BaseViewHolder helper, InstalledApp item){
        ImageView app_icon = helper.getView(R.id.iv_app_icon);
        // Any exception while loading the label or icon is swallowed, and the row keeps whatever
        // text and image its views already held.
        try {
            final PackageManager pm = BaseApplication.getInstance().getPackageManager();
            final ApplicationInfo info = item.packageInfo.applicationInfo;
            helper.setText(R.id.tv_app_name, info.loadLabel(pm).toString());
            app_icon.setImageDrawable(info.loadIcon(pm));
        } catch (Exception ignore) { }
        // Hiding uses GONE rather than INVISIBLE, so the hidden icon takes up no space in the row.
        if (checkable) {
            helper.getView(R.id.iv_check_status).setVisibility(View.VISIBLE);
            int resId = item.enabled ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect;
            helper.setImageResource(R.id.iv_check_status, resId);
        } else {
            helper.getView(R.id.iv_check_status).setVisibility(View.GONE);
        }
    }

}
