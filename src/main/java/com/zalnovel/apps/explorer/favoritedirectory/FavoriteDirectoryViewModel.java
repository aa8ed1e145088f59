/*
 * Immutable state of one favorite row, built through an AutoValue builder; the row's delete icon
 * shows only while the item is hovered.
 */
package com.zalnovel.apps.explorer.favoritedirectory;

import android.view.View;

import com.google.auto.value.AutoValue;

import java.io.File;

@AutoValue
public abstract class FavoriteDirectoryViewModel {
    public abstract String title();
    public abstract File directory();
    public abstract boolean isHighlighted();
    public abstract boolean isHovering();

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder title(String title);
        public abstract Builder directory(File directory);
        public abstract Builder isHighlighted(boolean isHighlighted);
        public abstract Builder isHovering(boolean isHovering);
        public abstract FavoriteDirectoryViewModel build();
    }

    /**
     * Presets isHovering to false. title, directory and isHighlighted still have to be set, or
     * AutoValue's build fails.
     */
    public static Builder builder() {
        return new AutoValue_FavoriteDirectoryViewModel.Builder()
                .isHovering(false);
    }

    /**
     * Copies all four properties, so a caller can change one of them and build a new instance.
     */
    public static Builder builder(FavoriteDirectoryViewModel viewModel) {
        return new AutoValue_FavoriteDirectoryViewModel.Builder()
                .title(viewModel.title())
                .directory(viewModel.directory())
                .isHighlighted(viewModel.isHighlighted())
                .isHovering(viewModel.isHovering());
    }

    public int removeVisibility() {
        return isHovering() ? View.VISIBLE : View.INVISIBLE;
    }
}
