package com.zalnovel.apps.entity;

import io.reactivex.observers.DisposableObserver;

import timber.log.Timber;

/**
 * Leaves only onNext to the caller. An error ends the stream and is only logged.
 */
public abstract class ErrorIgnoredDisposableObsever<T> extends DisposableObserver<T> {

    @Override
    public void onError(Throwable e) {
        Timber.e(e);
    }

    @Override
    public void onComplete() {

    }
}
