package com.zalnovel.apps.util.schedulers;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Work runs on the io pool; results come back on Android's main thread.
 */
public class IOThreadSchedulers implements ThreadSchedulers {

    @Override
    public Scheduler observeOn() {
        return AndroidSchedulers.mainThread();
    }

    @Override
    public Scheduler subscribeOn() {
        return Schedulers.io();
    }
}
