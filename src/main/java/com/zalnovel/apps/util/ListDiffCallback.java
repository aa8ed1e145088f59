package com.zalnovel.apps.util;

import android.support.v7.util.DiffUtil;
import android.util.Pair;

import java.util.List;

/**
 * Diffs an (old, new) pair of lists. Subclasses say which items and contents are the same.
 */
public abstract class ListDiffCallback<T> extends DiffUtil.Callback {

    protected final List<T> oldList;
    protected final List<T> newList;

    public ListDiffCallback(Pair<List<T>, List<T>> data) {
        this.oldList = data.first;
        this.newList = data.second;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    public List<T> getNewList() {
        return newList;
    }
}
