/*
 * Resolves the device directories a file browser works with: the system root, a readable home
 * directory, app-specific external files directories and the public picture, download, movie and
 * music folders. It maps known folders to localized titles through ResourceUtil and reports or
 * explains the external storage state. Most methods call Environment again each time, so results
 * follow the current storage state rather than a cached value. getHomeDirectory is the pivot:
 * directoriesToSearch, the Documents helpers, isHomeDirectory and getDirectoryName all build on
 * it.
 */
package com.zalnovel.apps.androidhelpers;

import android.content.Context;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import com.zalnovel.apps.R;
import com.zalnovel.apps.di.scope.ApplicationScope;
import com.zalnovel.apps.util.ZalnovelDialogFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

@ApplicationScope
public class DirectoryManager
{
    /**
     * Appended to the home path by string concatenation, so the leading slash supplies the
     * separator: a home of /storage/emulated/0 gives /storage/emulated/0/Documents.
     */
    private static final String DIRECTORY_DOCUMENT = "/Documents";
    private final Context context;
    private final ResourceUtil resourceUtil;
    private final ZalnovelDialogFactory dialogFactory;

    @Inject
    public DirectoryManager(Context context, ResourceUtil resourceUtil)
    {
        this.context = context;
        this.resourceUtil = resourceUtil;
        // The dialog factory is built here rather than injected, so the DI graph does not supply
        // or replace it.
        this.dialogFactory = new ZalnovelDialogFactory();
    }

    public File getRootDirectory()
    {
        return Environment.getRootDirectory();
    }

    public File getExternalStorageDirectory()
    {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Builds the list in a fixed order: root first, then home unless isRootAndHomeEqual is true
     * (this keeps root from being listed twice), then the app-specific external files directories.
     */
    public List<File> directoriesToSearch()
    {
        List<File> directories = new ArrayList<>();
        directories.add(getRootDirectory());

        if (!isRootAndHomeEqual())
        {
            directories.add(getHomeDirectory());
        }

        File[] fileDirectories = getExternalFileDirectory();

        // The null check means a missing array leaves the list with only root and possibly home.
        if (fileDirectories != null)
        {
            directories.addAll(Arrays.asList(fileDirectories));
        }
        return directories;
    }

    public File getPictureDirectory()
    {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    public File getDownloadDirectory()
    {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    public File getMovieDirectory()
    {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
    }

    public File getMusicDirectory()
    {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
    }

    public File[] getExternalFileDirectory()
    {
        return ContextCompat.getExternalFilesDirs(context, null);
    }

    public boolean isRootAndHomeEqual()
    {
        return getRootDirectory() == getHomeDirectory();
    }

    /**
     * Uses external storage when it can be read and otherwise falls back to the system root. This
     * is checked on every call, so the answer can change as storage is mounted or removed.
     */
    public File getHomeDirectory()
    {
        return Environment.getExternalStorageDirectory().canRead() ? Environment.getExternalStorageDirectory() : Environment.getRootDirectory();
    }

    /**
     * Only checks that the path exists. It neither creates the folder nor confirms that it is a
     * directory.
     */
    public boolean hasDocumentDirectory()
    {
        File docsFolder = new File(getHomeDirectory() + DIRECTORY_DOCUMENT);
        return docsFolder.exists();
    }

    /**
     * mkdir creates only the last path segment, so the Documents folder is made only when the home
     * directory itself already exists.
     */
    public File getOrCreateDocumentDirectory()
    {
        final File docsFolder = new File(getHomeDirectory() + DIRECTORY_DOCUMENT);
        if (!docsFolder.exists())
        {
            docsFolder.mkdir();
        }
        return docsFolder;
    }

    /**
     * Compares absolute path strings, so a relative File that resolves to the home path still
     * matches.
     */
    public boolean isHomeDirectory(File file)
    {
        return file.getAbsolutePath().equals(getHomeDirectory().getAbsolutePath());
    }

    /**
     * Home is checked first, so if home is the same as a later entry (for example after falling
     * back to root), the home title wins. A directory that matches none of them gets its own last
     * path segment from getName.
     */
    public String getDirectoryName(File directory)
    {
        return directory.equals(getHomeDirectory()) ? resourceUtil.getHomeFolderTitle()
                : directory.equals(getMovieDirectory()) ? resourceUtil.getMoviesFolderTitle()
                : directory.equals(getMusicDirectory()) ? resourceUtil.getMusicFolderTitle()
                : directory.equals(getRootDirectory()) ? resourceUtil.getRootFolderTitle()
                : directory.equals(getDownloadDirectory()) ? resourceUtil.getDownloadFolderTitle()
                : directory.equals(getPictureDirectory()) ? resourceUtil.getPictureFolderTitle()
                : directory.getName();
    }

    /**
     * True only for MEDIA_MOUNTED. Read-only mounts and every other state count as unavailable.
     */
    public boolean isExternalStorageAvailable()
    {
        return getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public String getExternalStorageState()
    {
        return Environment.getExternalStorageState();
    }

    /**
     * Chooses the busy texts when storage is MEDIA_SHARED and the no-card texts for every other
     * state, then shows an alert with a single OK button.
     */
    public void showExternalStorageDialog() {
        final String state = getExternalStorageState();
        final int title, message;
        if (state.equals(Environment.MEDIA_SHARED)) {
            title = R.string.download_sdcard_busy_title;
            message = R.string.download_sdcard_busy_msg;
        } else {
            title = R.string.download_no_sdcard_title;
            message = R.string.download_no_sdcard_msg;
        }
        dialogFactory.showDialog(context, title, message, android.R.drawable.ic_dialog_alert, new ZalnovelDialogFactory.NoClickDialogItem(R.string.dialog_button_ok), null);
    }
}
