/*
 * Shows a web page in a WebView below a header bar whose left icon closes the screen. start()
 * builds the launch Intent with URL and title extras and skips empty URLs; initData reads these
 * back, configures the WebView and loads the URL. Navigation goes through handleUrl, which keeps
 * http and https links inside the WebView and hands other schemes to an outside app. Every in-view
 * load is paired with a SensorsDataAutoTrackHelper.loadUrl2 call. The window may appear over the
 * lock screen and turn the screen on.
 */
package com.lanlevio.cleaner.v.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.DisplayUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class WebViewActivity extends BaseActivity {

    /**
     * Public so other code can read or build the URL extra; the title key is private and is set
     * only through start().
     */
    public static final String KEY_URL = "key_url";
    private static final String KEY_TITLE = "key_title";
    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.web_view)
    WebView mWebView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // API 27 added setShowWhenLocked and setTurnScreenOn on the activity. Older releases use
        // the matching window flags, which also dismiss the keyguard, and both are applied before
        // super.onCreate.
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns without launching when url is null or empty. FLAG_ACTIVITY_NEW_TASK allows a
     * non-Activity context, such as an application context, to start the screen.
     */
    public static void start(Context context, String url, String name) {
        if(TextUtils.isEmpty(url)){
            return;
        }

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(WebViewActivity.KEY_URL, url);
        intent.putExtra(WebViewActivity.KEY_TITLE, name);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        com.jaeger.library.StatusBarUtil.strictfp__4(this, Color.TRANSPARENT, 0);
        com.jaeger.library.StatusBarUtil.for__7(this);

        DisplayUtils.setStatusBarPadding(this, mHeaderView);

        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
            }
        });

        // A missing title extra yields null, which is passed to setTitle unchanged.
        String title = getIntent().getStringExtra(KEY_TITLE);
        mHeaderView.setTitle(title);

        WebSettings settings = mWebView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebView.addJavascriptInterface(WebViewActivity.this, "javatojs");
        }

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(false);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheMaxSize(1024 * 1024);
        settings.setDatabasePath(getDir("cache", MODE_PRIVATE).getPath());
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setSupportMultipleWindows(true);
        settings.setSavePassword(false);
        // Pages loaded from file URLs may not read other files or cross-origin content through
        // scripts.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets the WebView load some insecure subresources on an https
            // page, following its own rules for which kinds are allowed.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Each overload routes to handleUrl only within its own API range, so no URL is handled
        // twice. Below Lollipop the String form does it, and from Lollipop the WebResourceRequest
        // form does; otherwise the default behaviour applies.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    return handleUrl(view, url);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request != null && request.getUrl() != null) {
                    return handleUrl(view, request.getUrl().toString());
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

        });

        // Loads only when the extra is non-empty, so a launch without a URL leaves a blank
        // WebView.
        String url = getIntent().getStringExtra(KEY_URL);
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(mWebView, url);
        }
    }

    private boolean handleUrl(WebView view, String url) {
        if (url == null) {
            return false;
        }

        if (url.startsWith("http://") || url.startsWith("https://")) {
            view.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(view, url);
            return true;
        }

        // Non-web schemes go to an external app; fall back to the WebView if none handles them
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Clearing the component and selector means the target is chosen only by action, data
            // and the BROWSABLE category.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                intent.setSelector(null);
            }
            startActivity(intent);
            return true;
        } catch (Exception e) {
            view.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(view, url);
            return true;
        }
    }
}
