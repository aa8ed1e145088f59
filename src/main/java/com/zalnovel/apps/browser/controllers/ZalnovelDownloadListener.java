package com.zalnovel.apps.browser.controllers;

import android.Manifest;
import android.content.Context;
import android.text.format.Formatter;
import android.webkit.DownloadListener;

import com.zalnovel.apps.shared.PermissionManager;

import io.reactivex.internal.functions.Functions;

import timber.log.Timber;

/**
 * The web view's download listener. Without the storage permission it opens the app's settings
 * page so the user can grant it; with it, the download goes to DownloadHandler.
 */
public class ZalnovelDownloadListener implements DownloadListener {

   private final Context context;
   private final DownloadHandler downloadHandler;
   private final PermissionManager permissionManager;

   public ZalnovelDownloadListener(Context context, DownloadHandler downloadHandler,
         PermissionManager permissionManager) {
      this.context = context;
      this.downloadHandler = downloadHandler;
      this.permissionManager = permissionManager;
   }

   @Override
   public void onDownloadStart(String url, String userAgent, String contentDisposition,
         String mimetype, long contentLength) {

      if (permissionManager.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
         // A negative length means the server did not tell the size.
         String contentSize = contentLength > 0 ? Formatter.formatFileSize(context, contentLength) : "";
         downloadHandler.onDownloadStart(context, url, userAgent, contentDisposition, mimetype,
               contentSize, true);
      } else {
         permissionManager.navigatePermissionSettings(context.getPackageName())
               .subscribe(Functions.EMPTY_ACTION, throwable -> Timber.e(throwable));
      }
   }
}
