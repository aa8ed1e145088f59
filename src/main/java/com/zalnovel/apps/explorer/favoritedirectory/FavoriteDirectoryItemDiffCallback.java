/*
 * Works out how to move the favorites list from an old list of view models to a new one, and emits
 * the result as an Observable. calculate() stores both lists in instance fields and then passes
 * this object to DiffUtil. DiffUtil reads those fields back through the size and comparison
 * callbacks. Because the lists are held as fields, each calculation overwrites the lists left by
 * the previous one.
 */
package com.zalnovel.apps.explorer.favoritedirectory;

import android.support.v7.util.DiffUtil;
import android.util.Pair;

import dagger.internal.Preconditions;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;

public class FavoriteDirectoryItemDiffCallback extends DiffUtil.Callback {

    private List<FavoriteDirectoryViewModel> oldData;
    private List<FavoriteDirectoryViewModel> newData;

    @Inject
    FavoriteDirectoryItemDiffCallback() {}

    public Observable<DiffUtil.DiffResult> calculate(Pair<List<FavoriteDirectoryViewModel>, List<FavoriteDirectoryViewModel>> result) {
        // fromCallable waits until subscription, so the fields are set and the diff is computed on
        // whatever scheduler the subscriber picks.
        return Observable.fromCallable(() -> {
            // A null list throws here, and the Observable delivers that error as onError instead
            // of the exception reaching the caller of calculate().
            Preconditions.checkNotNull(result.first);
            Preconditions.checkNotNull(result.second);
            // The fields must be set before calculateDiff runs, because its callbacks read them.
            oldData = result.first;
            newData = result.second;
            return DiffUtil.calculateDiff(this);
        });
    }

    @Override
    public int getOldListSize() {
        return oldData.size();
    }

    @Override
    public int getNewListSize() {
        return newData.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        FavoriteDirectoryViewModel oldItem = oldData.get(oldItemPosition);
        FavoriteDirectoryViewModel newItem = newData.get(newItemPosition);
        // Rows are matched by directory, the stored key, since two folders can share a title.
        return oldItem != null && newItem != null && oldItem.directory().equals(newItem.directory());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        FavoriteDirectoryViewModel oldItem = oldData.get(oldItemPosition);
        FavoriteDirectoryViewModel newItem = newData.get(newItemPosition);
        // Compares the remove-visibility flag, the highlight flag and the directory. A change in
        // title or hover state alone is not reported as a content change.
        return oldItem != null &&
                newItem != null &&
                oldItem.removeVisibility() == newItem.removeVisibility() &&
                oldItem.isHighlighted() == newItem.isHighlighted() &&
                oldItem.directory().equals(newItem.directory());
    }
}
