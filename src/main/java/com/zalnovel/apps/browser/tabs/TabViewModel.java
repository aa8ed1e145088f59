/*
 * Holds the immutable display state of one tab row. Each withNew method returns a copy with a
 * single field replaced and leaves the receiver unchanged, so code holding an older model never
 * sees it change.
 */
package com.zalnovel.apps.browser.tabs;

import android.graphics.drawable.Drawable;

public class TabViewModel {
    private final String title;
    private final int tabId;
    private final Drawable favicon;
    private final boolean focused;
    private final boolean hovering;

    public TabViewModel(String title, int tabId, Drawable favicon,
                        boolean focused, boolean hovering) {
        this.title = title;
        this.tabId = tabId;
        this.favicon = favicon;
        this.focused = focused;
        this.hovering = hovering;
    }

    public String getTitle() {
        return title;
    }

    public int getTabId() {
        return tabId;
    }

    public Drawable getFavicon() {
        return favicon;
    }

    /**
     * Package-private: the row holder in this package reads focus and hover, while code elsewhere
     * can only set them through the withNew copies.
     */
    boolean isFocused() {
        return focused;
    }

    boolean isHovering() {
        return hovering;
    }

    /**
     * For example, a hovered, unfocused model for tab 3 yields a focused copy for tab 3 that is
     * still hovered, with the same title and favicon.
     */
    public TabViewModel withNewFocus(boolean focused) {
        return new TabViewModel(this.title, this.tabId, this.favicon, focused, this.hovering);
    }

    public TabViewModel withNewFavicon(Drawable drawable) {
        return new TabViewModel(this.title, this.tabId, drawable, this.focused, this.hovering);
    }

    public TabViewModel withNewTitle(String title) {
        return new TabViewModel(title, this.tabId, this.favicon, this.focused, this.hovering);
    }

    public TabViewModel withNewHovering(boolean hovering) {
        return new TabViewModel(this.title, this.tabId, this.favicon, this.focused, hovering);
    }
}
