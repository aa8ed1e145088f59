/*
 * Keeps the framework, the AndromiumApi and the launch Intent given at construction and exposes
 * them as service-scoped bindings. The launch Intent is returned unchanged. The file explorer
 * screen is the AndromiumApi cast to FileExplorerScreen, which throws ClassCastException if the
 * object is another type. The framework wrapper is built from the stored framework plus whatever
 * DesktopMediator.getInstance() returns when the provider runs.
 */
package com.zalnovel.apps.di.module;

import android.content.Intent;

import com.zalnovel.apps.di.scope.ServiceScope;
import com.zalnovel.apps.explorer.FileExplorerScreen;
import com.zalnovel.apps.service.ZalnovelFrameworkWrapper;
import com.zalnovel.framework.AndromiumApi;
import com.zalnovel.framework.support.DesktopMediator;
import com.zalnovel.framework.ui.AndromiumFramework;

import dagger.Module;
import dagger.Provides;

@Module
public class ServiceModule {

    private AndromiumFramework andromiumFramework;
    private AndromiumApi andromiumApi;
    private Intent launchIntent;

    public ServiceModule(AndromiumFramework andromiumFramework, AndromiumApi andromiumApi, Intent launchIntent) {
        this.andromiumFramework = andromiumFramework;
        this.andromiumApi = andromiumApi;
        this.launchIntent = launchIntent;
    }

    @ServiceScope
    @Provides
    public ZalnovelFrameworkWrapper provideZalnovelFrameworkWrapper() {
        return new ZalnovelFrameworkWrapper(andromiumFramework, DesktopMediator.getInstance());
    }

    @ServiceScope
    @Provides
    public Intent provideLaunchIntent() {
        return launchIntent;
    }

    @ServiceScope
    @Provides
    public FileExplorerScreen providesFileExplorerScreen() {
        return (FileExplorerScreen) andromiumApi;
    }

}
