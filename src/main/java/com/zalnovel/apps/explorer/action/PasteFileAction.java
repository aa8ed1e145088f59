/*
 * Carries out the clipboard's pending COPY or CUT into a destination directory. execute() reads
 * the list and operation from the shared CopyClipboard and refuses to paste a folder into itself.
 * It then either copies recursively through pasteFileToDestination and copy, or moves through
 * move, which falls back to copy-and-delete when renaming fails. The first IOException ends the
 * paste and is returned as an error response; earlier entries stay done and the clipboard keeps
 * its content. Only a complete run evicts the clipboard. stop() is honoured only inside the
 * byte-copy loop.
 */
package com.zalnovel.apps.explorer.action;

import com.zalnovel.apps.R;
import com.zalnovel.apps.androidhelpers.ResourceUtil;
import com.zalnovel.apps.explorer.model.CopyClipboard;
import com.zalnovel.apps.explorer.model.Operation;
import com.zalnovel.apps.explorer.model.OperationResponse;
import com.zalnovel.apps.util.FileUtil;
import com.zalnovel.apps.util.ListUtil;

import dagger.internal.Preconditions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class PasteFileAction implements FileAction {

    /**
     * Number of bytes read and written per step in copy.
     */
    private static final int BUFFER = 4096;
    /**
     * Suffix put before the extension of a clashing file name, or after a clashing folder name.
     */
    private static final String DUPLICATE_NAME = "_copy";

    /**
     * Declared volatile so that a stop() called from another thread is seen by the copy loop.
     */
    private volatile boolean terminateSignal;
    private File destDirectory;
    private CopyClipboard copyClipboard;
    private ResourceUtil resourceProvider;

    private PasteFileAction(File destDirectory, CopyClipboard copyClipboard, ResourceUtil resourceProvider) {
        Preconditions.checkNotNull(destDirectory);
        Preconditions.checkNotNull(copyClipboard);
        Preconditions.checkNotNull(resourceProvider);

        this.destDirectory = destDirectory;
        this.copyClipboard = copyClipboard;
        this.resourceProvider = resourceProvider;
    }

    @Override
    public void stop() {
        terminateSignal = true;
    }

    @Override
    public OperationResponse execute() {
        List<File> pendingFiles = copyClipboard.getContent();

        // An empty clipboard is reported as an error and is not evicted.
        if (!ListUtil.isEmpty(pendingFiles)) {
            for (File file : pendingFiles) {

                // Each entry keeps its own name. Name clashes are resolved only on the COPY path;
                // a move to a name that is taken stops the paste.
                File destFile = new File(destDirectory, file.getName());

                try {
                    // A folder is not pasted into itself or into a folder inside it.
                    if ((destDirectory.getCanonicalPath() + File.separator).startsWith(file.getCanonicalPath() + File.separator)) {
                        throw new IOException("Can't paste " + file.getName() + " into itself");
                    }
                    if (copyClipboard.getOperation() == Operation.COPY) {
                        pasteFileToDestination(file, destFile);
                    } else {
                        move(file, destFile);
                    }
                } catch (IOException e) {
                    return OperationResponse.create(null, e);
                }

            }
        } else {
            return OperationResponse.create(null, new IOException("No files in clipboard"));
        }

        // all files have been copied, evict the clipboard
        copyClipboard.evict();
        return OperationResponse.create(resourceProvider.getString(R.string.file_explorer_paste_success), null);
    }



    /**
     * A clashing folder "docs" is created as "docs_copy"; if that name also exists, mkdir fails
     * and "Can't make directory" is thrown. Only the top-level name changes, because the children
     * go into a freshly made folder.
     */
    private void pasteFileToDestination(File src, File dest) throws IOException {

        if (src.isDirectory()) {

            boolean canCreateDirectory;

            if (!dest.exists()) {
                canCreateDirectory = dest.mkdir();
            } else {
                dest = new File(dest.getParent(), dest.getName() + DUPLICATE_NAME);
                canCreateDirectory = dest.mkdir();
            }

            if (canCreateDirectory) {
                String[] files = src.list();
                // list returns null when the source folder can't be read, which would otherwise
                // leave an empty copy with no error.
                if (files == null) {
                    throw new IOException("Can't read " + src.getName());
                }

                for (String file : files) {
                    File srcFile = new File(src, file);
                    File destFile = new File(dest, file);
                    pasteFileToDestination(srcFile, destFile);
                }
            } else {
                throw new IOException("Can't make directory");
            }
        } else {
            if (dest.exists()) {
                String fileName = FileUtil.getBaseName(dest.getName());
                String fileExt = FileUtil.getExtension(dest.getName());

                // e.g. "photo.jpg" becomes "photo_copy.jpg" and "notes" becomes "notes_copy". If
                // that name exists too, the paste stops.
                dest = new File(dest.getParent(), fileName + DUPLICATE_NAME + (fileExt.isEmpty() ? "" : "." + fileExt));
                if (dest.exists()) {
                    throw new IOException(dest.getName() + " is already taken");
                }
            }
            copy(src, dest);
        }
    }

    /**
     * try-with-resources closes both streams on every path, and FileOutputStream creates or
     * overwrites the target. Every IOException, including "Stopped" and failures to open, is
     * replaced by "Can't paste file <name>", so the caller sees no difference between a stop and a
     * read error.
     */
    private void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from);
             OutputStream out = new FileOutputStream(to)) {

            byte[] buffer = new byte[BUFFER];
            int length;

            // read returns -1 at end of file, which ends the loop.
            while ((length = in.read(buffer)) > 0) {

                // The check sits between a read and its write, so stopping leaves the destination
                // with only the bytes written so far and ends the paste with an error.
                if (terminateSignal) {
                    throw new IOException("Stopped");
                }

                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            throw new IOException("Can't paste file " + from.getName());
        }
    }

    /**
     * Moving onto a target that exists is refused, except when the target equals the source, so a
     * cut pasted back into its own folder is not reported as a clash.
     */
    private void move(File from, File to) throws IOException {
        Preconditions.checkNotNull(from);
        Preconditions.checkNotNull(to);

        if (to.exists() && !to.equals(from)) {
            throw new IOException(to.getName() + " is already taken");
        }

        // renameTo is tried first; it can fail, for example across file systems, and then the data
        // is copied and the source deleted. A folder is moved item by item into a new folder.
        if (from.renameTo(to)) {
            return;
        }

        // On the fallback path each child is moved on its own, so by the time from.delete runs
        // below, the source folder should be empty.
        if (from.isDirectory()) {
            if (!to.mkdir()) {
                throw new IOException("Can't make directory");
            }
            for (File file : ListUtil.fromArray(from.listFiles())) {
                move(file, new File(to, file.getName()));
            }
        } else {
            copy(from, to);
        }

        // If the source can't be deleted, the new copy is deleted so the item does not exist in
        // both places. The error names the source when that cleanup works and names the
        // destination when it does not.
        if (from.delete()) {
            return;
        }

        if (to.delete()) {
            throw new IOException("Unable to delete " + from.getName());
        }
        throw new IOException("Unable to delete " + to.getName());
    }



    /**
     * All three values are required: the constructor throws on any null when build() is called.
     */
    public static class Builder {

        private File destDirectory;
        private CopyClipboard copyClipboard;
        private ResourceUtil resourceProvider;

        public Builder setDestDirectory(File destDirectory) {
            this.destDirectory = destDirectory;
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

        public PasteFileAction build() {
            return new PasteFileAction(destDirectory, copyClipboard, resourceProvider);
        }
    }

}
