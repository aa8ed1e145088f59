package com.zalnovel.apps.videoplayer;

import android.Manifest;
import android.net.Uri;
import android.view.View;

import com.zalnovel.apps.androidhelpers.DirectoryManager;
import com.zalnovel.apps.shared.PermissionManager;
import com.zalnovel.apps.util.schedulers.ThreadSchedulers;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Named;

import timber.log.Timber;

/**
 * Coordinates the file selector, the storage permission and playback. It reaches the view only
 * through VideoPlayerScreen.
 */
public class VideoPlayerPresenter {

    private final VideoPlayerScreen screen;
    private final MediaSourceMapper sourceMapper;
    private final ThreadSchedulers threadScheduler;
    private final PermissionManager permissionManager;
    private final DirectoryManager directoryManager;
    private Disposable disposable;
    /**
     * Uri.EMPTY means nothing is playing. endVideo resets it so the same file can be opened again.
     * It is set on the main thread and read on the subscribeOn scheduler.
     */
    private volatile Uri currentVideo = Uri.EMPTY;


    @Inject
    VideoPlayerPresenter(VideoPlayerScreen screen, MediaSourceMapper sourceMapper,
                         @Named("IO_THREAD") ThreadSchedulers threadScheduler,
                         PermissionManager permissionManager, DirectoryManager directoryManager) {
        this.screen = screen;
        this.sourceMapper = sourceMapper;
        this.threadScheduler = threadScheduler;
        this.permissionManager = permissionManager;
        this.directoryManager = directoryManager;
    }

    void openVideoFile(Uri uri) {
        // Reopening the current URI gives an empty stream, so no source is built and the UI does
        // not change. The source is built on the subscribeOn scheduler and the screen is updated
        // on the observeOn scheduler. An open still under way is dropped for this one.
        dispose();
        disposable = Observable.just(uri)
                .flatMap(newUri -> newUri.equals(currentVideo)
                        ? Observable.empty()
                        : Observable.just(sourceMapper.toMediaSource(newUri)))
                .subscribeOn(threadScheduler.subscribeOn())
                .observeOn(threadScheduler.observeOn())
                .subscribe(mediaSource -> {
                    // currentVideo changes only after a source has been built.
                    currentVideo = uri;
                    screen.setFileSelectorVisibility(View.GONE);
                    screen.showVideo();
                    screen.playFile(mediaSource);
                }, throwable -> Timber.e(throwable));
    }

    void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Converts the file to a file URI, so the mapper takes its non-http branch.
     */
    void openVideoFile(File videoFile) {
        this.openVideoFile(Uri.fromFile(videoFile));
    }

    void endVideo() {
        // Clearing this lets the same file start again after it has ended.
        this.currentVideo = Uri.EMPTY;
        screen.setFileSelectorVisibility(View.VISIBLE);
        screen.hideVideo();
    }

    void checkPermission() {
        if (permissionManager.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            screen.fetchDirectory(directoryManager.getExternalStorageDirectory());
        } else {
            screen.requirePermission();
        }
    }

    void navigatePermissionSettings(String packageName) {
        // The subscription is not kept, so dispose() does not cancel it. Errors are only logged.
        permissionManager.navigatePermissionSettings(packageName)
                .subscribe(Functions.EMPTY_ACTION, throwable -> Timber.e(throwable));
    }

}
