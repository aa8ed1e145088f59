/*
 * Shows file tabs in a RecyclerView by reading the tab count and per-position tab data from the
 * injected delegate, inflating one item layout per holder and passing the delegate along so each
 * holder can reach it.
 */
package com.zalnovel.apps.explorer.tabview;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnovel.apps.R;
import com.zalnovel.apps.di.scope.ServiceScope;

import javax.inject.Inject;

@ServiceScope
public class FileTabAdapter extends RecyclerView.Adapter<FileTabViewHolder> {

    private final FileTabDelegate fileTabDelegate;

    @Inject
    FileTabAdapter(FileTabDelegate fileTabDelegate) {
        this.fileTabDelegate = fileTabDelegate;
    }

    @Override
    public FileTabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_file_explorer_tab_item, parent, false);
        return new FileTabViewHolder(view, fileTabDelegate);
    }

    @Override
    public void onBindViewHolder(FileTabViewHolder holder, int position) {
        holder.bind(fileTabDelegate.getTabAt(position));
    }

    @Override
    public int getItemCount() {
        return fileTabDelegate.getTabCount();
    }

    /**
     * Dispatches precomputed insert, remove, move and change notifications; the delegate must
     * already report the new tab list when this runs, or counts will disagree.
     */
    public void applyDiff(DiffUtil.DiffResult diffResult) {
        diffResult.dispatchUpdatesTo(this);
    }
}
