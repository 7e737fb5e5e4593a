/*
 * Binds CommonCleanResultActivity's header field and routes clicks on the deep-entry button to
 * onDeepEntryClick; unbind undoes both.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;

public class CommonCleanResultActivity_ViewBinding implements Unbinder {
  private CommonCleanResultActivity target;

  /**
   * Kept so unbind can detach the listener, which holds a reference to the activity.
   */
  private View deepEntryView;

  @UiThread
  public CommonCleanResultActivity_ViewBinding(CommonCleanResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonCleanResultActivity_ViewBinding(final CommonCleanResultActivity target,
      View source) {
    this.target = target;

    View view;
    target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mCommonHeaderView'", CommonHeaderView.class);
    view = Utils.findRequiredView(source, R.id.btn_deep_entry, "method 'onDeepEntryClick'");
    deepEntryView = view;
    // The debouncing listener drops a click that comes right after another, so a quick double tap
    // does not finish the screen and post twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeepEntryClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonCleanResultActivity target = this.target;
    // A second unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonHeaderView = null;

    deepEntryView.setOnClickListener(null);
    deepEntryView = null;
  }
}
