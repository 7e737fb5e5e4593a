/*
 * Binds NotificationCleanFragment's five annotated view fields from the inflated layout and routes
 * action-button taps to onAction, then undoes all of it in unbind. The constructor has to run
 * after the layout is inflated and before the fragment touches those fields, and unbind may run
 * only once.
 */
package com.lanlevio.cleaner.v.fragment.notification;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.to.base.ui.widget.SafeLottieAnimationView;

public class NotificationCleanFragment_ViewBinding implements Unbinder {
  private NotificationCleanFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment's own mTvAction field has been
   * nulled.
   */
  private View actionView;

  @UiThread
  public NotificationCleanFragment_ViewBinding(final NotificationCleanFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or of another type; the quoted text names
    // the field in that error.
    target.mClPermission = Utils.findRequiredViewAsType(source, R.id.cl_permission, "field 'mClPermission'", ConstraintLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_action, "field 'mTvAction' and method 'onAction'");
    target.mTvAction = Utils.castView(view, R.id.tv_action, "field 'mTvAction'", TextView.class);
    actionView = view;
    // The debouncing listener lets a fast double tap reach onAction only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAction();
      }
    });
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_animation, "field 'mLottieAnimationView'", SafeLottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationCleanFragment target = this.target;
    // The first unbind sets target to null, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClPermission = null;
    target.mTvAction = null;
    target.mTvState = null;
    target.mTvTitle = null;
    target.mLottieAnimationView = null;

    // Removing the listener drops its reference to the fragment, so the view no longer keeps the
    // fragment reachable.
    actionView.setOnClickListener(null);
    actionView = null;
  }
}
