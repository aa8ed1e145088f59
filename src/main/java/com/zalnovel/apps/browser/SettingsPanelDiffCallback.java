/*
 * Tells DiffUtil how to compare old and new lists of website rows for the settings panel.
 */
package com.zalnovel.apps.browser;

import android.util.Pair;

import com.zalnovel.apps.util.ListDiffCallback;

import java.util.List;

public class SettingsPanelDiffCallback extends ListDiffCallback<WebsiteViewModel> {

    public SettingsPanelDiffCallback(Pair<List<WebsiteViewModel>, List<WebsiteViewModel>> data) {
        super(data);
    }

    @Override public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        WebsiteViewModel oldItem = oldList.get(oldItemPosition);
        WebsiteViewModel newItem = newList.get(newItemPosition);
        // Rows count as the same entry only when both address and timestamp match, so one address
        // saved at two times is two rows.
        return oldItem.getWebsiteAddress().equals(newItem.getWebsiteAddress()) && oldItem.getTimestamp() == newItem.getTimestamp();
    }

    @Override public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        WebsiteViewModel oldItem = oldList.get(oldItemPosition);
        WebsiteViewModel newItem = newList.get(newItemPosition);
        // Hovering a row flips only isHovering, so address and timestamp still match while
        // visibility goes from GONE to VISIBLE. DiffUtil then reports a change in place, not a
        // move.
        return oldItem.websiteInfo().equals(newItem.websiteInfo())
                && oldItem.removeVisibility() == newItem.removeVisibility();
    }
}
