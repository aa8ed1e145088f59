/*
 * Supplies application-wide objects to a Dagger graph from the one Application passed in at
 * construction. That Application is bound both as Application and as Context, and the Resources,
 * PackageManager and SystemUtils bindings are all derived from it. The IntentFactory and
 * DateTimeFormatter methods carry no scope annotation, so Dagger calls them again for each request
 * and each injection site gets a new instance.
 */
package com.zalnovel.apps.di.module;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.zalnovel.apps.di.scope.ApplicationScope;
import com.zalnovel.apps.model.IntentFactory;
import com.zalnovel.apps.util.RxBus;
import com.zalnovel.framework.util.SystemUtils;

import dagger.Module;
import dagger.Provides;

import java.util.Locale;

import org.threeten.bp.format.DateTimeFormatter;

@Module
public class AppModule {

    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @ApplicationScope
    @Provides
    Application provideApplication() {
        return application;
    }

    @ApplicationScope
    @Provides
    Context providesApplicationContext() {
        return application;
    }

    @ApplicationScope
    @Provides
    Resources providesResources(Context context) {
        return context.getResources();
    }

    @ApplicationScope
    @Provides
    PackageManager providesPackageManager(Application application) {
        return application.getPackageManager();
    }

    @ApplicationScope
    @Provides
    RxBus providesBus() {
        return new RxBus();
    }

    @ApplicationScope
    @Provides
    SystemUtils providesSystemUtils(Context context) {
        return new SystemUtils(context);
    }

    @Provides
    IntentFactory provideIntentFactory(Context context){
        return new IntentFactory(context);
    }

    @Provides DateTimeFormatter providesDateFormat(){
        // The pattern gives an unpadded day, an abbreviated month, a four-digit year, an unpadded
        // 12-hour clock and an AM/PM marker. The month and marker text follow the default locale
        // read at each call.
        return DateTimeFormatter.ofPattern("d MMM yyyy h:mm a", Locale.getDefault());
    }
}
