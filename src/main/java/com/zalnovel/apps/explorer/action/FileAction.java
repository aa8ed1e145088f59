package com.zalnovel.apps.explorer.action;

import com.zalnovel.apps.explorer.model.OperationResponse;

/**
 * Wrapper for all file operation that is performed with the file explorer. All classes implementing
 * this interface are expected to stay one shot i.e. create and use them once for the operation.
 */
public interface FileAction {

    /**
     * Stops the currently running operation, if possible. This does not guarantee that the
     * operation will stop immediately. It is meant to force the operation to stop.
     */
    void stop();

    /**
     * Performs the given operation and returns the result
     *
     * @return result of the operation that was just performed
     */
    OperationResponse execute();
}
