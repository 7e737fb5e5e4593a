/*
 * ButterKnife binding for NFActivity that finds the ad container by id and assigns it into the
 * activity's field. unbind clears that field and may be called only once per binding.
 */
package com.lanlevio.cleaner.v.a.ad;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class NFActivity_ViewBinding implements Unbinder {
  private NFActivity target;

  @UiThread
  public NFActivity_ViewBinding(NFActivity target) {
    // Without a source view, the lookup runs under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NFActivity_ViewBinding(NFActivity target, View source) {
    this.target = target;

    // Throws if fl_ad_container is absent or is not a FrameLayout.
    target.mFlAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'mFlAdContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NFActivity target = this.target;
    // Calling unbind again throws, since the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlAdContainer = null;
  }
}
