/*
 * Deletes each listed file or folder, working depth-first through folders so their contents are
 * removed before the folder itself. execute() walks the list in order and stops at the first
 * failure, returning that IOException. Entries deleted before the failure stay deleted. Only when
 * every entry succeeds does it report file_explorer_delete_success.
 */
package com.zalnovel.apps.explorer.action;

import com.zalnovel.apps.R;
import com.zalnovel.apps.androidhelpers.ResourceUtil;
import com.zalnovel.apps.explorer.model.OperationResponse;

import dagger.internal.Preconditions;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class DeleteFileAction implements FileAction {

    private List<File> files;
    private ResourceUtil resourceProvider;

    private DeleteFileAction(List<File> files, ResourceUtil resourceProvider) {
        Preconditions.checkNotNull(resourceProvider);

        this.files = files;
        this.resourceProvider = resourceProvider;
    }

    @Override
    public void stop() {
        // nothing to do here
    }

    @Override
    public OperationResponse execute() {
        OperationResponse response;

        // An empty list falls straight through to the success response with nothing deleted.
        for (File file : this.files) {
            try {
                delete(file);
            } catch (IOException e) {
                response = OperationResponse.create(null, e);
                return response;
            }
        }

        response = OperationResponse.create(resourceProvider.getString(R.string.file_explorer_delete_success), null);
        return response;
    }

    /**
     * Recursion is needed because File.delete removes a directory only when it is empty. A failing
     * child throws before the parent's own delete is tried.
     */
    private void delete(File file) throws IOException {
        boolean deleteSuccess = false;

        if (file.isDirectory()) {

            // listFiles gives null when the folder can't be listed; the folder's delete is then
            // still attempted, and it fails if the folder has contents.
            File[] subFiles = file.listFiles();

            // deep delete the sub files
            if (subFiles != null) {
                for (File subFile : subFiles) {
                    delete(subFile);
                }
            }

            // then delete this file
            deleteSuccess = file.delete();
        } else {
            deleteSuccess = file.delete();
        }

        // A false result from File.delete becomes an IOException naming only the file, not its
        // path.
        if (!deleteSuccess) {
            throw new IOException("Unable to delete " + file.getName());
        }

    }


    public static class Builder {

        private List<File> files;
        private ResourceUtil resourceProvider;

        public Builder setFiles(List<File> files) {
            this.files = files;
            return this;
        }

        public Builder setResourceProvider(ResourceUtil resourceProvider) {
            this.resourceProvider = resourceProvider;
            return this;
        }

        public DeleteFileAction build() {
            return new DeleteFileAction(files, resourceProvider);
        }
    }

}
