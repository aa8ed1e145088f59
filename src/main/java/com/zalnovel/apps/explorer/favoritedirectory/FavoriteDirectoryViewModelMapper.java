/*
 * Creates and adjusts favorite view models. Because the model is immutable, each setter returns a
 * changed copy instead of modifying its argument.
 */
package com.zalnovel.apps.explorer.favoritedirectory;

import java.io.File;

import javax.inject.Inject;

public class FavoriteDirectoryViewModelMapper {

    @Inject
    FavoriteDirectoryViewModelMapper() {
    }

    /**
     * Titles the entry by the folder's last path segment and starts it unhighlighted and not
     * hovering.
     */
    FavoriteDirectoryViewModel toViewModel(File folder) {
        return FavoriteDirectoryViewModel.builder()
                .title(folder.getName())
                .directory(folder)
                .isHighlighted(false)
                .build();
    }

    FavoriteDirectoryViewModel setHighlight(FavoriteDirectoryViewModel viewModel,
                                                   boolean isHighlight) {
        return FavoriteDirectoryViewModel.builder(viewModel)
                .isHighlighted(isHighlight)
                .build();
    }

    FavoriteDirectoryViewModel setHovering(FavoriteDirectoryViewModel viewModel,
                                    boolean isHovering) {
        return FavoriteDirectoryViewModel.builder(viewModel)
                .isHovering(isHovering)
                .build();
    }
}
