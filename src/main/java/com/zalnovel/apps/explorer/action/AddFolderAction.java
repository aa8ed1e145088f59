/*
 * Creates one new folder inside a given directory and reports the outcome as an OperationResponse
 * instead of throwing. The Builder takes the directory and resource provider in its constructor
 * and the folder name through a setter, and build() passes all three to the private constructor.
 * execute() checks the name, the directory's write permission and any existing entry, in that
 * order, before calling mkdir. Every failure comes back with a null message and an IOException.
 */
package com.zalnovel.apps.explorer.action;

import com.zalnovel.apps.R;
import com.zalnovel.apps.androidhelpers.ResourceUtil;
import com.zalnovel.apps.explorer.model.OperationResponse;
import com.zalnovel.apps.util.StringUtil;

import java.io.File;
import java.io.IOException;

/**
 * Responsible for creating a new folder in the given directory with a given name
 *
 */
public class AddFolderAction implements FileAction {

    private String fileName;
    private File currentDirectory;
    private ResourceUtil resourceProvider;


    private AddFolderAction(String fileName, File currentDirectory, ResourceUtil resourceProvider) {
        this.fileName = fileName;
        this.currentDirectory = currentDirectory;
        this.resourceProvider = resourceProvider;
    }

    @Override
    public void stop() {
        // nothing to do
    }

    @Override
    public OperationResponse execute() {
        OperationResponse response;

        // An empty name is rejected before any File is built, so mkdir is never tried for it.
        if (StringUtil.isEmpty(fileName)) {
            response = OperationResponse.create(null, new IOException("Invalid folder name"));
        } else {
            File newFile = new File(currentDirectory, fileName);

            // This check comes before the existence checks, so in a directory that can't be
            // written a name clash is still reported as "Cannot create".
            if (!currentDirectory.canWrite()) {
                response = OperationResponse.create(null, new IOException("Cannot create " +
                        fileName + " in this folder"));
            } else if (newFile.exists() && newFile.isDirectory()) {
                response = OperationResponse.create(null, new IOException("Folder with the name "
                        + fileName + " already exists"));
            } else if (newFile.exists() && newFile.isFile()) {
                response = OperationResponse.create(null, new IOException("Folder cannot have the" +
                        " same name as an existing file"));
            } else {
                // mkdir creates only the last element of the path and returns false instead of
                // throwing, for example when a name like "a/b" points into a subfolder that does
                // not exist.
                boolean makeFileSuccess = newFile.mkdir();

                // On success the message is the file_explorer_create_success string and the error
                // slot is null.
                response = makeFileSuccess ?
                        OperationResponse.create(resourceProvider.getString(R.string.file_explorer_create_success), null) :
                        OperationResponse.create(null, new IOException("Unable to create " + fileName));
            }
        }

        return response;
    }

    /**
     * The directory and resource provider are required by the constructor; only the folder name is
     * set afterwards.
     */
    public static class Builder {

        private String fileName;
        private final File currentDirectory;
        private final ResourceUtil resourceProvider;

        public Builder(File currentDirectory, ResourceUtil resourceProvider) {
            this.currentDirectory = currentDirectory;
            this.resourceProvider = resourceProvider;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public AddFolderAction build() {
            return new AddFolderAction(fileName, currentDirectory, resourceProvider);
        }
    }
}
