/*
 * Turns File objects into Uris, either as file: Uris or as paths under the file explorer content
 * provider's base Uri, through an injectable instance.
 */
package com.zalnovel.apps.androidhelpers;

import android.net.Uri;

import com.zalnovel.apps.explorer.FileExplorerContentProvider;

import java.io.File;

import javax.inject.Inject;

public class UriWrapper
{
    @Inject
    public UriWrapper()
    {
    }

    /**
     * Appends file.toString(), which is the path as stored in the File rather than its absolute
     * form, to the provider's base Uri.
     */
    public Uri appendFilePath(File file) {
        return Uri.withAppendedPath(FileExplorerContentProvider.ZALNOVEL_CONTENT_URI, file.toString());
    }

    public String uriFromFileToString(File file)
    {
        return Uri.fromFile(file).toString();
    }

    public Uri uriFromFile(File file)
    {
        return Uri.fromFile(file);
    }

}
