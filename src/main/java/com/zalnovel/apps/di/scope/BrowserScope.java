package com.zalnovel.apps.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Browser scoped objects.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface BrowserScope {
}
