/*
 * Static entry points that each return a new Builder for one file action, so a caller writes, for
 * example, delete().setFiles(list).setResourceProvider(res).build(). Only addFolder takes
 * arguments, because its Builder needs the directory and resource provider in its constructor; the
 * other Builders are filled through setters. A fresh Builder per call fits the create-once,
 * use-once rule for actions.
 */
package com.zalnovel.apps.explorer.action;

import com.zalnovel.apps.androidhelpers.ResourceUtil;

import java.io.File;

/**
 * Creator class responsible for creating various actions for the file explorer.
 *
 */

public class FileActionFactory {

    public static CutFileAction.Builder cut() {
        return new CutFileAction.Builder();
    }

    public static AddFolderAction.Builder addFolder(File currentDirectory, ResourceUtil resourceProvider) {
        return new AddFolderAction.Builder(currentDirectory, resourceProvider);
    }

    public static CopyFileAction.Builder copy() {
        return new CopyFileAction.Builder();
    }

    public static DeleteFileAction.Builder delete() {
        return new DeleteFileAction.Builder();
    }

    public static RenameFileAction.Builder rename() {
        return new RenameFileAction.Builder();
    }

    public static PasteFileAction.Builder paste() {
        return new PasteFileAction.Builder();
    }

    public static FetchDirectoryAction.Builder fetch() {
        return new FetchDirectoryAction.Builder();
    }

}
