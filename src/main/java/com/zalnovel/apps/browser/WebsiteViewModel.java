/*
 * Immutable AutoValue model pairing a saved WebsiteInfo with a hover flag. It exposes the info's
 * address and timestamp for diffing and the flag as a view visibility.
 */
package com.zalnovel.apps.browser;

import android.view.View;

import com.google.auto.value.AutoValue;
import com.zalnovel.apps.browser.data.models.WebsiteInfo;

@AutoValue
public abstract class WebsiteViewModel {
    public int removeVisibility() {
        return isHovering() ? View.VISIBLE : View.GONE;
    }

    /**
     * Builders start with isHovering false, so a built model gives GONE from removeVisibility
     * unless the flag is set.
     */
    public static Builder builder(WebsiteInfo websiteInfo) {
        return new AutoValue_WebsiteViewModel.Builder()
                .websiteInfo(websiteInfo)
                .isHovering(false);
    }

    public abstract WebsiteInfo websiteInfo();

    public abstract boolean isHovering();

    public String getWebsiteAddress() {
        return this.websiteInfo().getWebsiteAddress();
    }

    public long getTimestamp() {
        return this.websiteInfo().getTimestamp();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder websiteInfo(WebsiteInfo websiteInfo);

        public abstract Builder isHovering(boolean isHovering);

        public abstract WebsiteViewModel build();
    }
}
