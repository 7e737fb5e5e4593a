/*
 * Shows a web page in a full-screen, untitled dialog, with a loading spinner centred over it.
 * onCreate builds a white root layout, adds the WebView, then lays the spinner layout on top of
 * it. Every page callback passes through an inner client that hides the spinner once a page
 * finishes. Each callback is then forwarded to the caller's client, or to a plain WebViewClient if
 * none was given. loadUrl only works after onCreate has created the WebView, for instance once
 * show() has run.
 */
package sdk.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.util.AQUtility;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class WebDialog extends Dialog {

    private WebView webView;
    private WebViewClient userClient;
    private LinearLayout loadingLayout;
    private String message;
    private String url;

    public WebDialog(Context context, String url, WebViewClient client) {
        super(context, android.R.style.Theme_NoTitleBar);
        this.url = url;
        userClient = client;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(RelativeLayout root) {
        webView = new WebView(getContext());
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Falling back to a plain WebViewClient lets the delegating client forward every callback
        // without null checks.
        if (userClient == null) {
            userClient = new WebViewClient();
        }
        // The wrapper is installed rather than userClient so the spinner can be hidden before the
        // caller sees onPageFinished.
        webView.setWebViewClient(new DelegatingWebClient());
        webView.getSettings().setJavaScriptEnabled(true); // 启用JS脚本
        RelativeLayout.LayoutParams webViewLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        root.addView(webView, webViewLayoutParams);
    }

    @Override
    public void dismiss() {
        // Any exception thrown by the base dismiss is caught and dropped, so callers never see it.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout root = new RelativeLayout(getContext());
        root.setBackgroundColor(Color.WHITE);
        setupWebView(root);
        // Added after the WebView so the indicator is drawn above the page in the RelativeLayout.
        addLoadingIndicator(root);
        addContentView(root, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
    }

    /**
     * The message is read only when onCreate builds the indicator, so it must be set before the
     * dialog is created to appear.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    private void addLoadingIndicator(RelativeLayout root) {
        Context context = getContext();

        this.loadingLayout = new LinearLayout(context);

        ProgressBar indicator = new ProgressBar(context);
        // A 30 dp square spinner, converted to pixels for the current screen density.
        int sizePixels = AQUtility.dip2pixel(context, 30);
        LinearLayout.LayoutParams progressLayoutParams = new LinearLayout.LayoutParams(
                sizePixels, sizePixels);

        loadingLayout.addView(indicator, progressLayoutParams);

        // With no message the indicator is the spinner alone; otherwise a label follows it, 5 dp
        // to its right and vertically centred.
        if (message != null) {
            TextView text = new TextView(context);
            LinearLayout.LayoutParams indicatorLayoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            indicatorLayoutParams.leftMargin = AQUtility.dip2pixel(context, 5);
            indicatorLayoutParams.gravity = Gravity.CENTER_VERTICAL;

            text.setText(message);
            loadingLayout.addView(text, indicatorLayoutParams);
        }

        RelativeLayout.LayoutParams loadingLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loadingLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        root.addView(loadingLayout, loadingLayoutParams);
    }

    public void loadUrl() {
        // Before onCreate the WebView does not exist yet, so the call is silently ignored.
        if (webView != null) {
            String scheme = url;
            webView.loadUrl(scheme);
            SensorsDataAutoTrackHelper.loadUrl2(webView, scheme);
        }
    }

    /**
     * Forwards the four overridden callbacks to userClient, adding only the spinner hiding on page
     * finish.
     */
    private class DelegatingWebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // onPageStarted never shows the spinner again, so after the first finished page it
            // stays hidden for later navigations.
            setLoadingVisible(false);
            userClient.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            userClient.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            userClient.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return userClient.shouldOverrideUrlLoading(view, url);
        }

    }

    /**
     * The null check covers calls made before addLoadingIndicator has built the layout.
     */
    private void setLoadingVisible(boolean visible) {
        if (loadingLayout != null) {
            if (visible) {
                loadingLayout.setVisibility(View.VISIBLE);
            } else {
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }
}
