package com.lanlevio.cleaner.wxapi;

/**
 * WeChat delivers its answers to {@code <applicationId>.wxapi.WXEntryActivity}.
 */
public class WXEntryActivity extends app.withdraw.wxentry.WXEntryActivity {
}
