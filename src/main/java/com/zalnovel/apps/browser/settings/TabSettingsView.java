/*
 * Settings panel that shows and edits two browser settings: hardware acceleration through a
 * switch, and the homepage through a text label and a button. Views are bound after inflation and
 * the repository and bus arrive through injectInto. While attached to a window, the view mirrors
 * the repository's observed values into the switch and label. Flipping the switch writes the new
 * state back to the repository, and the homepage button only posts a SetHomepageAction on the bus.
 */
package com.zalnovel.apps.browser.settings;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.zalnovel.apps.R;
import com.zalnovel.apps.browser.SetHomepageAction;
import com.zalnovel.apps.browser.data.SettingsRepo;
import com.zalnovel.apps.di.component.BrowserComponent;
import com.zalnovel.apps.util.RxBus;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

import timber.log.Timber;

public class TabSettingsView extends LinearLayout implements SettingsTabScreen {

  @Inject
  SettingsRepo settingsRepo;
  @Inject
  RxBus rxBus;

  @BindView(R.id.browser_settings_hardware_acceleration_switch)
  SwitchCompat swHardwareAcceleration;
  @BindView(R.id.browser_settings_set_homepage_text)
  TextView tvHomepage;

  /**
   * Holds the two repository subscriptions for one attach period. It is cleared on detach and
   * reused on the next attach.
   */
  private final CompositeDisposable compositeDisposable = new CompositeDisposable();

  public TabSettingsView(Context context) {
    super(context);
  }

  public TabSettingsView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TabSettingsView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public TabSettingsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // Binding here fills swHardwareAcceleration and tvHomepage before onAttachedToWindow uses them
    // as subscription targets.
    ButterKnife.bind(this);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // In edit mode the subscriptions are skipped, so the preview never reads settingsRepo.
    if (isInEditMode()) {
      return;
    }

    // Each emitted value calls setChecked. When that changes the switch state, the switch's change
    // listener calls toggleHardwareAcceleration with the same value and writes it back to the
    // repository. Errors are only logged; after an error the stream ends and the switch stops
    // following the repository.
    compositeDisposable.add(
        settingsRepo.observeHardwareAccel().subscribe(
            swHardwareAcceleration::setChecked, throwable -> {Timber.e(throwable);})
    );

    compositeDisposable.add(
        settingsRepo.observeHomepage().subscribe(
            tvHomepage::setText, throwable -> {Timber.e(throwable);})
    );
  }

  @Override
  protected void onDetachedFromWindow() {
    if (!compositeDisposable.isDisposed()) {
      // clear disposes both subscriptions but, unlike dispose, leaves the container usable, so a
      // later reattach can add new ones.
      compositeDisposable.clear();
    }

    super.onDetachedFromWindow();
  }

  @Override public void injectInto(BrowserComponent browserComponent) {
    // This must run before the view is attached; otherwise settingsRepo is still null when
    // onAttachedToWindow subscribes.
    browserComponent.inject(this);
  }


  @OnCheckedChanged(R.id.browser_settings_hardware_acceleration_switch)
  public void toggleHardwareAcceleration(CompoundButton button, boolean isChecked) {
    settingsRepo.updateHardwareAccel(isChecked);
  }

  @OnClick(R.id.browser_settings_homepage_button)
  public void onSetHomepageClicked() {
    rxBus.send(new SetHomepageAction());
  }
}
