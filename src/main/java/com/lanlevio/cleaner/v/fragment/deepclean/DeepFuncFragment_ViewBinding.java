/*
 * Assigns DeepFuncFragment's RecyclerView field from the view with id recycler_view2 in the
 * inflated layout, and clears that field again on unbind.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class DeepFuncFragment_ViewBinding implements Unbinder {
  private DeepFuncFragment target;

  @UiThread
  public DeepFuncFragment_ViewBinding(DeepFuncFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with that id or the view is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view2, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeepFuncFragment target = this.target;
    // A second unbind throws, because the first call nulls target before clearing the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
