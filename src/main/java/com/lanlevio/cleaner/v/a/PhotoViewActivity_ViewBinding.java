/*
 * Binds PhotoViewActivity's header and PhotoView by id, and unbind clears both fields. A second
 * unbind throws IllegalStateException.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.github.chrisbanes.photoview.PhotoView;

public class PhotoViewActivity_ViewBinding implements Unbinder {
  private PhotoViewActivity target;

  @UiThread
  public PhotoViewActivity_ViewBinding(PhotoViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoViewActivity_ViewBinding(PhotoViewActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing or the view is not of the expected type.
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'mPhotoView'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what lets the check above detect a repeated unbind.
    this.target = null;

    target.mHeaderView = null;
    target.mPhotoView = null;
  }
}
