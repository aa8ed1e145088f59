/*
 * Computes the DiffUtil difference between an old and a new list of file view models. The work is
 * wrapped in an RxJava Observable, so it runs on whatever scheduler the subscriber chooses. The
 * callback methods read the two lists from fields while DiffUtil.calculateDiff runs, so one
 * instance holds only one pair of lists at a time.
 */
package com.zalnovel.apps.explorer.filewindow;

import android.support.v7.util.DiffUtil;
import android.util.Pair;

import dagger.internal.Preconditions;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;

public class FileItemDiffCallback extends DiffUtil.Callback {

    private List<FileItemViewModel> oldData;
    private List<FileItemViewModel> newData;

    @Inject
    FileItemDiffCallback() {

    }

    public Observable<DiffUtil.DiffResult> calculate(final Pair<List<FileItemViewModel>, List<FileItemViewModel>> result) {
        // fromCallable defers all of this until subscription. If checkNotNull throws a
        // NullPointerException, the Observable emits it as an error.
        return Observable.fromCallable(() -> {
            Preconditions.checkNotNull(result.first);
            Preconditions.checkNotNull(result.second);

            // The fields must be assigned before calculateDiff is called, because it reads the
            // list sizes and items through the methods below.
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
        FileItemViewModel oldItem = oldData.get(oldItemPosition);
        FileItemViewModel newItem = newData.get(newItemPosition);
        // The title alone decides identity, so two entries with the same title are treated as one
        // item that may have moved or changed.
        return oldItem != null && newItem != null && oldItem.title().equals(newItem.title());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        FileItemViewModel oldItem = oldData.get(oldItemPosition);
        FileItemViewModel newItem = newData.get(newItemPosition);
        // Compares hover, mode, highlight, cut state and file. When any of these differ, the
        // method returns false and DiffUtil reports a change for that item.
        return oldItem !=null && newItem != null && oldItem.isHovering() == newItem.isHovering() && oldItem.mode().equals(newItem.mode()) && oldItem.isHighlighted() == newItem.isHighlighted() && oldItem.isCut() == newItem.isCut() && oldItem.file().equals(newItem.file());
    }
}
