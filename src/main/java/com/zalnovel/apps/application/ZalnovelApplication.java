package com.zalnovel.apps.application;

import android.app.Application;
import android.content.Context;

import com.zalnovel.apps.di.component.AppComponent;
import com.zalnovel.apps.di.component.DaggerAppComponent;
import com.zalnovel.apps.di.module.AppModule;

/**
 * Holds the one AppComponent of the process. Every app window, view and activity gets its objects
 * from it.
 */
public class ZalnovelApplication extends Application {

    private AppComponent component;

    /**
     * Works from any context of this process: a Service, an Activity, a View's context or a
     * ContextWrapper around one of them all lead to the same application.
     */
    public static ZalnovelApplication from(Context context) {
        return (ZalnovelApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // SchedulerModule is left to the builder's default.
        component = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
    }

    public AppComponent getComponent() {
        return component;
    }
}
