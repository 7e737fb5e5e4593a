/*
 * Shows a URL in a full-screen WebView under a title bar whose back and close buttons both finish
 * the activity. Callers launch it through start or startWithZoom, which pack url, title and zoom
 * flag into intent extras that onCreate reads back. onCreate sets up the WebView, exposes the
 * activity to page script as javatojs, keeps navigation inside the view, then loads the url and
 * passes it to the tracking helper.
 */
package app.sdk.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.TitleBarHelper;
import com.to.tosdk.R;

/**
 * web view 界面
 */
public class WebViewActivity extends Activity {

    public static final String KEY_URL = "key_url";
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_SUPPORT_ZOOM = "key_support_zoom";

    private WebView webView;

    /**
     * Zoom is always off on this path.
     */
    public static void start(Context context, String url , String title) {
        startWithZoom(context, url, title, false);
    }

    /**
     * Both back and close finish the activity; every click, matched or not, is then passed to the
     * tracking helper.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (v.getId() == R.id.iv_back || v.getId() == R.id.iv_close) {
                finish();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_to_web_view);

        TitleBarHelper.setupBars(this, 0, 0);
        TitleBarHelper.setupWindow(this);
        // 初始化 webview 开始
        webView = findViewById(R.id.web_view);

        WebSettings ws = webView.getSettings();
        // Defaults to false when the extra is missing, as with intents not built by startWithZoom.
        boolean supportZoom = getIntent().getBooleanExtra(KEY_SUPPORT_ZOOM, false);
        // 以 javatojs 为名向 js 暴露当前对象
        webView.addJavascriptInterface(this, "javatojs");
        // 如果访问的页面中有Javascript，则WebView必须设置支持Javascript
        ws.setJavaScriptEnabled(true);
        // Together with setSupportMultipleWindows below, lets page script request new windows.
        ws.setJavaScriptCanOpenWindowsAutomatically(true);

        ws.setBlockNetworkImage(false);
        ws.setDomStorageEnabled(true);

        ws.setAppCacheEnabled(false);
        ws.setDatabaseEnabled(true);

        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setAppCacheMaxSize(1024 * 1024);
        // Database storage goes under the app's private cache directory returned by getDir.
        ws.setDatabasePath(getDir("cache", MODE_PRIVATE).getPath());

        ws.setSupportZoom(supportZoom);
        ws.setBuiltInZoomControls(supportZoom); // 设置支持缩放
        // Pinch zoom follows the flag while the on-screen zoom buttons stay hidden.
        ws.setDisplayZoomControls(false);

        ws.setSupportMultipleWindows(true);
        ws.setSavePassword(false);
        // Mixed content mode needs API 21 or later; older versions skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load every navigated URL itself instead of
                // handing it to another app.
                return false;
            }


        });
        // 加载 url
        String url = getIntent().getStringExtra(KEY_URL);
        // An empty or missing url leaves the page blank, while the title and buttons are still set
        // up.
        if (!TextUtils.isEmpty(url)){
            webView.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(webView, url);
        }
        String title = getIntent().getStringExtra(KEY_TITLE);
        TextView textView  = findViewById(R.id.tv_title);
        textView.setText(title);

        findViewById(R.id.iv_back).setOnClickListener(clickListener);
        findViewById(R.id.iv_close).setOnClickListener(clickListener);
    }

    /**
     * Returns without starting anything when url is empty.
     */
    public static void startWithZoom(Context context, String url , String title,  boolean supportZoom){
        if (TextUtils.isEmpty(url)){
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        // NEW_TASK lets a context that is not an activity, such as the application, start this
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_SUPPORT_ZOOM, supportZoom);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


}
