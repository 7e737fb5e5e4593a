/*
 * Binds a ScreenshotAdapter.ScreenshotHolder to its item views. The constructor finds the
 * screenshot, add and delete image views in source and stores them in the holder, and unbind
 * clears them. Only view fields are bound here; the holder sets up its own click handling.
 */
package com.lanlevio.cleaner.view.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class ScreenshotAdapter$ScreenshotHolder_ViewBinding implements Unbinder {
  private ScreenshotAdapter.ScreenshotHolder target;

  @UiThread
  public ScreenshotAdapter$ScreenshotHolder_ViewBinding(ScreenshotAdapter.ScreenshotHolder target,
      View source) {
    this.target = target;

    target.ivScreenshot = Utils.findRequiredViewAsType(source, R.id.iv_screenshot, "field 'ivScreenshot'", ImageView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenshotAdapter.ScreenshotHolder target = this.target;
    // A second unbind call fails here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivScreenshot = null;
    target.ivAdd = null;
    target.ivDelete = null;
  }
}
