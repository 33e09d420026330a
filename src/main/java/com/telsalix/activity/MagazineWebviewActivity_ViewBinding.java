/*
 * ButterKnife binder for MagazineWebviewActivity: it fills the four @BindView fields by looking up
 * each id under a source view, and Utils.findRequiredViewAsType is passed the field name and
 * expected type for each lookup. unbind sets those fields to null again.
 */
package com.telsalix.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsalix.R;
import com.telsalix.view.MagazineWebView;

public class MagazineWebviewActivity_ViewBinding implements Unbinder {
  private MagazineWebviewActivity target;

  /**
   * Searches from the window's decor view, so the content view must already be set, as onCreate
   * does before ButterKnife.bind.
   */
  @UiThread
  public MagazineWebviewActivity_ViewBinding(MagazineWebviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MagazineWebviewActivity_ViewBinding(MagazineWebviewActivity target, View source) {
    this.target = target;

    target.mMagazineWebView = Utils.findRequiredViewAsType(source, R.id.webview_magazine, "field 'mMagazineWebView'", MagazineWebView.class);
    target.mLayoutProgress = Utils.findRequiredViewAsType(source, R.id.lnrLayout, "field 'mLayoutProgress'", RelativeLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.webiview_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MagazineWebviewActivity target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMagazineWebView = null;
    target.mLayoutProgress = null;
    target.mProgressBar = null;
    target.mSwipeRefreshLayout = null;
  }
}
