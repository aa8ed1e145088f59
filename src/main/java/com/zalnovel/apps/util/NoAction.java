/*
 * RxJava Action whose run does nothing, for calls that require an action.
 */
package com.zalnovel.apps.util;

import io.reactivex.functions.Action;

public class NoAction implements Action {

    @Override
    public void run() throws Exception {

    }
}
