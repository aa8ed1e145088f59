/*
 * Holds the directory being browsed and the list of its entries, and turns navigation events into
 * updates on a FileSelectorScreen. fetch, a double tap on a folder, the back button and a new
 * filter all go through doUpdateData, which checks existence and readability before updateData
 * refills the list. The screen is then asked to sort, redraw and show the path. The list returned
 * by getFileList is the same object the screen's adapter displays, so tap positions index into it
 * directly.
 */
package com.zalnovel.apps.fileselector;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

@FileSelectorScope
public class FileSelectorPresenter {


    /**
     * Puts directories before files and orders each group by name, ignoring case; for example a
     * folder "Zeta" and files "b.txt" and "A.png" sort as Zeta, A.png, b.txt.
     */
    final Comparator<File> fileSorter = (lhs, rhs) ->
    {
        if (lhs.isDirectory() && !rhs.isDirectory())
        {
            return -1;
        }
        else if (!lhs.isDirectory() && rhs.isDirectory())
        {
            return 1;
        }
        return lhs.getName().compareToIgnoreCase(rhs.getName());
    };

    /**
     * Cleared and refilled in place rather than replaced, so an adapter holding this reference
     * sees each new listing.
     */
    private List<File> fileList = new ArrayList<>();

    private final FileSelectorScreen fileSelectorScreen;
    private File currentDirectory;
    /**
     * NONE accepts every entry until setFilterMode is called.
     */
    private FileFilter filterMode = ListFileMode.NONE;

    @Inject
    FileSelectorPresenter(FileSelectorScreen fileSelectorScreen) {
        this.fileSelectorScreen = fileSelectorScreen;
    }

    void fetch(File rootDirectory)
    {
        this.currentDirectory = rootDirectory;
        doUpdateData(currentDirectory);
    }

    void onBackButtonClick()
    {
        if (currentDirectory != null)
        {
            // getParentFile works from the path text, so at a filesystem root, or for a relative
            // single-name path, it is null and the user is told they are already at the root.
            File parentDir = currentDirectory.getParentFile();
            if (parentDir == null)
            {
                fileSelectorScreen.showErrorAlreadyAtRoot();
            }
            else
            {
                currentDirectory = parentDir;
                doUpdateData(currentDirectory);
            }
        }
    }

    void onClickItem(int position, boolean isDoubleClick)
    {
        // position comes from the list view, which shows this same list, so it refers to the File
        // the user tapped.
        File selectedFile = fileList.get(position);

        if (isDoubleClick)
        {
            if (selectedFile.isDirectory())
            {
                doUpdateData(selectedFile);
            }
            else
            {
                fileSelectorScreen.chooseFile(selectedFile);
            }
        }
        else
        {
            // A single tap only moves the highlight; for a folder it also makes that folder
            // current without listing it, so a later filter change or back press works from that
            // folder.
            fileSelectorScreen.notifyPosition(position);

            if (selectedFile.isDirectory())
            {
                currentDirectory = selectedFile;
            }
        }
    }

    private void doUpdateData(File file)
    {
        // A path that no longer exists is ignored silently; an existing non-directory becomes
        // current but produces no listing.
        if (file.exists())
        {
            currentDirectory = file;
            if (file.isDirectory())
            {
                if (file.canRead())
                {
                    updateData(file);
                }
                else
                {
                    fileSelectorScreen.showFolderPermissionDeny();
                }
            }
        }
    }

    void setFilterMode(FileFilter filterMode)
    {
        this.filterMode = filterMode;
        if (currentDirectory != null)
        {
            doUpdateData(currentDirectory);
        }
    }

    private void updateData(File dir)
    {
        // Clears the highlight before the list changes, since the old index would point at a
        // different entry.
        fileSelectorScreen.setSelectedPosition(-1);
        try
        {
            fileList.clear();
            // listFiles returns null when the directory cannot be listed, in which case the screen
            // is not refreshed.
            File[] folderList = dir.listFiles(filterMode);
            if (folderList != null)
            {
                for (File file : folderList)
                {
                    // Hidden entries are dropped after the filter runs, so they never appear in
                    // any mode.
                    if (!file.isHidden())
                    {
                        fileList.add(file);
                    }
                }

                // The screen sorts before redrawing, and the location is set last;
                // getCanonicalPath can throw IOException, which is reported through
                // showCanNotOpenFolder after the list has already been refilled.
                fileSelectorScreen.updateData();
                fileSelectorScreen.updateLocation(dir.getCanonicalPath());
            }
        }
        catch (IOException e)
        {
            fileSelectorScreen.showCanNotOpenFolder(e);
        }
    }

    List<File> getFileList() {
        return fileList;
    }

}
