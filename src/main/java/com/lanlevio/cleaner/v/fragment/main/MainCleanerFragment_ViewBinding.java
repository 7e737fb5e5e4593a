/*
 * Binds the cleaner fragment's views from the inflated layout into its fields and wires two
 * debounced click handlers, then undoes all of it in unbind. The constructor looks up each
 * required view by id, and throws with the quoted description if a view is missing or has the
 * wrong type. It keeps the two clickable views in fields so unbind can detach their listeners.
 * unbind may run once; afterwards the target's view fields are null.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.MemoryProgress;

public class MainCleanerFragment_ViewBinding implements Unbinder {
  private MainCleanerFragment target;

  private View viewOneKeyClean;

  private View viewRubbishDetail;

  @UiThread
  public MainCleanerFragment_ViewBinding(final MainCleanerFragment target, View source) {
    this.target = target;

    View view;
    target.mTvRubbishSize = Utils.findRequiredViewAsType(source, R.id.tv_rubbish_size, "field 'mTvRubbishSize'", TextView.class);
    target.mTvRubbishNone = Utils.findRequiredViewAsType(source, R.id.tv_rubbish_none, "field 'mTvRubbishNone'", TextView.class);
    target.mFingerGuideVs = Utils.findRequiredViewAsType(source, R.id.vs_finger_guide, "field 'mFingerGuideVs'", ViewStub.class);
    // One view serves both as a field and as the click source, so it is found once and cast
    // separately. The description names both uses, so a missing view reports either one.
    view = Utils.findRequiredView(source, R.id.tv_one_key_clean, "field 'mTvOneKeyClean' and method 'onOneKeyClick'");
    target.mTvOneKeyClean = Utils.castView(view, R.id.tv_one_key_clean, "field 'mTvOneKeyClean'", TextView.class);
    viewOneKeyClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOneKeyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rubbish_detail, "field 'mTvRubbishDetail' and method 'onRubbishDetailClick'");
    target.mTvRubbishDetail = Utils.castView(view, R.id.tv_rubbish_detail, "field 'mTvRubbishDetail'", TextView.class);
    viewRubbishDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRubbishDetailClick();
      }
    });
    target.mMemoryProgress = Utils.findRequiredViewAsType(source, R.id.clean_progress, "field 'mMemoryProgress'", MemoryProgress.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second call hit the exception
    // below instead of clearing views twice.
    MainCleanerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRubbishSize = null;
    target.mTvRubbishNone = null;
    target.mFingerGuideVs = null;
    target.mTvOneKeyClean = null;
    target.mTvRubbishDetail = null;
    target.mMemoryProgress = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reach the fragment through them.
    viewOneKeyClean.setOnClickListener(null);
    viewOneKeyClean = null;
    viewRubbishDetail.setOnClickListener(null);
    viewRubbishDetail = null;
  }
}
