/*
 * Holds one pending selection of files together with the operation to apply to it, with COPY as
 * the operation until setContent is called.
 */
package com.zalnovel.apps.explorer.model;

import com.zalnovel.apps.di.scope.ServiceScope;

import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

@ServiceScope
public class CopyClipboard {

    private List<File> content;
    private Operation operation = Operation.COPY;

    @Inject
    public CopyClipboard() {
        // Required to inject an empty CopyClipboard.
    }

    public void setContent(List<File> content, Operation operation) {
        // The list is stored by reference, so evict later clears the caller's own list; evict
        // leaves the operation unchanged.
        this.content = content;
        this.operation = operation;
    }

    public List<File> getContent() {
        return Collections.unmodifiableList(content != null ? content : Collections.emptyList());
    }

    public Operation getOperation() {
        return this.operation;
    }

    public void evict() {
        if (this.content != null) {
            this.content.clear();
        }
    }
}
