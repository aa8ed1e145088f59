/*
 * Declares the response an operation reports, with files, an optional message and an optional
 * error, built by two create overloads that both construct the same value class.
 */
package com.zalnovel.apps.explorer.model;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;

import java.io.File;
import java.util.Collections;
import java.util.List;

@AutoValue
public abstract class OperationResponse {

    public abstract List<File> content();

    @Nullable
    public abstract String successMessage();

    @Nullable
    public abstract Throwable error();

    public static OperationResponse create(String successMessage, Throwable error) {
        // Without a file list, content becomes an empty list rather than null.
        return new AutoValue_OperationResponse(Collections.emptyList(), successMessage, error);
    }

    public static OperationResponse create(List<File> content, String successMessage, Throwable error) {
        return new AutoValue_OperationResponse(content, successMessage, error);
    }
}
