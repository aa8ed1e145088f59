/*
 * Supplies FileTabDiffCallback instances to the dependency graph. Each get call builds a fresh
 * callback with its no-argument constructor and runs the stored members injector on it before
 * returning it, and create is a static shorthand for the constructor.
 */
package com.zalnovel.apps.explorer.tabview;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class FileTabDiffCallback_Factory
        implements Factory<FileTabDiffCallback>
{
    private final MembersInjector<FileTabDiffCallback> fileTabDiffCallbackMembersInjector;

    public FileTabDiffCallback_Factory(
            MembersInjector<FileTabDiffCallback> fileTabDiffCallbackMembersInjector)
    {
        // The injector must be non-null, and this check runs only when Java assertions are
        // enabled.
        assert fileTabDiffCallbackMembersInjector != null;
        this.fileTabDiffCallbackMembersInjector = fileTabDiffCallbackMembersInjector;
    }

    @Override
    public FileTabDiffCallback get()
    {
        return
                MembersInjectors.injectMembers(
                        fileTabDiffCallbackMembersInjector, new FileTabDiffCallback());
    }

    public static Factory<FileTabDiffCallback> create(
            MembersInjector<FileTabDiffCallback> fileTabDiffCallbackMembersInjector)
    {
        return new FileTabDiffCallback_Factory(fileTabDiffCallbackMembersInjector);
    }
}
