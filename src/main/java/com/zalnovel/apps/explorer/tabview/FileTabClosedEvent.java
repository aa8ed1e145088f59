/*
 * Immutable event object carrying the int currentTab fixed at construction.
 */
package com.zalnovel.apps.explorer.tabview;

public class FileTabClosedEvent {
    private final int currentTab;

    public FileTabClosedEvent(int currentTab) {
        this.currentTab = currentTab;
    }

    public int getCurrentTab() {
        return currentTab;
    }
}
