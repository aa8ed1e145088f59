/*
 * Activity-scoped subcomponent built from LauncherModule whose only job is injecting
 * LauncherActivity.
 */
package com.zalnovel.apps.launcher;

import com.zalnovel.apps.di.scope.ActivityScope;

import dagger.Subcomponent;

@ActivityScope
@Subcomponent(modules = LauncherModule.class)
public interface LauncherComponent {
    void inject(LauncherActivity launcherActivity);
}
