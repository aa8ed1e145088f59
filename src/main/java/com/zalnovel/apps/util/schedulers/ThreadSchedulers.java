/*
 * Supplies the schedulers a stream uses for its subscription work and for delivering results.
 */
package com.zalnovel.apps.util.schedulers;

import io.reactivex.Scheduler;

public interface ThreadSchedulers {

    Scheduler observeOn();

    Scheduler subscribeOn();
}
