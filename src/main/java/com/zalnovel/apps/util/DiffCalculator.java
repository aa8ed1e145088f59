package com.zalnovel.apps.util;

import android.support.v7.util.DiffUtil;
import android.util.Pair;

import java.util.List;

import javax.inject.Inject;

public class DiffCalculator {

    @Inject
    public DiffCalculator() {

    }

    /**
     * Pairs the diff result with the new list it was computed against, so the adapter can take
     * both in one step.
     */
    public <T> Pair<DiffUtil.DiffResult, List<T>> calculate(ListDiffCallback<T> callback) {
        return new Pair<>(DiffUtil.calculateDiff(callback), callback.getNewList());
    }
}
