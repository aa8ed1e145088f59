/*
 * Keeps the file list shown in an explorer window as a BehaviorSubject of view models, and changes
 * it by pushing a whole new list. Directory fetches, searches, selection, hover and mode changes
 * each build a list from the current value and emit it into the subject, and whenFileItemChanged
 * turns those emissions into diff events. File operations wrap a FileAction in an Observable, run
 * it on the injected schedulers and pass the OperationResponse to a consumer supplied by the
 * caller. A clicked file is either opened or, when the launch intent names a calling app, sent
 * back to that app as a uri before the window closes.
 */
package com.zalnovel.apps.explorer.filewindow;

import android.content.Intent;
import android.util.Pair;

import com.zalnovel.apps.androidhelpers.ResourceUtil;
import com.zalnovel.apps.androidhelpers.UriWrapper;
import com.zalnovel.apps.di.scope.ServiceScope;
import com.zalnovel.apps.explorer.FileHandler;
import com.zalnovel.apps.explorer.action.FileAction;
import com.zalnovel.apps.explorer.action.FileActionFactory;
import com.zalnovel.apps.explorer.model.CopyClipboard;
import com.zalnovel.apps.explorer.model.OperationResponse;
import com.zalnovel.apps.service.ZalnovelFrameworkWrapper;
import com.zalnovel.apps.util.StringUtil;
import com.zalnovel.apps.util.schedulers.ThreadSchedulers;
import com.zalnovel.apps.util.transformer.Transformer;
import com.zalnovel.apps.widgets.PolyMorphRecyclerView.Mode;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import timber.log.Timber;

@ServiceScope
public class FileItemDelegate{

    /**
     * Holds the subscriptions started by the dispatcher and write methods. Once onClose has
     * disposed it, RxJava disposes anything added later straight away, so those calls stop having
     * any effect.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final FileItemDiffCallback fileItemDiffCallback;
    private final UriWrapper uriWrapper;
    /**
     * Read and also changed: sendUriBackToApp removes the extras it reads. After one send, the
     * app-name extra is gone, so later clicks take the openFile path instead.
     */
    private final Intent launchIntent;
    private final FileHandler fileHandler;
    private final CopyClipboard copyClipboard;
    private final ResourceUtil resourceProvider;
    private final ZalnovelFrameworkWrapper zalnovelFrameworkWrapper;
    private final ThreadSchedulers threadSchedulers;
    private final FileItemViewModelMapper fileItemViewModelMapper;

    /**
     * Every read method works from this subject's latest value. The empty default means reads
     * before the first fetch see zero items instead of null, and whenFileItemChanged has a value
     * to start from.
     */
    private BehaviorSubject<List<FileItemViewModel>> fileItemListSubject = BehaviorSubject.createDefault(
            Collections.emptyList());


    @Inject
    public FileItemDelegate(final FileItemDiffCallback fileItemDiffCallback,
                            final ZalnovelFrameworkWrapper zalnovelFrameworkWrapper,
                            final UriWrapper uriWrapper,
                            final Intent launchIntent,
                            final FileHandler fileHandler,
                            final FileItemViewModelMapper fileItemViewModelMapper,
                            final CopyClipboard copyClipboard,
                            final ResourceUtil resourceProvider,
                            @Named("IO_THREAD") final ThreadSchedulers threadSchedulers) {
        super();
        this.fileItemDiffCallback = fileItemDiffCallback;
        this.zalnovelFrameworkWrapper = zalnovelFrameworkWrapper;
        this.uriWrapper = uriWrapper;
        this.launchIntent = launchIntent;
        this.fileHandler = fileHandler;
        this.fileItemViewModelMapper = fileItemViewModelMapper;
        this.copyClipboard = copyClipboard;
        this.resourceProvider = resourceProvider;
        this.threadSchedulers = threadSchedulers;
    }

    public Completable handleFile(final File clickedFile) {
        // The launch intent is checked when handleFile is called, not when the Completable is
        // subscribed. The send-back branch is deferred through Completable.fromAction.
        return didAppOpenFileExplorer() ? sendUriBackToApp(clickedFile) : fileHandler.openFile(clickedFile);
    }

    private List<FileItemViewModel> getCurrentViewModelList() {
        return fileItemListSubject.getValue();
    }

    public Observable<OperationResponse> execute(final FileAction action) {
        // The action runs synchronously on whichever thread subscribes. It emits exactly one
        // response and then completes. The cancellable is registered before execute starts, so
        // disposing the subscription mid-run calls action.stop(). Exceptions thrown by execute
        // reach the subscriber as onError.
        return Observable.create(e -> {
            e.setCancellable(() -> action.stop());
            final OperationResponse operationResponse = action.execute();
            e.onNext(operationResponse);
            e.onComplete();
        });
    }

    public Observable<List<FileItemViewModel>> onFetchDirectory(File directory, final Mode listMode) {
        // Nothing runs until subscription. A response error becomes onError, and the listed files
        // are collected and mapped into one sorted list for listMode. An empty directory yields an
        // empty list, which is still emitted.
        final Observable<List<FileItemViewModel>> fileItemListObservable = execute(FileActionFactory.fetch()
                .setDirectory(directory)
                .build())
                .flatMap(this::getExecutableFileList)
                .toList()
                .map(files -> fileItemViewModelMapper.mapSortedList(files, listMode))
                .toObservable()
                .observeOn(threadSchedulers.observeOn())
                .subscribeOn(threadSchedulers.subscribeOn());
        // The subject is updated only when a subscriber receives the list, on the observeOn
        // scheduler. Merely calling onFetchDirectory changes nothing.
        return fileItemListObservable.doOnNext(fileItemListSubject::onNext);
    }

    public Disposable onSearchDirectory(Flowable<Pair<List<File>, Mode>> searchObservable) {
        // Each search emission replaces the whole list, mapped through mapList rather than
        // mapSortedList. The returned Disposable is not added to compositeDisposable, so the
        // caller must dispose it.
        return searchObservable
                .map(filesModePair -> fileItemViewModelMapper.mapList(filesModePair.first, filesModePair.second))
                .observeOn(threadSchedulers.observeOn())
                .subscribeOn(threadSchedulers.subscribeOn())
                .subscribe(fileItemListSubject::onNext);
    }

    public void onNextFileItemList(final List<FileItemViewModel> fileItemViewModelList) {
        fileItemListSubject.onNext(fileItemViewModelList);
    }

    final Observable<File> getExecutableFileList(final OperationResponse operationResponse) {
        // A non-null error wins over any content, so the error ends the stream before any file is
        // emitted.
        return operationResponse.error() != null ? Observable.error(operationResponse.error()) :
                Observable.fromIterable(operationResponse.content());
    }

    //region observers

    public Observable<FileItemUpdateEvent> whenFileItemChanged() {
        // Each new list goes through observableEcho, seeded with an empty list, before
        // fileItemDiffCallback.calculate produces the diff results. The selected count and item
        // count are read from the subject's current value when each event is built.
        return fileItemListSubject.compose(Transformer.<List<FileItemViewModel>>observableEcho(Collections.emptyList()))
                .flatMap(fileItemDiffCallback::calculate)
                .map(diffResult -> FileItemUpdateEvent.create(diffResult, getSelectedFiles().size(), getFileItemCount()));

    }

    //endregion

    //region dispatchers

    public List<File> getSelectedFiles() {
        // The source is an in-memory iterable, so blockingGet returns at once. The result keeps
        // list order and is empty when nothing is highlighted.
        return Observable.fromIterable(getCurrentViewModelList())
                .filter(FileItemViewModel::isHighlighted)
                .map(FileItemViewModel::file)
                .toList()
                .blockingGet();
    }

    private boolean didAppOpenFileExplorer() {
        // A non-empty app-name extra is taken to mean another app launched the explorer to get a
        // file back.
        return !StringUtil.isEmpty(launchIntent.getStringExtra("com.zalnovel.app.name"));
    }

    private Completable sendUriBackToApp(final File clickedFile) {
        // All three extras are read and removed before notifying the calling app. A missing
        // request code becomes -1. The "id" extra used for close is read with a default of 0 and
        // is left on the intent.
        return Completable.fromAction(() -> {
            final String appClassName = getAndRemoveIntentExtra("com.zalnovel.app.name");
            final int requestCode = getAndRemoveIntentExtra("zalnovel_request_code", -1);
            final String who = getAndRemoveIntentExtra("zalnovel_result_who");
            zalnovelFrameworkWrapper.notifyZalnovelAppFile(
                    uriWrapper.appendFilePath(clickedFile),
                    appClassName, requestCode, who);
            zalnovelFrameworkWrapper.close(launchIntent.getIntExtra("id", 0));
        });
    }

    private String getAndRemoveIntentExtra(final String key) {
        // Removing the extra right after reading it means each value is handed back only once.
        final String value = launchIntent.getStringExtra(key);
        launchIntent.removeExtra(key);
        return value;
    }

    /**
     * The same read-then-remove step as above, for int extras, returning defaultVal when the key
     * is absent.
     */
    private int getAndRemoveIntentExtra(final String key, final int defaultVal) {
        final int value = launchIntent.getIntExtra(key, defaultVal);
        launchIntent.removeExtra(key);
        return value;
    }

    //endregion

    //region dispatchers

    public void selectFileAt(final int position) {
        // Throws if position is outside the current list. Every item whose file equals the chosen
        // one is replaced by select(chosen), and other items keep their state, so this adds to the
        // existing selection. With no schedulers in the chain, the subject is updated before the
        // method returns.
        final FileItemViewModel selectedFileItemViewModel = getFileItemAtPosition(position);
        compositeDisposable.add(
                Observable.fromIterable(getCurrentViewModelList())
                        .map(fileItemViewModel -> fileItemViewModel.file().equals(selectedFileItemViewModel.file()) ?
                                    fileItemViewModelMapper.select(selectedFileItemViewModel):
                                    fileItemViewModel)
                        .toList()
                        .subscribe(fileItemListSubject::onNext));

    }

    /**
     * Makes the unselected item at position the only selected one, in a single list update.
     */
    public void selectOnlyFileAt(final int position) {
        // Every other item goes through unselect. An item that was already selected still ends up
        // selected.
        final File selectedFile = getFileAt(position);
        compositeDisposable.add(
                Observable.fromIterable(getCurrentViewModelList())
                        .map(fileItemViewModel -> fileItemViewModel.file().equals(selectedFile) ?
                                    fileItemViewModelMapper.select(fileItemViewModel):
                                    fileItemViewModelMapper.unselect(fileItemViewModel))
                        .toList()
                        .subscribe(fileItemListSubject::onNext));
    }

    public void onHoverAtPosition(int position) {
        // Each item gets hover with true only where its index equals position. If position matches
        // no index, every item gets false.
        compositeDisposable.add(
                Observable.fromIterable(getCurrentViewModelList())
                        .compose(Transformer.mapWithIndex((fileItemViewModel, positionIndex) ->
                                        fileItemViewModelMapper.hover(fileItemViewModel, positionIndex == position)))
                        .toList()
                        .subscribe(fileItemListSubject::onNext));
    }

    public void unSelectAllFiles() {
        // Runs synchronously like the other dispatchers. Each item goes through unselect whatever
        // its current state.
        compositeDisposable.add(
                Observable.fromIterable(getCurrentViewModelList())
                        .map(fileItemViewModelMapper::unselect)
                        .toList()
                        .subscribe(fileItemListSubject::onNext));
    }

    public void swapListMode(final Mode mode) {
        // Changes the mode of each item in place in the list, with no re-sorting.
        compositeDisposable.add(
                Observable.fromIterable(getCurrentViewModelList())
                        .map(fileItemViewModel -> fileItemViewModelMapper.swapMode(fileItemViewModel, mode))
                        .toList()
                        .subscribe(fileItemListSubject::onNext));
    }


    //endregion

    //region read api

    public int getFileItemCount() {
        // Reflects the most recent emission, including one made by an async fetch or search.
        return getCurrentViewModelList().size();
    }

    public FileItemViewModel getFileItemAtPosition(final int position) {
        // List.get throws for a position below zero or at or beyond getFileItemCount.
        return getCurrentViewModelList().get(position);
    }

    public File getFileAt(final int position) {
        return getFileItemAtPosition(position).file();
    }

    public void onClose() {
        // After this call, work added to compositeDisposable is disposed immediately, so the
        // delegate should not be reused.
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    //endregion

    //region write actions

    public void cutFiles(final List<File> selectedFiles) {
        // The action gets selectedFiles, but the cut marking is applied to items highlighted in
        // the current list. Both sets are expected to match. Errors are logged through Timber.
        // With no observeOn, the new list is emitted on the subscribeOn scheduler.
        compositeDisposable.add(
                execute(FileActionFactory.cut()
                        .setFiles(selectedFiles)
                        .setCopyClipboard(copyClipboard)
                        .setResourceProvider(resourceProvider)
                        .build())
                        .flatMap(operationResponse -> operationResponse.error() != null ?
                                Observable.error(operationResponse.error()) :
                                Observable.fromIterable(getCurrentViewModelList()))
                        .map(fileItemViewModel -> fileItemViewModel.isHighlighted() ?
                                fileItemViewModelMapper.cut(fileItemViewModel) :
                                fileItemViewModel)
                        .toList()
                        .subscribeOn(threadSchedulers.subscribeOn())
                        .subscribe(fileItemListSubject::onNext, Timber::e));
    }

    public void renameFile(final File file, final String newName,
                           final Consumer<OperationResponse> handleFilesSuccess) {
        // A rename failure carried in the OperationResponse reaches handleFilesSuccess like a
        // success, so the consumer must check error().
        compositeDisposable.add(
                execute(FileActionFactory.rename()
                        .setFile(file)
                        .setNewName(newName)
                        .setResourceProvider(resourceProvider)
                        .build())
                        .subscribeOn(threadSchedulers.subscribeOn())
                        .observeOn(threadSchedulers.observeOn())
                        .subscribe(handleFilesSuccess));
    }

    public void deleteFile(final List<File> file,
                           final Consumer<OperationResponse> handleFilesSuccess) {
        // Deletes all files in the list as one action, and the consumer gets a single response for
        // the whole batch.
        compositeDisposable.add(
                execute(FileActionFactory.delete()
                        .setFiles(file)
                        .setResourceProvider(resourceProvider)
                        .build())
                        .subscribeOn(threadSchedulers.subscribeOn())
                        .observeOn(threadSchedulers.observeOn())
                        .subscribe(handleFilesSuccess));
    }

    public void addFolder(final String fileName,
                          final File currentDirectory,
                          final Consumer<OperationResponse> handleFilesSuccess) {
        // The target directory and resource provider go straight to the factory, and the folder
        // name is set on the builder.
        compositeDisposable.add(
                execute(FileActionFactory.addFolder(currentDirectory, resourceProvider)
                        .setFileName(fileName)
                .build())
                .subscribeOn(threadSchedulers.subscribeOn())
                .observeOn(threadSchedulers.observeOn())
                .subscribe(handleFilesSuccess));
    }

    public void copyFile(final List<File> file,
                         final Consumer<OperationResponse> handleFilesSuccess) {
        // Copy fills the shared copyClipboard that pasteFile reads, as cutFiles does.
        compositeDisposable.add(
                execute(FileActionFactory.copy()
                        .setFiles(file)
                        .setCopyClipboard(copyClipboard)
                        .setResourceProvider(resourceProvider)
                        .build())
                        .subscribeOn(threadSchedulers.subscribeOn())
                        .observeOn(threadSchedulers.observeOn())
                        .subscribe(handleFilesSuccess));
    }

    public void pasteFile(final File dest,
                          final Consumer<OperationResponse> handleFilesSuccess) {
        // The files to paste come from copyClipboard, filled by an earlier copyFile or cutFiles
        // call on this delegate's injected clipboard.
        compositeDisposable.add(
                execute(FileActionFactory.paste()
                        .setDestDirectory(dest)
                        .setCopyClipboard(copyClipboard)
                        .setResourceProvider(resourceProvider)
                        .build())
                        .subscribeOn(threadSchedulers.subscribeOn())
                        .observeOn(threadSchedulers.observeOn())
                        .subscribe(handleFilesSuccess));
    }

    //endregion

}
