/*
 * Supplies a default placeholder bitmap and a loading progress view.
 */
package com.zalnovel.apps.browser.views;

import android.graphics.Bitmap;
import android.view.View;

public interface VideoPlaceholderProvider {
    Bitmap  getDefaultPlaceholder();
    View getLoadingProgressView();
}
