/*
 * Collects the string keys that name main-screen entries. The key_ prefixed keys are lowercase and
 * the ENTRY_ keys are uppercase. Source retention keeps the annotation itself out of the class
 * file. Its String fields are compile-time constants, so callers inline their values.
 */
package com.lanlevio.cleaner.scan.main;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MainEntryKeys {
    String QQ_KEY = "key_main_entry_qq";
    String WE_CHAT_KEY = "key_main_entry_we_chat";
    String CLEAN_KEY = "key_entry_main_clean";
    String DEEP_CLEAN_KEY = "key_main_entry_deep_clean";

    String NETWORK_KEY = "key_main_entry_network";
    String APP_MANAGER_KEY = "key_main_entry_app_manager";
    String COOLING_KEY = "key_main_entry_cooling";
    String SPEEDUP_KEY = "key_main_entry_speedup";
    String SHORT_VIDEO_KEY = "key_main_entry_short_video";
    String WIDGET_KEY = "key_main_entry_widget";

    String TOOLS_NOTIFICATION_ENTRY = "ENTRY_MAIN_TOOLS_NOTIFICATION";
    String TOOLS_CCTV_ENTRY = "ENTRY_MAIN_TOOLS_CCTV";
    String SIMILAR_PIC_ENTRY = "ENTRY_MAIN_SIMILAR_PIC";



}
