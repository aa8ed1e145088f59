package com.zalnovel.apps.browser;

import android.util.Pair;

import com.zalnovel.apps.util.ListDiffCallback;

import java.util.List;

public class SettingsPanelDiffCallback extends ListDiffCallback<WebsiteViewModel> {

    public SettingsPanelDiffCallback(Pair<List<WebsiteViewModel>, List<WebsiteViewModel>> data) {
        super(data);
    }

    /**
     * Rows match only when both address and timestamp are equal, so the same address with a new
     * timestamp counts as a different row.
     */
    @Override public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        WebsiteViewModel oldContact = oldList.get(oldItemPosition);
        WebsiteViewModel newContact = newList.get(newItemPosition);
        return oldContact.getWebsiteAddress().equals(newContact.getWebsiteAddress()) && oldContact.getTimestamp() == newContact.getTimestamp();
    }

    @Override public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        WebsiteViewModel oldContact = oldList.get(oldItemPosition);
        WebsiteViewModel newContact = newList.get(newItemPosition);
        // Hover state is compared too, so toggling it rebinds the row to show or hide its delete
        // button.
        return oldContact.websiteInfo().equals(newContact.websiteInfo())
                && oldContact.removeVisibility() == newContact.removeVisibility();
    }
}
