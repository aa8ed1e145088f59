package com.zalnovel.apps.util.function;

import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Accumulators {

    /**
     * For scan: each step gives a new list of the accumulated items plus the new ones, sorted by
     * the comparator. Neither input list is changed, so an immutable seed is fine.
     */
    public static <T> BiFunction<List<T>, List<T>, List<T>> accumulateSortList(Comparator<? super T> comparator) {
        return (accumulated, items) -> {
            List<T> result = new ArrayList<>(accumulated.size() + items.size());
            result.addAll(accumulated);
            result.addAll(items);
            Collections.sort(result, comparator);
            return result;
        };
    }
}
