/*
 * Content provider whose only working operation is opening a file read-only. openFile strips the
 * provider's base URI from the requested URI and treats the remainder as a file system path.
 * query, getType, insert, delete and update only log the URI and return null, an empty string or
 * zero.
 */
package com.zalnovel.apps.explorer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.FileNotFoundException;

import timber.log.Timber;

/**
 * Serves files on the device read-only, addressed by
 * their path appended to the provider's content URI
 */
public class FileExplorerContentProvider extends ContentProvider {


    public static final Uri ZALNOVEL_CONTENT_URI = Uri.parse("content://com.zalnovel.FileContentProvider");
    private static final String PROVIDER_NAME = "com.zalnovel.FileContentProvider";
    private static final String TAG = FileExplorerContentProvider.class.getSimpleName();

    @Override
    public boolean onCreate() {
        Timber.d("onCreate");
        // Returning true reports a successful start; nothing else is set up here.
        return true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Timber.d("query: %s", uri);
        return null;
    }

    @Override
    public String getType(Uri uri) {
        Timber.d("getType: %s", uri);
        return "";
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Timber.d("insert: %s", uri);
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Timber.d("delete: %s", uri);
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Timber.d("update: %s", uri);
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Cuts by the base URI's string length alone, without checking the prefix; for example
        // "<base URI>/sdcard/a.txt" gives "/sdcard/a.txt".
        String filePath = uri.toString().substring(ZALNOVEL_CONTENT_URI.toString().length());
        // The mode argument is not consulted, so the descriptor is always read-only;
        // ParcelFileDescriptor.open throws FileNotFoundException when the path cannot be opened.
        return ParcelFileDescriptor.open(new File(filePath), ParcelFileDescriptor.MODE_READ_ONLY);
    }
}
