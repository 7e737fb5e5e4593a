/*
 * Lists three permission explanations (storage, location and phone identity) in a RecyclerView.
 * Tapping any row opens this app's page in the system application settings. The header's left icon
 * closes the screen.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.PermissionResource;
import com.lanlevio.cleaner.view.adapter.SettingAdapter;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.base.adapter.BaseRecyclerAdapter;
import com.lib.common.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class PrivacyMangerActivity extends BaseActivity {
    @BindView(R.id.tool_bar)
    CommonHeaderView mToolBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Builds a fresh list on each call, in fixed display order: storage, location, then phone
     * identity; each item carries an icon, a title and a description string.
     */
    private List<PermissionResource> buildPermissionItems() {
        List<PermissionResource> items = new ArrayList<>();
        items.add(new PermissionResource(R.drawable.ic_setting_ram
                , R.string.setting_storage_permission
                , R.string.setting_storage_permission_desc
        ));
        items.add(new PermissionResource(R.drawable.ic_setting_location
                , R.string.setting_location_permission
                , R.string.setting_location_permission_desc
        ));
        items.add(new PermissionResource(R.drawable.ic_setting_phone
                , R.string.setting_imei_permission
                , R.string.setting_imei_permission_desc
        ));

        return items;
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PrivacyMangerActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pricacy_manager;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Same status-bar setup as the other settings screens; isStatusBarEnabled below returns
        // false alongside it.
        StatusBarUtil.strictfp__4(this, 0, 0);
        StatusBarUtil.for__7(this);
        DisplayUtils.setStatusBarPadding(this, mToolBar);
        mToolBar.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
            }
        });

        BaseRecyclerAdapter<PermissionResource> adapter = new SettingAdapter(this, buildPermissionItems());
        // Position and item are ignored, so every row leads to the same settings page.
        adapter.setOnItemClickListener((view, position, item) -> openAppSettings());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Appending the package name to the package scheme targets this app's own details page.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }
}
