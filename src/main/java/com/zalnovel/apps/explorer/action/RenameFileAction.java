/*
 * Renames one file or folder within its own parent directory, refusing an empty name or a name
 * already used by a sibling. The Builder collects the file, the new name and the resource
 * provider. The constructor rejects a null file or provider, while the name is checked only in
 * execute(). The outcome is an OperationResponse carrying either the rename success string or an
 * IOException.
 */
package com.zalnovel.apps.explorer.action;

import com.zalnovel.apps.R;
import com.zalnovel.apps.androidhelpers.ResourceUtil;
import com.zalnovel.apps.explorer.model.OperationResponse;
import com.zalnovel.apps.util.StringUtil;

import dagger.internal.Preconditions;

import java.io.File;
import java.io.IOException;

public class RenameFileAction implements FileAction {

    private File file;
    private String newName;
    private ResourceUtil resourceProvider;

    private RenameFileAction(File file, String newName, ResourceUtil resourceProvider) {
        Preconditions.checkNotNull(file);
        Preconditions.checkNotNull(resourceProvider);

        this.file = file;
        this.newName = newName;
        this.resourceProvider = resourceProvider;
    }

    @Override
    public void stop() {
        // nothing to do here
    }

    @Override
    public OperationResponse execute() {
        OperationResponse response;

        // An empty name skips the whole rename and falls to the "Empty file name" error.
        if (!StringUtil.isEmpty(newName)) {
            File parent = new File(file.getParent());
            File[] children = parent.listFiles();

            // check if a file with the same name exists at the parent directory
            for (File child : children) {
                if (child.getName().equals(newName)) {
                    response = OperationResponse.create(null, new IOException(newName + " is already taken"));
                    return response;
                }
            }

            File newFile = new File(file.getParent(), newName);
            // renameTo signals failure by returning false, not by throwing; the error then names
            // the old file name.
            boolean renameSuccess = file.renameTo(newFile);

            response = renameSuccess ?
                    OperationResponse.create(resourceProvider.getString(R.string.file_explorer_rename_success), null) :
                    OperationResponse.create(null, new IOException("Unable to rename file: " + file.getName()));
        } else {
            response = OperationResponse.create(null, new IOException("Empty file name"));
        }

        return response;
    }


    /**
     * Only the file and resource provider are checked at build time; a missing name surfaces as an
     * error response from execute().
     */
    public static class Builder {

        private File file;
        private String newName;
        private ResourceUtil resourceProvider;

        public Builder setFile(File file) {
            this.file = file;
            return this;
        }

        public Builder setNewName(String newName) {
            this.newName = newName;
            return this;
        }

        public Builder setResourceProvider(ResourceUtil resourceProvider) {
            this.resourceProvider = resourceProvider;
            return this;
        }

        public RenameFileAction build() {
            return new RenameFileAction(file, newName, resourceProvider);
        }
    }


}
