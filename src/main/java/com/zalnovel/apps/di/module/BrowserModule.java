/*
 * Provides the browser feature's bindings from an AndromiumApi handed in at construction. The
 * BrowserScreen binding is that same object cast to BrowserScreen: construction succeeds with any
 * AndromiumApi, but the first request throws ClassCastException if the object is not a
 * BrowserScreen. The suggestion stores form a one-element list, and the browser preferences are a
 * private SharedPreferences file exposed under the BROWSER_PREFS name.
 */
package com.zalnovel.apps.di.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnovel.apps.browser.BrowserScreen;
import com.zalnovel.apps.browser.data.store.GoogleSuggestionStore;
import com.zalnovel.apps.browser.data.store.SuggestionStore;
import com.zalnovel.apps.di.scope.BrowserScope;
import com.zalnovel.framework.AndromiumApi;

import dagger.Module;
import dagger.Provides;

import java.util.Collections;
import java.util.List;

import javax.inject.Named;

@Module
public class BrowserModule {

    private AndromiumApi andromiumApi;
    public static final String BROWSER_PREFS = "browser_prefs";
    /**
     * This is the file name passed to getSharedPreferences. It is separate from BROWSER_PREFS,
     * which is only the qualifier that injection sites use.
     */
    private static final String BROWSER_PREFERENCE = "browser_option";

    public BrowserModule(AndromiumApi andromiumApi) {
        this.andromiumApi = andromiumApi;
    }

    @BrowserScope
    @Provides
    public BrowserScreen providesBrowserScreen() {
        return (BrowserScreen) andromiumApi;
    }

    @BrowserScope
    @Provides
    public List<SuggestionStore> providesSuggestionStores(GoogleSuggestionStore googleSuggestionStore) {
        // The list is immutable, so callers that try to add or remove stores get
        // UnsupportedOperationException.
        return Collections.singletonList(googleSuggestionStore);
    }

    @BrowserScope
    @Provides
    @Named(BROWSER_PREFS)
    public SharedPreferences providesBrowserPrefs(Context context) {
        return context.getSharedPreferences(BROWSER_PREFERENCE, Context.MODE_PRIVATE);
    }

}
