/*
 * Wraps the named browser SharedPreferences with RxSharedPreferences and exposes two settings:
 * hardware acceleration, which defaults to true, and the homepage URL, which defaults to a search
 * page. Each setting can be observed as a stream, changed through a setter, and the homepage can
 * also be read synchronously. Because both Preference objects share the one SharedPreferences, a
 * write through a setter reaches that setting's observers.
 */
package com.zalnovel.apps.browser.data;

import android.content.SharedPreferences;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.zalnovel.apps.di.scope.BrowserScope;

import io.reactivex.Observable;

import javax.inject.Inject;
import javax.inject.Named;

@BrowserScope
public class SettingsRepo {

    /**
     * These keys name the stored values, so renaming one makes previously saved settings read back
     * as their defaults.
     */
    private static final String HARDWARE_ACCELERATION_PREF = "hardware_acceleration";
    private static final String HOMEPAGE_PREF = "homepage_pref";
    private final Preference<Boolean> hardwareAccelPref;
    private final Preference<String> homepagePref;

    private final RxSharedPreferences rxBrowserPrefs;

    @Inject
    public SettingsRepo(@Named("browser_prefs") SharedPreferences browserPrefs) {

        this.rxBrowserPrefs = RxSharedPreferences.create(browserPrefs);
        // The default applies whenever the key has no stored value.
        this.hardwareAccelPref = rxBrowserPrefs.getBoolean(HARDWARE_ACCELERATION_PREF, true);
        this.homepagePref = rxBrowserPrefs.getString(HOMEPAGE_PREF, "https://www.google.com");
    }

    public Observable<Boolean> observeHardwareAccel() {
        // Emits the current value on subscribe and again after each change to this key.
        return hardwareAccelPref.asObservable();
    }

    public void updateHardwareAccel(boolean enabled) {
        hardwareAccelPref.set(enabled);
    }

    public Observable<String> observeHomepage() {
        return homepagePref.asObservable();
    }

    public void updateHomepage(String url) {
        homepagePref.set(url);
    }

    public String getHomepage() {
        // Returns the stored URL, or the default when none has been saved.
        return homepagePref.get();
    }

}
