/*
 * Static entry points that build a new transformer on each call. Because each caller gets its own
 * instance, callers never share echo or index state.
 */
package com.zalnovel.apps.util.transformer;

import android.util.Pair;

import io.reactivex.ObservableTransformer;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.BiFunction;

public class Transformer {

    public static <T> ObservableTransformer<T, Pair<T, T>> observableEcho(T initValue) {
        return new EchoTransformer<>(initValue);
    }

    public static <T> SingleTransformer<T, Pair<T, T>> singleEcho(T initValue) {
        return new EchoTransformer<>(initValue);
    }

    /**
     * The index counts up from 0 for this returned instance and is not reset between
     * subscriptions.
     */
    public static <T, R> ObservableTransformer<T, R> mapWithIndex(BiFunction<T, Integer, R> function) {
        return new WithIndexTransformer<>(function);
    }

}
