/*
 * Computes a DiffUtil result between two lists of tab view models, lazily inside an Observable.
 * calculate stores both lists in fields and then hands this object to DiffUtil, which calls back
 * into the size and comparison overrides, so those overrides rely on calculate having set the
 * fields first. Items match on title alone, and contents match only when hover, highlight, title
 * and the very same tabInfos stack instance all agree.
 */
package com.zalnovel.apps.explorer.tabview;

import android.support.v7.util.DiffUtil;
import android.util.Pair;

import dagger.internal.Preconditions;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;

public class FileTabDiffCallback extends DiffUtil.Callback
{
    private List<FileTabViewModel> oldData;
    private List<FileTabViewModel> newData;

    @Inject
    FileTabDiffCallback()
    {
    }

    public Observable<DiffUtil.DiffResult> calculate(Pair<List<FileTabViewModel>, List<FileTabViewModel>> data)
    {
        // fromCallable defers the null checks and the diff until subscription, so the work runs on
        // the subscriber's scheduler and a null list arrives as an error emission.
        return Observable.fromCallable(() -> {
            Preconditions.checkNotNull(data.first);
            Preconditions.checkNotNull(data.second);
            oldData = data.first;
            newData = data.second;

            return DiffUtil.calculateDiff(FileTabDiffCallback.this);
        });
    }

    @Override
    public int getOldListSize()
    {
        return oldData.size();
    }

    @Override
    public int getNewListSize()
    {
        return newData.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition)
    {
        FileTabViewModel oldItem = oldData.get(oldItemPosition);
        FileTabViewModel newItem = newData.get(newItemPosition);

        return oldItem != null && newItem != null && oldItem.title().equals(newItem.title());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition)
    {
        FileTabViewModel oldItem = oldData.get(oldItemPosition);
        FileTabViewModel newItem = newData.get(newItemPosition);

        return oldItem != null && newItem != null &&
                oldItem.isHovering() == newItem.isHovering() &&
                oldItem.title().equals(newItem.title()) &&
                oldItem.isHighlighted() == newItem.isHighlighted() &&
                oldItem.tabInfos() == newItem.tabInfos();
    }

}
