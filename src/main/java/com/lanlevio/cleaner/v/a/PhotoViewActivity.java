/*
 * Displays one image file in a zoomable PhotoView under a header whose left icon closes the
 * screen. Callers pass the file path through start, and initData turns it into a content URI via
 * AppUtils and loads it into the view.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.github.chrisbanes.photoview.PhotoView;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.DisplayUtils;

import java.io.File;

public class PhotoViewActivity extends BaseActivity {
    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.photo_view)
    PhotoView mPhotoView;

    /**
     * Key under which start stores the path and initData reads it back; both sides must use this
     * same key.
     */
    private static final String EXTRA_FILE_PATH = "FILE_PATH";

    public static void start(Activity from, String path) {
        Intent intent = new Intent(from, PhotoViewActivity.class);
        intent.putExtra(EXTRA_FILE_PATH, path);
        from.startActivity(intent);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        DisplayUtils.setStatusBarPadding(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
            }
        });
        String path = getIntent().getStringExtra(EXTRA_FILE_PATH);
        // A missing extra makes path null, and the File constructor then throws
        // NullPointerException.
        File file = new File(path);
        // The suffix is passed to AppUtils unchanged; the resulting URI, not the raw path, is what
        // the image view loads.
        Uri uri = AppUtils.getUriForFileWithSuffix(this, file, ".to.fileprovider");
        mPhotoView.setImageURI(uri);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_view;
    }
}
