/*
 * Shows one picture, taken either from a "target.uri" intent extra or from a file selector that
 * lists external storage. initializeAndPopulateBody binds the views and prepares the selector.
 * onShow and onNewIntent then pass each intent to handleIntent, which opens the picture, shows the
 * selector, or warns and closes. Both the intent path and the selector listener end in
 * openPictureFile, which hides the selector and decodes the stream into the image view.
 */
package com.zalnovel.apps.photoviewer;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnovel.apps.R;
import com.zalnovel.apps.fileselector.FileSelectorView;
import com.zalnovel.apps.util.FileUtil;
import com.zalnovel.framework.AndromiumApi;
import com.zalnovel.framework.ui.WindowConfig;

import java.io.InputStream;

class PhotoViewerImpl extends AndromiumApi {

    /**
     * Filled by ButterKnife.bind in initializeAndPopulateBody, and null before that call.
     */
    @BindView(R.id.main_body)
    FrameLayout mainLayout;
    @BindView(R.id.photo_image_viewer)
    ImageView imageViewer;
    @BindView(R.id.file_selector_view)
    FileSelectorView fileSelectorView;

    public PhotoViewerImpl(Context context, Intent launchIntent, int appId) {
        super(context, launchIntent, appId);
    }

    @Override
    public int getAppBodyLayoutXml() {
        return R.layout.app_photo_viewer;
    }

    @Override
    public void initializeAndPopulateBody(View view) {
        ButterKnife.bind(this, view);

        // With a target the selector stays hidden. Either way the listener is wired and external
        // storage listed here, for handleIntent makes the selector visible on an intent without
        // one.
        boolean hasIncomingPhoto = launchIntent.hasExtra("target.uri");
        if (hasIncomingPhoto) {
            fileSelectorView.setVisibility(View.GONE);
        }
        fileSelectorView.setFileSelectionListener(getFileSelectionListener());
        fileSelectorView.fetch(Environment.getExternalStorageDirectory());
    }

    @Override
    public void onShow() {
        // Runs on every show, so each time the launch intent's picture is reloaded or the selector
        // is shown again.
        handleIntent(launchIntent);
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        // The superclass sees the new intent before this class acts on it.
        super.onNewIntent(newIntent);
        handleIntent(newIntent);
    }

    private void handleIntent(Intent intent) {
        boolean hasIncomingPhoto = intent.hasExtra("target.uri");
        if (hasIncomingPhoto) {
            String pictureUri = intent.getStringExtra("target.uri");
            // Acceptance rests only on the extension of the URI string; the contents are first
            // tested when they are decoded.
            String extension = FileUtil.getExtension(pictureUri);
            boolean acceptedExtension = FileUtil.isImageExtension(extension);
            if (acceptedExtension) {
                openPictureFile(Uri.parse(pictureUri), pictureUri);
            } else {
                Toast.makeText(context, "The selected file is not a recognized picture format: " + pictureUri, Toast.LENGTH_LONG).show();
                // The close is posted to the main looper 1000 ms later rather than run at once, so
                // the toast is raised before every PhotoViewer window closes.
                Handler delayedClose = new Handler(Looper.getMainLooper());
                delayedClose.postDelayed(() -> PhotoViewer.closeAll(context, PhotoViewer.class), 1000);
            }
        } else {
            fileSelectorView.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    private FileSelectorView.FileSelectionListener getFileSelectionListener() {
        return fileToOpen -> {
            // A null file from the selector closes every PhotoViewer window.
            if (fileToOpen == null) {
                PhotoViewer.closeAll(context, PhotoViewer.class);
            } else {
                boolean imageFile = FileUtil.isImageFile(fileToOpen);
                if (imageFile) {
                    openPictureFile(Uri.fromFile(fileToOpen), fileToOpen.getAbsolutePath());
                } else {
                    // Unlike the intent path, a rejected file here only warns and leaves the
                    // selector open for another pick.
                    Toast.makeText(context, "The selected file is not a recognized picture format: " + fileToOpen.getName(), Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    private void openPictureFile(Uri fileUri, String sourceName) {
        // Hidden before decoding, so the selector stays hidden even when opening the picture
        // fails.
        fileSelectorView.setVisibility(View.GONE);
        try (InputStream inputStream = context.getContentResolver().openInputStream(fileUri)) {
            // createFromStream yields null for data it cannot decode, which leaves the image view
            // empty.
            Drawable picture = Drawable.createFromStream(inputStream, sourceName);
            imageViewer.setImageDrawable(picture);
        } catch (Exception e) {
            Toast.makeText(context, "Unable to open picture: " + sourceName + " " + e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public WindowConfig getWindowConfiguration() {
        return new WindowConfig(1280, 900, true);
    }
}
