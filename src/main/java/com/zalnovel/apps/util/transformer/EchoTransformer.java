/*
 * Pairs each emitted value with the one before it, for both Observable and Single streams. The
 * first pair uses the value given to the constructor. With init 0 and values 1, 2, 3, the output
 * is (0,1), (1,2), (2,3).
 */
package com.zalnovel.apps.util.transformer;

import android.util.Pair;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

public class EchoTransformer<T> implements ObservableTransformer<T, Pair<T, T>>, SingleTransformer<T, Pair<T, T>> {
    /**
     * Changed by every emission on every stream this instance is applied to, including later
     * subscriptions, so each new stream starts from the last value seen.
     */
    private T lastValue;

    public EchoTransformer(T initValue) {
        this.lastValue = initValue;
    }

    @Override
    public ObservableSource<Pair<T, T>> apply(Observable<T> upstream) {
        // The pair must be built before lastValue moves on, or its first element would equal the
        // new value.
        return upstream.map(newValue -> {
            final Pair<T, T> result = new Pair<>(lastValue, newValue);
            lastValue = newValue;
            return result;
        });
    }

    @Override
    public SingleSource<Pair<T, T>> apply(Single<T> upstream) {
        return upstream.map(newValue -> {
            final Pair<T, T> result = new Pair<>(lastValue, newValue);
            lastValue = newValue;
            return result;
        });
    }
}
