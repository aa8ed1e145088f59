/*
 * Application-scoped Dagger component built from AppModule and SchedulerModule. It exposes the
 * Application and has one factory method for each feature subcomponent, and each method takes that
 * feature's module.
 */
package com.zalnovel.apps.di.component;

import android.app.Application;

import com.zalnovel.apps.di.module.AppModule;
import com.zalnovel.apps.di.module.BrowserModule;
import com.zalnovel.apps.di.module.SchedulerModule;
import com.zalnovel.apps.di.module.ServiceModule;
import com.zalnovel.apps.di.scope.ApplicationScope;
import com.zalnovel.apps.fileselector.FileSelectorComponent;
import com.zalnovel.apps.fileselector.FileSelectorModule;
import com.zalnovel.apps.launcher.LauncherComponent;
import com.zalnovel.apps.launcher.LauncherModule;
import com.zalnovel.apps.musicplayer.MusicComponent;
import com.zalnovel.apps.musicplayer.MusicModule;
import com.zalnovel.apps.videoplayer.VideoComponent;
import com.zalnovel.apps.videoplayer.VideoModule;

import dagger.Component;

/**
 * ApplicationScope makes scoped bindings from these modules single instances for the life of one
 * component.
 */
@ApplicationScope
@Component(modules = {
        AppModule.class,
        SchedulerModule.class,
})

/**
 * App Component for holding Module Components
 */
public interface AppComponent {

  Application getApp();

  // Each plus call creates a new subcomponent that can also use this component's bindings, so
  // calling it twice gives two separate scopes.
  BrowserComponent plus(BrowserModule module);
  FileSelectorComponent plus(FileSelectorModule module);
  LauncherComponent plus(LauncherModule module);
  MusicComponent plus(MusicModule module);
  VideoComponent plus(VideoModule module);
  ServiceComponent plus(ServiceModule module);
}
