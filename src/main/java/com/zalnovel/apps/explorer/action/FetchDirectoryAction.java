/*
 * Lists the direct entries of one directory and returns them in an OperationResponse. If the path
 * is missing, is not a directory or can't be read, an error response comes back instead. Nothing
 * is recursed and no filesystem state changes.
 */
package com.zalnovel.apps.explorer.action;

import com.zalnovel.apps.explorer.model.OperationResponse;
import com.zalnovel.apps.util.ListUtil;

import java.io.File;

/**
 * Responsible for generating file list for a given directory
 *
 */
public class FetchDirectoryAction implements FileAction {

    private File directory;

    private FetchDirectoryAction(File directory) {
        this.directory = directory;
    }

    @Override
    public void stop() {
        // nothing to do here
    }

    @Override
    public OperationResponse execute() {
        OperationResponse response;

        // Existence is tested first so that a missing path gets its own message; these errors are
        // plain Throwables, not IOExceptions.
        if (!directory.exists()) {
            response = OperationResponse.create(null, new Throwable("Folder does not exist"));
        } else if (!(directory.isDirectory() && directory.canRead())) {
            response = OperationResponse.create(null, new Throwable("Folder is not a " +
                    "directory or can not be read"));
        } else {
            // Uses the three-argument create, with the file list first and the other two arguments
            // null.
            response = OperationResponse.create(ListUtil.fromArray(directory.listFiles()), null, null);
        }

        return response;
    }


    public static class Builder {

        private File directory;

        public Builder setDirectory(File directory) {
            this.directory = directory;
            return this;
        }

        public FetchDirectoryAction build() {
            return new FetchDirectoryAction(directory);
        }
    }

}
