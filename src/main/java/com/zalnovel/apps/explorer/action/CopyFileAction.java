/*
 * Records a list of files in a shared CopyClipboard, marked as a COPY, so that a later paste
 * duplicates them rather than moving them. No file data is read or written here. The Builder
 * collects the files, clipboard and resource provider. The private constructor rejects a null
 * clipboard or provider when build() is called.
 */
package com.zalnovel.apps.explorer.action;

import com.zalnovel.apps.R;
import com.zalnovel.apps.androidhelpers.ResourceUtil;
import com.zalnovel.apps.explorer.model.CopyClipboard;
import com.zalnovel.apps.explorer.model.Operation;
import com.zalnovel.apps.explorer.model.OperationResponse;

import dagger.internal.Preconditions;

import java.io.File;
import java.util.List;

public class CopyFileAction implements FileAction {

    private List<File> files;
    private CopyClipboard copyClipboard;
    private ResourceUtil resourceProvider;

    private CopyFileAction(List<File> files, CopyClipboard copyClipboard, ResourceUtil
            resourceProvider) {
        // A null clipboard or provider fails here during build(), not later in execute(); the file
        // list itself is not checked.
        Preconditions.checkNotNull(copyClipboard);
        Preconditions.checkNotNull(resourceProvider);

        this.files = files;
        this.copyClipboard = copyClipboard;
        this.resourceProvider = resourceProvider;
    }

    @Override
    public void stop() {
        // nothing to do
    }

    @Override
    public OperationResponse execute() {
        // Hands the list and Operation.COPY to the clipboard; PasteFileAction later reads both
        // through getContent and getOperation.
        copyClipboard.setContent(files, Operation.COPY);
        // Nothing in this path can fail, so the result always carries the copy success string.
        return OperationResponse.create(resourceProvider.getString(R.string.file_explorer_copy_success), null);
    }


    public static class Builder {

        private List<File> files;
        private CopyClipboard copyClipboard;
        private ResourceUtil resourceProvider;

        public Builder setFiles(List<File> files) {
            this.files = files;
            return this;
        }

        public Builder setCopyClipboard(CopyClipboard copyClipboard) {
            this.copyClipboard = copyClipboard;
            return this;
        }

        public Builder setResourceProvider(ResourceUtil resourceProvider) {
            this.resourceProvider = resourceProvider;
            return this;
        }

        public CopyFileAction build() {
            return new CopyFileAction(files, copyClipboard, resourceProvider);
        }
    }


}
