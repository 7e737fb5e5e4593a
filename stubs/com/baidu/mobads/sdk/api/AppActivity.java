// Stand-in for the Baidu content (CPU) SDK com.baidu.mobads.sdk.api: only the members the app calls, no network.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The SDK's landing-page screen: shows the title and text of the clicked item. */
public class AppActivity extends Activity {
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_TEXT = "text";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView page = new TextView(this);
        page.setText(getIntent().getStringExtra(EXTRA_TITLE) + "\n\n" + getIntent().getStringExtra(EXTRA_TEXT));
        setContentView(page);
    }
}
