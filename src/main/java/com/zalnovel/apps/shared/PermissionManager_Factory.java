/*
 * Dagger factory that builds a PermissionManager from a Context provider. get() asks the provider
 * for a Context and constructs a new PermissionManager on every call, with no caching.
 */
package com.zalnovel.apps.shared;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionManager_Factory implements Factory<PermissionManager> {
    private final Provider<Context> contextProvider;

    public PermissionManager_Factory(Provider<Context> contextProvider) {
        // This null check runs only when the JVM has assertions enabled.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public PermissionManager get() {
        return new PermissionManager(this.contextProvider.get());
    }

    public static Factory<PermissionManager> create(Provider<Context> contextProvider) {
        return new PermissionManager_Factory(contextProvider);
    }
}
