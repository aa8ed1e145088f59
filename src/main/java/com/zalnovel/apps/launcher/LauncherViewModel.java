/*
 * Answers both of the activity's requests by checking the installed state of one fixed package
 * through AppManager; each returned Observable runs its check when subscribed, not when created.
 */
package com.zalnovel.apps.launcher;

import android.content.Intent;

import com.zalnovel.apps.model.AppManager;
import com.zalnovel.apps.model.IntentFactory;

import io.reactivex.Observable;

public class LauncherViewModel {

    private static final String LAUNCHER_APP_PACKAGE_NAME = "com.andromium.os";

    private AppManager appManager;
    private IntentFactory intentFactory;

    LauncherViewModel(AppManager appManager, IntentFactory intentFactory) {
        this.appManager = appManager;
        this.intentFactory = intentFactory;
    }

    Observable<LauncherState> checkAppInstall() {
        return Observable.fromCallable(() -> new LauncherState(appManager.isPackageInstalled(LAUNCHER_APP_PACKAGE_NAME)));
    }

    Observable<Intent> handleLaunchButtonClick() {
        // Installed state is read again at click time rather than reusing the last LauncherState,
        // so an install or removal since onResume still picks the right Intent.
        return Observable.fromCallable(() -> {
            if (appManager.isPackageInstalled(LAUNCHER_APP_PACKAGE_NAME)) {
                return intentFactory.createIntentForZalnovelLauncher();
            } else {
                return intentFactory.createIntentForPlayStore(LAUNCHER_APP_PACKAGE_NAME);
            }
        });
    }
}
