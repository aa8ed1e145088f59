/*
 * Schedulers for tests: subscription and observation both use trampoline, so work runs in order on
 * the calling thread and streams finish before the call returns.
 */
package com.zalnovel.apps.util.schedulers;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class TestSchedulers implements ThreadSchedulers {

    @Override
    public Scheduler observeOn() {
        return Schedulers.trampoline();
    }

    @Override
    public Scheduler subscribeOn() {
        return Schedulers.trampoline();
    }
}
