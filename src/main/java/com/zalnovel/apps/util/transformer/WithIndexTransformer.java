/*
 * Maps each emitted value together with its running position through the given function. With
 * values a, b, c the function gets (a,0), (b,1), (c,2).
 */
package com.zalnovel.apps.util.transformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.BiFunction;

public class WithIndexTransformer<T, R> implements ObservableTransformer<T, R> {
    private final BiFunction<T, Integer, R> function;
    /**
     * Held for the life of the instance, so applying it to a second stream continues the count.
     */
    private int currentIndex = 0;

    public WithIndexTransformer(BiFunction<T, Integer, R> function) {
        this.function = function;
    }

    @Override
    public ObservableSource<R> apply(Observable<T> upstream) {
        // The post-increment hands the current index to the function, then advances it; the first
        // value gets 0.
        return upstream.map(newValue -> function.apply(newValue, currentIndex ++));
    }
}
