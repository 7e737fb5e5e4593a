/*
 * Binds FuncGuideDialog's banner, title, description and action views and wires three tap targets:
 * the action text to onAction, the root to onMisClick and the close view to onClose. The
 * constructor performs every lookup and throws if any id is missing. unbind clears the fragment's
 * view fields and listeners and may run only once.
 */
package com.lanlevio.cleaner.v.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class FuncGuideDialog_ViewBinding implements Unbinder {
  private FuncGuideDialog target;

  private View actionView;

  private View rootView;

  private View closeView;

  @UiThread
  public FuncGuideDialog_ViewBinding(FuncGuideDialog target, View source) {
    this.target = target;

    View view;
    target.mIvBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'mIvBanner'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    // The action view is both a stored field and a click target, so it is looked up once and then
    // cast to TextView.
    view = Utils.findRequiredView(source, R.id.tv_action, "field 'mTvAction' and method 'onAction'");
    target.mTvAction = Utils.castView(view, R.id.tv_action, "field 'mTvAction'", TextView.class);
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction();
      }
    });
    // The root and close views are only click targets, so no fragment field receives them. They
    // are kept here so unbind can detach their listeners.
    view = Utils.findRequiredView(source, R.id.root, "method 'onMisClick'");
    rootView = view;
    // Debouncing stops rapid repeated taps from posting the bus message and dismissing more than
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMisClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_close, "method 'onClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FuncGuideDialog target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBanner = null;
    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mTvAction = null;

    // Each of the three stored views loses its listener, so none keeps the fragment reachable.
    actionView.setOnClickListener(null);
    actionView = null;
    rootView.setOnClickListener(null);
    rootView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
