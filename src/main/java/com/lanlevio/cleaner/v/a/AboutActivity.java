/*
 * Shows an about screen with the app version and a list of five policy entries, and opens the
 * tapped entry's page in WebViewActivity. initData relies on the @BindView fields already being
 * set. It wires the header's back icon to finish, fills in the version text, and gives the list
 * from createItems to a SettingAdapter. That adapter reports taps back to onItemSelected. Two URLs
 * are read from RemoteConfigLoader at the moment of the tap; the other three are fixed constants.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.PermissionResource;
import com.lanlevio.cleaner.view.adapter.SettingAdapter;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.base.adapter.BaseRecyclerAdapter;
import com.lib.common.base.adapter.ItemSelectionListener;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.DisplayUtils;
import com.lib.common.utils.ToastUtils;
import com.to.tosdk.statement.RemoteConfigLoader;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends BaseActivity implements ItemSelectionListener<PermissionResource> {
    /**
     * These three constants serve the last three list rows: setting_extra_1 maps to
     * technicalMeasuresUrl, setting_extra_2 to productPrivacyUrl and setting_extra_3 to
     * privacyValuesUrl, so their declaration order differs from the list order.
     */
    private static final String productPrivacyUrl = "https://cdn.app.example/html/policy/productPrivacyProtectionGuide.html";
    private static final String technicalMeasuresUrl = "https://cdn.app.example/html/policy/technicalMeasuresForPrivacyProtection.html";
    private static final String privacyValuesUrl = "https://cdn.app.example/html/policy/privacyValues.html";
    /**
     * The view fields are not private because AboutActivity_ViewBinding, in the same package,
     * assigns them directly.
     */
    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.tv_version_name)
    TextView mTvVersionName;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        StatusBarUtil.strictfp__4(this, 0, 0);
        StatusBarUtil.for__7(this);
        DisplayUtils.setStatusBarPadding(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
            }
        });

        // version_name is a format string that takes the app version name as its single argument.
        mTvVersionName.setText(getString(R.string.version_name, AppUtils.getAppVersionName(this)));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Registering this activity as the selection listener is what routes row taps into
        // onItemSelected.
        BaseRecyclerAdapter<PermissionResource> itemBaseAdapter = new SettingAdapter(this, createItems());
        itemBaseAdapter.setItemSelectionListener(this);
        mRecyclerView.setAdapter(itemBaseAdapter);
    }

    /**
     * The insertion order fixes the display order. Each entry carries only its title resource,
     * which onItemSelected later uses as its lookup key.
     */
    private List<PermissionResource> createItems() {
        ArrayList<PermissionResource> permissionResources = new ArrayList<>();
        permissionResources.add(new PermissionResource(R.string.user_agreement));
        permissionResources.add(new PermissionResource(R.string.privacy_policy));
        permissionResources.add(new PermissionResource(R.string.setting_extra_1));
        permissionResources.add(new PermissionResource(R.string.setting_extra_2));
        permissionResources.add(new PermissionResource(R.string.setting_extra_3));
        return permissionResources;
    }

    @OnClick(R.id.iv_app_icon)
    public void onIconClick() {
    }

    /**
     * Rows are matched by titleRes rather than by position, so reordering createItems does not
     * change which URL opens. Example: the second row carries privacy_policy, so the URL comes
     * from getPrivacyPolicyUrl.
     */
    @Override
    public void onItemSelected(int position, PermissionResource data) {
        String url = null;
        int strRes = data.titleRes;

        if (R.string.user_agreement == strRes) {
            url = RemoteConfigLoader.getUserAgreementUrl();
        } else if (R.string.privacy_policy == strRes) {
            url = RemoteConfigLoader.getPrivacyPolicyUrl();
        } else if (R.string.setting_extra_1 == strRes) {
            url = technicalMeasuresUrl;
        } else if (R.string.setting_extra_2 == strRes) {
            url = productPrivacyUrl;
        } else if (R.string.setting_extra_3 == strRes) {
            url = privacyValuesUrl;
        }

        // isEmpty is true for both null and "". A row that matches no branch, or a remote URL that
        // comes back empty, therefore shows the error toast instead of opening a page.
        if (!TextUtils.isEmpty(url)) {
            // The row's own title string is passed along as the page title.
            WebViewActivity.start(this, url, getString(data.titleRes));
        } else {
            ToastUtils.showToast("配置错误");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }
}
