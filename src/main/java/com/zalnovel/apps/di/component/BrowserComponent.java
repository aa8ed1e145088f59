/*
 * Dagger subcomponent under BrowserScope that fills the injected fields of the browser and of its
 * history, favorites and settings views from BrowserModule. Targets injected by one instance share
 * its browser-scoped objects.
 */
package com.zalnovel.apps.di.component;

import com.zalnovel.apps.browser.BrowserImpl;
import com.zalnovel.apps.browser.settings.TabFavoritesView;
import com.zalnovel.apps.browser.settings.TabHistoryView;
import com.zalnovel.apps.browser.settings.TabSettingsView;
import com.zalnovel.apps.di.module.BrowserModule;
import com.zalnovel.apps.di.scope.BrowserScope;

import dagger.Subcomponent;

/**
 * Subcomponent for injecting the browser and its tab views
 */
@BrowserScope
@Subcomponent(modules = BrowserModule.class)
public interface BrowserComponent {
    /**
     * Must run before the target reads any injected field.
     */
    void inject(BrowserImpl target);

    void inject(TabHistoryView target);

    void inject(TabFavoritesView target);

    void inject(TabSettingsView target);
}
