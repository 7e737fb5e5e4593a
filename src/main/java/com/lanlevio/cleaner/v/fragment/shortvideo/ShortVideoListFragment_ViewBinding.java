/*
 * Connects ShortVideoListFragment's recycler view, select-all box and delete button to the
 * inflated layout, and routes delete taps to onClean. unbind nulls those fields and detaches the
 * delete listener, and may be called only once.
 */
package com.lanlevio.cleaner.v.fragment.shortvideo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class ShortVideoListFragment_ViewBinding implements Unbinder {
  private ShortVideoListFragment target;

  /**
   * Kept only so unbind can remove the click listener after the fragment's own mTvClean field is
   * cleared.
   */
  private View cleanButtonView;

  @UiThread
  public ShortVideoListFragment_ViewBinding(final ShortVideoListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'mRecyclerView'", RecyclerView.class);
    // Only the view is bound here; its click listener is set in the fragment's initView.
    target.mCBAllCheck = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCBAllCheck'", CheckBox.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_clean, "field 'mTvClean' and method 'onClean'");
    target.mTvClean = Utils.castView(view, R.id.tv_clean, "field 'mTvClean'", TextView.class);
    cleanButtonView = view;
    // Debounced, so a fast double tap reaches onClean only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClean();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoListFragment target = this.target;
    // The first unbind nulls target, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mCBAllCheck = null;
    target.mTvClean = null;

    cleanButtonView.setOnClickListener(null);
    cleanButtonView = null;
  }
}
