/*
 * Shows a list of settings entries and opens the matching screen when one is chosen. initData
 * builds the items, hands them to a ToolItemAdapter using the item_settings row layout and
 * registers this activity as the selection listener. onItemSelected then dispatches on each item's
 * title string id.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.PermissionResource;
import com.lanlevio.cleaner.view.adapter.ToolItemAdapter;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.base.adapter.BaseRecyclerAdapter;
import com.lib.common.base.adapter.ItemSelectionListener;
import com.lib.common.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's selection callback itself instead of using an anonymous listener.
 */
public class SettingsActivity extends BaseActivity implements ItemSelectionListener<PermissionResource> {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;

    @Override
    public void onItemSelected(int i, PermissionResource item) {
        int titleRes = item.titleRes;
        // Dispatches on the title resource, not the position; e.g. selecting the second row built
        // below carries R.string.about and opens AboutActivity. Titles without a matching case do
        // nothing.
        switch (titleRes) {
            case R.string.about:
                openAbout();
                break;
            case R.string.feedback:
                openFeedback();
                break;
            case R.string.notification:
                openNotificationSettings();
                break;
        }
    }

    private void openFeedback() {
        FeedbackActivity.start(this);
    }

    /**
     * Only the feedback and about entries are added, in that order, so no row here carries the
     * notification title.
     */
    private List<PermissionResource> buildSettingItems() {
        ArrayList<PermissionResource> items = new ArrayList<>();
        items.add(new PermissionResource(R.drawable.ic_setting_feedback, R.string.feedback));
        items.add(new PermissionResource(R.drawable.ic_setting_about, R.string.about));
        return items;
    }

    private void openNotificationSettings() {
        NotificationSettingActivity.start(this);
    }

    private void openAbout() {
        AboutActivity.start(this);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Status-bar calls run before the header gets its status-bar padding.
        StatusBarUtil.strictfp__4(this, 0, 0);
        StatusBarUtil.for__7(this);
        DisplayUtils.setStatusBarPadding(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The selection listener is set before the adapter is attached, so selections reach
        // onItemSelected from the first bind.
        BaseRecyclerAdapter<PermissionResource> adapter = new ToolItemAdapter(this, R.layout.item_settings, buildSettingItems());
        adapter.setItemSelectionListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }
}
