/*
 * Binds TabSettingsView's switch, label and homepage button and wires their listeners to the
 * view's handlers. The constructor looks up each view by id under source and stores the switch and
 * label in the target's fields. It also keeps the switch and the button in its own fields so that
 * unbind can detach their listeners later. unbind reverses this once: it clears the target's
 * fields and both listeners, and a second call throws.
 */
package com.zalnovel.apps.browser.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnovel.apps.R;

public class TabSettingsView_ViewBinding implements Unbinder {
  private TabSettingsView target;

  /**
   * Kept apart from target.swHardwareAcceleration so that unbind can still reach the switch after
   * clearing that field.
   */
  private View swHardwareAccelerationView;

  private View homepageButtonView;

  @UiThread
  public TabSettingsView_ViewBinding(TabSettingsView target) {
    this(target, target);
  }

  @UiThread
  public TabSettingsView_ViewBinding(TabSettingsView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the message names both the field and the
    // method, so either use is reported.
    view = Utils.findRequiredView(source, R.id.browser_settings_hardware_acceleration_switch, "field 'swHardwareAcceleration' and method 'toggleHardwareAcceleration'");
    // castView throws if the view found is not a SwitchCompat.
    target.swHardwareAcceleration = Utils.castView(view, R.id.browser_settings_hardware_acceleration_switch, "field 'swHardwareAcceleration'", SwitchCompat.class);
    swHardwareAccelerationView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.toggleHardwareAcceleration(p0, p1);
      }
    });
    target.tvHomepage = Utils.findRequiredViewAsType(source, R.id.browser_settings_set_homepage_text, "field 'tvHomepage'", TextView.class);
    // The button is looked up only to attach its click listener; no field on the target holds it.
    view = Utils.findRequiredView(source, R.id.browser_settings_homepage_button, "method 'onSetHomepageClicked'");
    homepageButtonView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap posts one SetHomepageAction instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetHomepageClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TabSettingsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared before the listeners, and both happen after target is nulled, so a repeat
    // call fails at the check above.
    target.swHardwareAcceleration = null;
    target.tvHomepage = null;

    ((CompoundButton) swHardwareAccelerationView).setOnCheckedChangeListener(null);
    swHardwareAccelerationView = null;
    homepageButtonView.setOnClickListener(null);
    homepageButtonView = null;
  }
}
