/*
 * Declares an immutable event that pairs a DiffUtil result with selected and total file counts.
 * create() forwards to the implementation class, whose constructor rejects a null result.
 */
package com.zalnovel.apps.explorer.filewindow;

import android.support.v7.util.DiffUtil;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class FileItemUpdateEvent {
    public abstract DiffUtil.DiffResult diffResult();
    public abstract int selectedFile();
    public abstract int totalFile();

    public static FileItemUpdateEvent create(DiffUtil.DiffResult diffResult, int selectedFile, int totalFile) {
        return new AutoValue_FileItemUpdateEvent(diffResult, selectedFile, totalFile);
    }
}
