/*
 * Binds two ThreadSchedulers implementations under the same type, told apart only by the @Named
 * qualifiers IO_THREAD and COMPUTATIONAL_THREAD. No unqualified ThreadSchedulers binding exists
 * here, so each injection site must carry one of these names.
 */
package com.zalnovel.apps.di.module;

import com.zalnovel.apps.di.scope.ApplicationScope;
import com.zalnovel.apps.util.schedulers.ComputationThreadSchedulers;
import com.zalnovel.apps.util.schedulers.IOThreadSchedulers;
import com.zalnovel.apps.util.schedulers.ThreadSchedulers;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

@Module
public class SchedulerModule {

    public static final String IO_THREAD = "IO_THREAD";
    public static final String COMPUTATIONAL_THREAD = "COMPUTATIONAL_THREAD";

    @ApplicationScope
    @Provides
    @Named(IO_THREAD)
    ThreadSchedulers provideIOThreadSchedulers() {
        return new IOThreadSchedulers();
    }

    @ApplicationScope
    @Provides
    @Named(COMPUTATIONAL_THREAD)
    ThreadSchedulers provideComputationThreadSchedulers() {
        return new ComputationThreadSchedulers();
    }
}
