/*
 * Binds the entry fragment's four label fields and makes each of the four cards call clickCard
 * with the tapped view, and clickCard then picks the entry from the view id. Each view is found by
 * id and must exist with the expected type, or the constructor throws with the quoted field or
 * method description. The card views are kept in fields only so unbind can remove their listeners.
 * unbind clears the label fields and the target, and throws if called again.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class MainEntryFragment_ViewBinding implements Unbinder {
  private MainEntryFragment target;

  private View viewCardWx;

  private View viewCardAcc;

  private View viewCardShortVideo;

  private View viewCardCool;

  @UiThread
  public MainEntryFragment_ViewBinding(final MainEntryFragment target, View source) {
    this.target = target;

    View view;
    target.mTvWxTotalSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvWxTotalSize'", TextView.class);
    target.mTvAccDesc = Utils.findRequiredViewAsType(source, R.id.tv_acc_desc, "field 'mTvAccDesc'", TextView.class);
    target.mTvVideoDesc = Utils.findRequiredViewAsType(source, R.id.tv_short_video_desc, "field 'mTvVideoDesc'", TextView.class);
    target.mTvCoolDesc = Utils.findRequiredViewAsType(source, R.id.tv_cool_desc, "field 'mTvCoolDesc'", TextView.class);
    // Cards are not stored on the fragment, so the error text names only the method that needs
    // them.
    view = Utils.findRequiredView(source, R.id.card_wx, "method 'clickCard'");
    viewCardWx = view;
    // Each listener passes the clicked view through, and debouncing drops rapid repeat taps before
    // they reach clickCard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCard(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_acc, "method 'clickCard'");
    viewCardAcc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCard(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_short_video, "method 'clickCard'");
    viewCardShortVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCard(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_cool, "method 'clickCard'");
    viewCardCool = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCard(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainEntryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvWxTotalSize = null;
    target.mTvAccDesc = null;
    target.mTvVideoDesc = null;
    target.mTvCoolDesc = null;

    // Detaching the listeners breaks the path from each card back to the fragment through the
    // anonymous listeners.
    viewCardWx.setOnClickListener(null);
    viewCardWx = null;
    viewCardAcc.setOnClickListener(null);
    viewCardAcc = null;
    viewCardShortVideo.setOnClickListener(null);
    viewCardShortVideo = null;
    viewCardCool.setOnClickListener(null);
    viewCardCool = null;
  }
}
