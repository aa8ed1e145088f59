/*
 * Builds an AppManager over the Context's PackageManager, and a LauncherViewModel from it; Context
 * and IntentFactory are not provided here and must be bound by a parent component.
 */
package com.zalnovel.apps.launcher;

import android.content.Context;

import com.zalnovel.apps.model.AppManager;
import com.zalnovel.apps.model.IntentFactory;

import dagger.Module;
import dagger.Provides;

@Module
public class LauncherModule {

    @Provides
    public AppManager provideAppManager(Context context) {
        return new AppManager(context.getPackageManager());
    }

    @Provides
    public LauncherViewModel provideLauncherViewModel(AppManager appManager, IntentFactory intentFactory) {
        return new LauncherViewModel(appManager, intentFactory);
    }
}
