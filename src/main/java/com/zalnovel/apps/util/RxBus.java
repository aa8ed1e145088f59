package com.zalnovel.apps.util;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Observable;

/**
 * App-wide event bus. Subscribers get only the events sent after they subscribed.
 */
public class RxBus {

    private final Relay<Object> bus = PublishRelay.create().toSerialized();

    public void send(Object event) {
        bus.accept(event);
    }

    public Observable<Object> toObservable() {
        return bus;
    }
}
