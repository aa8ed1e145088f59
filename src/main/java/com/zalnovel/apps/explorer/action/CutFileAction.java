/*
 * Records a list of files in a shared CopyClipboard, marked as a CUT, so that a later paste moves
 * them instead of duplicating them. No file is touched here. The Builder collects the files,
 * clipboard and resource provider. The private constructor rejects a null clipboard or provider
 * when build() is called.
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

public class CutFileAction implements FileAction {

    private List<File> files;
    private CopyClipboard copyClipboard;
    private ResourceUtil resourceProvider;

    private CutFileAction(List<File> files, CopyClipboard copyClipboard, ResourceUtil
            resourceProvider) {
        // A null clipboard or provider fails here during build(); the file list is passed through
        // unchecked.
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
        // With Operation.CUT, PasteFileAction takes its move path, which renames each source or
        // copies it and then deletes it.
        copyClipboard.setContent(files, Operation.CUT);
        // Reports the same file_explorer_copy_success string as the copy action, since only the
        // clipboard is changed.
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

        public CutFileAction build() {
            return new CutFileAction(files, copyClipboard, resourceProvider);
        }
    }


}
