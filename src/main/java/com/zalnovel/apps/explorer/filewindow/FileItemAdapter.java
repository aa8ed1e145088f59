/*
 * Feeds file entries to a RecyclerView. It asks FileItemDelegate for the item count and for the
 * view model at each position, then picks a list or grid holder from that model's mode string.
 * Changes arrive as a DiffUtil result passed to applyDiff, which sends the matching insert,
 * remove, move and change notifications to this adapter.
 */
package com.zalnovel.apps.explorer.filewindow;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zalnovel.apps.di.scope.ServiceScope;
import com.zalnovel.apps.widgets.PolyMorphRecyclerView;

import javax.inject.Inject;

@ServiceScope
public class FileItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final FileItemDelegate fileItemDelegate;

    @Inject
    FileItemAdapter(FileItemDelegate fileItemDelegate) {
        this.fileItemDelegate = fileItemDelegate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Type codes 1 and 2 are the ones getItemViewType assigns for the list and grid modes.
        if (viewType == 1) {
            viewHolder = FileItemViewHolder.create(parent, fileItemDelegate);
        } else if (viewType == 2) {
            viewHolder = GridFileItemViewHolder.create(parent, fileItemDelegate);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binds by holder class rather than by view type. Both branches fetch the model for this
        // position from the delegate.
        if(holder instanceof FileItemViewHolder) {
            ((FileItemViewHolder) holder).bind(fileItemDelegate.getFileItemAtPosition(position));
        } else if(holder instanceof GridFileItemViewHolder) {
            ((GridFileItemViewHolder) holder).bind(fileItemDelegate.getFileItemAtPosition(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        FileItemViewModel itemViewModel = fileItemDelegate.getFileItemAtPosition(position);
        // Starts from the default type, 0, which is returned when the mode matches neither the
        // list nor the grid name.
        int viewType = super.getItemViewType(position);
        if(itemViewModel.mode().equals(PolyMorphRecyclerView.Mode.LIST.toString())) {
            viewType = 1;
        }else if(itemViewModel.mode().equals(PolyMorphRecyclerView.Mode.GRID.toString())) {
            viewType = 2;
        }
        return  viewType;
    }

    @Override
    public int getItemCount() {
        return fileItemDelegate.getFileItemCount();
    }

    /**
     * The result must have been computed against the lists the delegate now reports, because the
     * dispatched positions index into them.
     */
    public void applyDiff(DiffUtil.DiffResult diffResult) {
        diffResult.dispatchUpdatesTo(this);
    }
}
