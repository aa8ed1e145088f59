package com.zalnovel.apps.browser.controllers;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.URLUtil;

import com.zalnovel.apps.androidhelpers.DirectoryManager;
import com.zalnovel.apps.util.schedulers.ThreadSchedulers;

import io.reactivex.Single;

import java.io.File;

import timber.log.Timber;

/**
 * Hands downloads to the system DownloadManager, saving into the public download directory. With
 * no external storage, the storage dialog is shown instead.
 */
public class DownloadHandler {

   private final DirectoryManager directoryManager;
   private final ThreadSchedulers threadSchedulers;

   public DownloadHandler(DirectoryManager directoryManager, ThreadSchedulers threadSchedulers) {
      this.directoryManager = directoryManager;
      this.threadSchedulers = threadSchedulers;
   }

   /**
    * contentSize is shown as the download's description when not empty. notifyWhenComplete keeps
    * the system notification after the download ends; otherwise it shows only while running.
    */
   public void onDownloadStart(Context context, String url, String userAgent,
         String contentDisposition, String mimeType, String contentSize,
         boolean notifyWhenComplete) {

      if (!directoryManager.isExternalStorageAvailable()) {
         directoryManager.showExternalStorageDialog();
         return;
      }

      final String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);

      final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
      request.addRequestHeader("User-Agent", userAgent);
      if (mimeType != null) {
         request.setMimeType(mimeType);
      }
      request.setTitle(fileName);
      if (contentSize != null && !contentSize.isEmpty()) {
         request.setDescription(contentSize);
      }
      request.setNotificationVisibility(notifyWhenComplete
            ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
            : DownloadManager.Request.VISIBILITY_VISIBLE);

      final DownloadManager downloadManager =
            (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

      // The directory is made and the request queued off the main thread.
      Single.fromCallable(() -> {
         File directory = directoryManager.getDownloadDirectory();
         if (!directory.exists()) {
            directory.mkdirs();
         }
         request.setDestinationUri(Uri.fromFile(new File(directory, fileName)));
         return downloadManager.enqueue(request);
      })
            .subscribeOn(threadSchedulers.subscribeOn())
            .observeOn(threadSchedulers.observeOn())
            .subscribe(id -> Timber.d("Download %d queued: %s", id, fileName),
                  throwable -> Timber.e(throwable, "Download failed: %s", url));
   }
}
