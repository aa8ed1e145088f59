/*
 * Keeps the favourite and external-storage directories for a side list and publishes each new
 * version of that list, paired with a DiffUtil result, to the screen. getAllDirectories loads the
 * first list; highlight, hover, save and remove each rebuild it from sideDirectoryList. Every
 * rebuilt list goes into favoriteDirectorySubject, and whenFavoriteDirectoryChanged stores each
 * distinct list as the new side list before diffing it. The screen then calls
 * showFavoriteDirectories, so that shownDirectoryList, which answers position lookups and the
 * count, matches the adapter. onClose disposes the subscriptions these methods start.
 */
package com.zalnovel.apps.explorer.favoritedirectory;

import android.support.v7.util.DiffUtil;
import android.util.Pair;

import com.zalnovel.apps.androidhelpers.DirectoryManager;
import com.zalnovel.apps.di.scope.ServiceScope;
import com.zalnovel.apps.util.ListUtil;
import com.zalnovel.apps.util.schedulers.ThreadSchedulers;
import com.zalnovel.apps.util.transformer.EchoTransformer;
import com.zalnovel.apps.util.transformer.Transformer;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import timber.log.Timber;

@ServiceScope
public class FavoriteDirectoryDelegate {
    /**
     * Collects the subscriptions started by the public methods so that onClose can dispose them
     * together.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Volatile because it is written in the whenFavoriteDirectoryChanged stream and in
     * getAllDirectories, and read by methods that may run on other threads.
     */
    private volatile List<FavoriteDirectoryViewModel> sideDirectoryList = new ArrayList<>();
    /**
     * The rows the adapter shows. sideDirectoryList already holds the latest list, while this one
     * changes only on the main thread, right before the diff that leads to it is dispatched.
     */
    private List<FavoriteDirectoryViewModel> shownDirectoryList = new ArrayList<>();
    /**
     * A BehaviorSubject, so a new subscriber first receives the latest list pushed so far.
     */
    private BehaviorSubject<List<FavoriteDirectoryViewModel>> favoriteDirectorySubject = BehaviorSubject.create();
    private final FavoriteDirectoryRepo favoriteDirectoryRepo;
    private final FavoriteDirectoryItemDiffCallback favoriteDirectoryItemDiffCallback;
    private final DirectoryManager directoryManager;
    private final ThreadSchedulers threadSchedulers;
    private final FavoriteDirectoryViewModelMapper viewModelMapper;

    @Inject
    public FavoriteDirectoryDelegate(FavoriteDirectoryRepo favoriteDirectoryRepo,
                              FavoriteDirectoryItemDiffCallback favoriteDirectoryItemDiffCallback,
                              DirectoryManager directoryManager,
                              FavoriteDirectoryViewModelMapper viewModelMapper,
                              @Named("IO_THREAD") ThreadSchedulers threadSchedulers) {
        this.favoriteDirectoryRepo = favoriteDirectoryRepo;
        this.favoriteDirectoryItemDiffCallback = favoriteDirectoryItemDiffCallback;
        this.directoryManager = directoryManager;
        this.threadSchedulers = threadSchedulers;
        this.viewModelMapper = viewModelMapper;
    }

    /**
     * Consecutive lists that are equal are dropped before they can replace the side list or cause
     * a diff. EchoTransformer, seeded with an empty list, yields pairs whose second member is the
     * new list. The diff callback computes a result from that pair, and the new list is emitted
     * together with it.
     */
    public Observable<Pair<List<FavoriteDirectoryViewModel>, DiffUtil.DiffResult>> whenFavoriteDirectoryChanged() {
        return favoriteDirectorySubject.concatWith(getExternalDirectories().toObservable())
                .distinctUntilChanged()
                .doOnNext(directoryList -> sideDirectoryList = directoryList)
                .compose(new EchoTransformer<>(Collections.<FavoriteDirectoryViewModel>emptyList()))
                .flatMap(lists -> favoriteDirectoryItemDiffCallback.calculate(lists)
                        .map(diffResult -> new Pair<>(lists.second, diffResult)));
    }

    public void showFavoriteDirectories(List<FavoriteDirectoryViewModel> directoryList) {
        shownDirectoryList = directoryList;
    }

    /**
     * No scheduler is applied, so the list is rebuilt and pushed on the caller's thread.
     */
    public void highlightFavoriteDirectory(File currentDirectory) {
        compositeDisposable.add(Observable.fromIterable(sideDirectoryList)
                .map(viewModel -> setCorrectHighlight(viewModel, currentDirectory))
                .toList()
                .subscribe(viewModels -> favoriteDirectorySubject.onNext(viewModels)));
    }

    /**
     * The saved entry returned by the repo is appended after the current side list, and the
     * highlight is then recomputed over the whole list. If the save fails, the error is logged and
     * no list is pushed.
     */
    public void saveCurrentDirectory(File currentDirectory) {
        compositeDisposable.add(Observable.fromIterable(sideDirectoryList)
                .concatWith(favoriteDirectoryRepo.save(currentDirectory).toObservable())
                .map(viewModel -> setCorrectHighlight(viewModel, currentDirectory))
                .toList()
                .subscribe(
                        viewModels -> favoriteDirectorySubject.onNext(viewModels),
                        Timber::e
                ));
    }

    /**
     * Exactly one entry is marked as hovering. With four entries and hoverPosition 2, positions 0,
     * 1 and 3 get false and position 2 gets true. A negative or too large position leaves every
     * entry not hovering.
     */
    public void onHoverEnterAtPosition(int hoverPosition) {
        compositeDisposable.add(Observable.fromIterable(sideDirectoryList)
                .compose(Transformer.mapWithIndex((viewModel, position) ->
                        viewModelMapper.setHovering(viewModel, position == hoverPosition)))
                .toList()
                .subscribe(viewModels -> favoriteDirectorySubject.onNext(viewModels)));
    }

    private FavoriteDirectoryViewModel setCorrectHighlight(FavoriteDirectoryViewModel favoriteDirectoryViewModel,
                                                           File currentDirectory) {
        return viewModelMapper.setHighlight(
                favoriteDirectoryViewModel,
                favoriteDirectoryViewModel.directory().equals(currentDirectory)
        );
    }

    public void removeFavoriteDirectoryAt(int position) {
        // Reads from the shown list, so the position refers to the row the user sees. An index
        // outside that list makes get throw before anything is removed.
        final FavoriteDirectoryViewModel favoriteViewModel = shownDirectoryList.get(position);
        compositeDisposable.add(favoriteDirectoryRepo.remove(favoriteViewModel)
                .observeOn(threadSchedulers.observeOn())
                .flatMapObservable(success -> Observable.fromIterable(sideDirectoryList))
                .filter(directoryViewModel -> !directoryViewModel.directory()
                        .equals(favoriteViewModel.directory()))
                .toList()
                .subscribeOn(threadSchedulers.subscribeOn())
                .subscribe(viewModels -> favoriteDirectorySubject.onNext(viewModels), Timber::e));
    }

    public Single<List<FavoriteDirectoryViewModel>> getAllDirectories() {
        return Single.zip(
                favoriteDirectoryRepo.getAllFavoriteDirectories(),
                getExternalDirectories(),
                (favoriteList, externalList) -> {
                    // Favourites come first, followed by external folders. On success the combined
                    // list is also pushed to the subject, and is the side list at once, so a
                    // highlight made before the screen's subscriber gets it keeps every entry.
                    final List<FavoriteDirectoryViewModel> newList = new ArrayList<>(favoriteList);
                    newList.addAll(externalList);
                    return newList;
                }
        ).doOnSuccess(newList -> favoriteDirectorySubject.onNext(sideDirectoryList = newList));
    }

    private Single<List<FavoriteDirectoryViewModel>> getExternalDirectories() {
        final File[] sdCardDirectories = directoryManager.getExternalFileDirectory();

        // A null array from the directory manager yields an empty list instead of an error.
        return sdCardDirectories != null ? getExternalDirs(sdCardDirectories) : Single.just(Collections.emptyList());
    }

    private Single<List<FavoriteDirectoryViewModel>> getExternalDirs(File[] sdCardDirectories) {
        return Observable.just(sdCardDirectories)
                .flatMapIterable(ListUtil::fromArray)
                .map(this::getRootOfInnerSdCardFolder)
                .filter(rootOfInnerSdCard -> rootOfInnerSdCard != null)
                .map(File::new)
                .filter(File::canRead)
                .filter(file -> !directoryManager.isHomeDirectory(file))
                .map(viewModelMapper::toViewModel)
                .toList();
    }

    // Walks up the parents while they report the same total space, i.e. stay on the same volume.
    final String getRootOfInnerSdCardFolder(File file) {
        if (file == null)
            return null;

        final long totalSpace = file.getTotalSpace();

        // Runs at most 101 steps and returns null if no volume boundary is found in that time. For
        // /a/b/c, where /a/b has the same total space and /a a different one, it moves to /a/b and
        // then returns "/a/b". A path with no parent returns itself.
        for (int index = 0; index <= 100; index++) {
            final File parentFile = file.getParentFile();

            if (parentFile == null || parentFile.getTotalSpace() != totalSpace)
                return file.getAbsolutePath();

            file = parentFile;
        }

        return null;
    }

    public FavoriteDirectoryViewModel getFavoriteDirectoryAt(int position) {
        // Positions and the count come from the shown list, not the side list, so they stay in
        // line with the adapter until the next diff is dispatched.
        return shownDirectoryList.get(position);
    }

    public int getFavoriteDirectoryCount() {
        return shownDirectoryList.size();
    }

    /**
     * The subject is not completed here. Only the subscriptions collected so far are disposed.
     */
    public void onClose() {
        compositeDisposable.dispose();
    }
}
