/*
 * Feeds a RecyclerView of browser tab rows. Each row is inflated from the tab layout into a
 * TabViewHolder, and all holders share one interaction listener. Rows are filled with the model
 * the provider returns for their position. The provider alone sets the item count, so it must
 * return a model for every index below that count.
 */
package com.zalnovel.apps.browser.tabs;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zalnovel.apps.R;
import com.zalnovel.apps.browser.controllers.TabViewModelProvider;

public class TabViewAdapter extends RecyclerView.Adapter<TabViewHolder> {
    private final TabViewModelProvider viewModelProvider;
    private final TabViewHolder.TabInteractionListener tabInteractionListener;

    public TabViewAdapter(TabViewModelProvider viewModelProvider,
                          TabViewHolder.TabInteractionListener tabInteractionListener) {
        this.viewModelProvider = viewModelProvider;
        this.tabInteractionListener = tabInteractionListener;
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing the parent with attachToRoot false gives the row its layout parameters while
        // leaving the attaching to the RecyclerView.
        return new TabViewHolder(inflater.inflate(R.layout.browser_tab, parent, false), tabInteractionListener);
    }

    @Override
    public void onBindViewHolder(TabViewHolder holder, int position) {
        holder.bindTo(viewModelProvider.viewModelAtPosition(position));
    }

    @Override
    public int getItemCount() {
        return viewModelProvider.viewModelCount();
    }
}
