/*
 * Immutable pair of a tab's path and display name, and FileTabViewModelMapper takes the name of
 * the top entry as the tab title.
 */
package com.zalnovel.apps.explorer.tabview;

public class TabInfo
{
    private final String tabPath;
    private final String tabName;

    public TabInfo(String tabPath, String tabName)
    {
        this.tabPath = tabPath;
        this.tabName = tabName;
    }

    public String getTabPath()
    {
        return tabPath;
    }

    public String getName()
    {
        return tabName;
    }
}
