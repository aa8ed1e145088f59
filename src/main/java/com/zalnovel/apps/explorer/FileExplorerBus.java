/*
 * Event bus for the file explorer: callers push any non-null object with accept, and subscribers
 * read the same stream from getBus. A subscriber sees only events published after it subscribes,
 * since nothing is replayed.
 */
package com.zalnovel.apps.explorer;

import android.support.annotation.NonNull;

import com.jakewharton.rxrelay2.PublishRelay;
import com.zalnovel.apps.di.scope.ServiceScope;

import io.reactivex.Observable;

import javax.inject.Inject;

/**
 * EventBus to communicate File Explorer events internally
 */
@ServiceScope
public class FileExplorerBus {

    private final PublishRelay<Object> bus = PublishRelay.create();

    @Inject
    public FileExplorerBus() {
    }

    public void accept(@NonNull Object object) {
        bus.accept(object);
    }

    public Observable<Object> getBus() {
        // hide exposes only the Observable side, so holders of the stream cannot push events into
        // the relay through it.
        return bus.hide();
    }

    public static class NavigateDirectoryAction {

    }

}
