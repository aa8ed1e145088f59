/*
 * Holds, for one check, whether the launcher package was installed; the activity reads it to
 * choose the button label.
 */
package com.zalnovel.apps.launcher;

public class LauncherState {

    private boolean zalnovelLauncherInstalled;

    LauncherState(boolean zalnovelLauncherInstalled) {
        this.zalnovelLauncherInstalled = zalnovelLauncherInstalled;
    }

    boolean isZalnovelLauncherInstalled() {
        return this.zalnovelLauncherInstalled;
    }
}
