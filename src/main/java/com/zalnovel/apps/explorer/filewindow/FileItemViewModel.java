/*
 * Holds an immutable snapshot of everything a file row or grid cell shows, with AutoValue
 * supplying the implementation, value equality and builder. Changes are made by copying through
 * builder(FileItemViewModel) and overriding fields, so an existing instance is never altered.
 * fileSizeDecorate and removeVisibility derive display values from the stored fields.
 */
package com.zalnovel.apps.explorer.filewindow;

import android.support.annotation.DrawableRes;
import android.view.View;

import com.google.auto.value.AutoValue;
import com.zalnovel.apps.widgets.PolyMorphRecyclerView;

import java.io.File;

@AutoValue
public abstract class FileItemViewModel {

    public abstract File file();
    public abstract String title();
    public abstract String fileSize();
    public abstract String modifiedDate();
    public abstract boolean isImageFile();
    public abstract boolean isHighlighted();
    public abstract boolean isHovering();
    public abstract boolean isCut();
    /**
     * Holds the name of a PolyMorphRecyclerView.Mode constant as a String, not the enum itself.
     */
    public abstract String mode();
    @DrawableRes public abstract int fileIconRes();

    /**
     * Shown instead of a size for any file whose isDirectory is true.
     */
    private static final String DIRECTORY_SIZE_DECORATE = "--";

    @AutoValue.Builder
    public static abstract class Builder {
        public abstract Builder file(File file);
        public abstract Builder title(String title);
        public abstract Builder fileSize(String fileSize);
        public abstract Builder modifiedDate(String modifiedDate);
        public abstract Builder isHighlighted(boolean isHighlighted);
        public abstract Builder isHovering(boolean isHovering);
        public abstract Builder isCut(boolean isCut);
        public abstract Builder fileIconRes(int fileIconRes);
        public abstract Builder isImageFile(boolean isImageFile);
        public abstract Builder mode(String mode);
        public abstract FileItemViewModel build();
    }

    public String fileSizeDecorate() {
        // isDirectory checks the disk at call time, so a path deleted after mapping falls back to
        // fileSize.
        return file().isDirectory() ? DIRECTORY_SIZE_DECORATE : fileSize();
    }

    public int removeVisibility() {
        // INVISIBLE rather than GONE keeps the checkbox's space in the layout, so rows do not
        // shift when it appears; for example, hovering false and highlighted true gives VISIBLE.
        return isHovering() || isHighlighted() ? View.VISIBLE : View.INVISIBLE;
    }

    public static Builder builder() {
        // Presets only isHovering and mode; every other property has to be set before build(),
        // which AutoValue rejects with IllegalStateException when one is missing.
        return new AutoValue_FileItemViewModel.Builder()
                .isHovering(false)
                .mode(PolyMorphRecyclerView.Mode.LIST.toString());
    }

    public static Builder builder(FileItemViewModel fileItemViewModel) {
        return new AutoValue_FileItemViewModel.Builder()
                .file(fileItemViewModel.file())
                .title(fileItemViewModel.title())
                .fileSize(fileItemViewModel.fileSize())
                .modifiedDate(fileItemViewModel.modifiedDate())
                .isImageFile(fileItemViewModel.isImageFile())
                .isHighlighted(fileItemViewModel.isHighlighted())
                .fileIconRes(fileItemViewModel.fileIconRes())
                .mode(fileItemViewModel.mode())
                .isCut(fileItemViewModel.isCut())
                .isHovering(fileItemViewModel.isHovering());
    }
}
