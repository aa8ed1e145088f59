/*
 * The view contract BrowserPresenter drives: opening tabs and navigating, flipping the favorite
 * icon, and showing confirmations or errors for favorite and history changes.
 */
package com.zalnovel.apps.browser;

import android.support.annotation.DrawableRes;

public interface BrowserScreen {
    void initializeTab(String url, boolean isCurrentSiteFavorite);

    /**
     * BrowserPresenter passes the result of its favorite lookup here after a tab gets focus and
     * after a favorite is added or removed.
     */
    void toggleFavoriteButtonIcon(boolean isFavorite);

    void setBackButtonEnabled(boolean shouldEnabled);

    void setForwardButtonEnabled(boolean shouldEnabled);

    void updateReloadButtonImage(@DrawableRes int imageId);

    void goTo(String url, boolean isCurrentSiteFavorite);

    void showFavoriteUpdateError();

    void showFavoriteAdded(String url);

    void showFavoriteRemoved(String url);

    void hideSettingsPanel();

    void showHistoryRemoveError();
}
