/*
 * Each get call returns a new FileTabViewModelMapper, while create always hands back the single
 * shared factory held in INSTANCE.
 */
package com.zalnovel.apps.explorer.tabview;

import dagger.internal.Factory;

public final class FileTabViewModelMapper_Factory
        implements Factory<FileTabViewModelMapper>
{
    private static final FileTabViewModelMapper_Factory INSTANCE =
            new FileTabViewModelMapper_Factory();

    @Override
    public FileTabViewModelMapper get()
    {
        return new FileTabViewModelMapper();
    }

    public static Factory<FileTabViewModelMapper> create()
    {
        return INSTANCE;
    }
}
