/*
 * Runtime-retained scope annotation marking bindings shared within one music-player component.
 */
package com.zalnovel.apps.musicplayer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface MusicScope {}
