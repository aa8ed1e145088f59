/*
 * RecyclerView adapter for the favorite-directory list that holds no data of its own. It asks the
 * delegate for the item count and for the item at each position, and it hands the delegate to
 * every row holder. List changes arrive as precomputed DiffUtil results through applyDiff.
 */
package com.zalnovel.apps.explorer.favoritedirectory;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnovel.apps.R;
import com.zalnovel.apps.di.scope.ServiceScope;

import javax.inject.Inject;

@ServiceScope
public class FavoriteDirectoryAdapter extends RecyclerView.Adapter<FavoriteDirectoryViewHolder> {

    private final FavoriteDirectoryDelegate favoriteDirectoryDelegate;

    @Inject
    FavoriteDirectoryAdapter(FavoriteDirectoryDelegate favoriteDirectoryDelegate) {
        this.favoriteDirectoryDelegate = favoriteDirectoryDelegate;
    }

    @Override
    public FavoriteDirectoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.app_file_explorer_side_directory, parent, false);
        return new FavoriteDirectoryViewHolder(view, favoriteDirectoryDelegate);
    }

    @Override
    public void onBindViewHolder(FavoriteDirectoryViewHolder holder, int position) {
        // Reads the item from the delegate on every bind, so the delegate's list must already
        // match the count the adapter last reported.
        holder.bind(favoriteDirectoryDelegate.getFavoriteDirectoryAt(position));
    }

    @Override
    public int getItemCount() {
        return favoriteDirectoryDelegate.getFavoriteDirectoryCount();
    }

    public void applyDiff(DiffUtil.DiffResult diffResult) {
        // Sends fine-grained insert, remove, move and change notifications to this adapter, so the
        // delegate's data must already be the new list when this runs.
        diffResult.dispatchUpdatesTo(this);
    }
}
