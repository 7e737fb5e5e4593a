package com.lib.common.base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseCommonActivity extends AppCompatActivity {

    public final String tag = getClass().getSimpleName();
}
