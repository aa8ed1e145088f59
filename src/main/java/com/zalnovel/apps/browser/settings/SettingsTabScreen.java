/*
 * Contract for settings tab views that take their dependencies from a BrowserComponent.
 */
package com.zalnovel.apps.browser.settings;

import com.zalnovel.apps.di.component.BrowserComponent;

public interface SettingsTabScreen {

  void injectInto(BrowserComponent browserComponent);

}
