/*
 * Finds the activity's button and notice views in a source view, stores them in the activity's
 * fields, and routes button clicks to launchZalnovelApp; unbind reverses all of this.
 */
package com.zalnovel.apps.launcher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnovel.apps.R;

public class LauncherActivity_ViewBinding implements Unbinder {
  private LauncherActivity target;

  private View btLaunchView;

  @UiThread
  public LauncherActivity_ViewBinding(LauncherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LauncherActivity_ViewBinding(final LauncherActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, naming the field and method in its message; the
    // raw view is kept so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btLaunch, "field 'btLaunch' and method 'launchZalnovelApp'");
    target.btLaunch = Utils.castView(view, R.id.btLaunch, "field 'btLaunch'", AppCompatButton.class);
    btLaunchView = view;
    // The debouncing listener drops rapid repeat clicks, so one quick double tap does not run two
    // launches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.launchZalnovelApp(p0);
      }
    });
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tvNotice, "field 'tvNotice'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LauncherActivity target = this.target;
    // A second unbind throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btLaunch = null;
    target.tvNotice = null;

    btLaunchView.setOnClickListener(null);
    btLaunchView = null;
  }
}
