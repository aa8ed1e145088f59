/*
 * Drives a file-explorer screen by turning user actions into directory listings, file operations,
 * tab changes and favorite-directory updates, and pushing the results back to the screen.
 * Delegates for file items, favorites and tabs emit change streams; initializeData subscribes to
 * them and forwards each update to the screen, so it must run before navigation produces visible
 * results. Navigation of every kind ends in fetchDirectory, which loads the listing off the main
 * flow and only then records the new currentDirectory and the tab history. File operations go
 * through the delegate with one shared callback that reports the outcome and re-lists
 * currentDirectory. All subscriptions live in one CompositeDisposable that onClose releases.
 */
package com.zalnovel.apps.explorer;

import android.Manifest;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.text.Editable;
import android.util.Pair;
import android.view.View;

import com.jakewharton.rxbinding2.InitialValueObservable;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;
import com.zalnovel.apps.R;
import com.zalnovel.apps.androidhelpers.ResourceUtil;
import com.zalnovel.apps.di.scope.ServiceScope;
import com.zalnovel.apps.explorer.favoritedirectory.FavoriteDirectoryDelegate;
import com.zalnovel.apps.explorer.favoritedirectory.FavoriteDirectoryViewModel;
import com.zalnovel.apps.explorer.filewindow.FileItemDelegate;
import com.zalnovel.apps.explorer.model.CopyClipboard;
import com.zalnovel.apps.explorer.model.Operation;
import com.zalnovel.apps.explorer.model.OperationResponse;
import com.zalnovel.apps.explorer.tabview.FileTabClosedEvent;
import com.zalnovel.apps.explorer.tabview.FileTabDelegate;
import com.zalnovel.apps.explorer.tabview.TabInfo;
import com.zalnovel.apps.shared.PermissionManager;
import com.zalnovel.apps.util.ListUtil;
import com.zalnovel.apps.util.StringUtil;
import com.zalnovel.apps.util.schedulers.ThreadSchedulers;
import com.zalnovel.apps.widgets.PolyMorphRecyclerView;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;

import timber.log.Timber;

@ServiceScope
public class FileExplorerPresenter {

    private final ResourceUtil resourceProvider;
    private final ThreadSchedulers threadSchedulers;
    private final CopyClipboard copyClipboard;
    private final FileItemDelegate fileItemDelegate;
    private final FavoriteDirectoryDelegate favoriteDirectoryDelegate;
    private final FileExplorerSearchEngine fileExplorerSearchEngine;
    private final FileExplorerBus fileExplorerBus;
    private final FileTabDelegate fileTabDelegate;
    /**
     * Holds every subscription this presenter starts, including one per fetchDirectory call, so
     * onClose can end them together.
     */
    private final CompositeDisposable compositeDisposable;
    private final PermissionManager permissionManager;

    /**
     * Milliseconds each directory listing is delayed before it is delivered.
     */
    private final static int FETCH_DIRECTORY_DELAY = 300;

    /**
     * Starts in LIST mode; swapListMode toggles it, and fetches and search results are tagged with
     * the value current at that moment.
     */
    private PolyMorphRecyclerView.Mode listMode = PolyMorphRecyclerView.Mode.LIST;

    /**
     * Passed to the hover handlers to mean no row is hovered.
     */
    private static final int NO_POSITION = -1;

    /**
     * The directory whose listing is shown; stays null until a listing first succeeds or
     * gotoDirectory sets it, so methods that read it need a directory already loaded.
     */
    private File currentDirectory;

    private final FileExplorerScreen fileExplorerScreen;

    @Inject
    public FileExplorerPresenter(FileExplorerScreen screen,
                                 ResourceUtil resourceProvider,
                                 @Named("IO_THREAD") ThreadSchedulers threadSchedulers,
                                 CopyClipboard copyClipboard,
                                 FileItemDelegate fileItemDelegate,
                                 FavoriteDirectoryDelegate favoriteDirectoryDelegate,
                                 FileExplorerSearchEngine fileExplorerSearchEngine,
                                 FileExplorerBus fileExplorerBus,
                                 FileTabDelegate fileTabDelegate,
                                 PermissionManager permissionManager) {
        // Created once per presenter; after onClose disposes it, RxJava disposes anything later
        // added to it right away, so the presenter cannot be restarted.
        compositeDisposable = new CompositeDisposable();
        this.fileExplorerScreen = screen;
        this.resourceProvider = resourceProvider;
        this.threadSchedulers = threadSchedulers;
        this.copyClipboard = copyClipboard;
        this.fileItemDelegate = fileItemDelegate;
        this.favoriteDirectoryDelegate = favoriteDirectoryDelegate;
        this.fileExplorerSearchEngine = fileExplorerSearchEngine;
        this.fileExplorerBus = fileExplorerBus;
        this.fileTabDelegate = fileTabDelegate;
        this.permissionManager = permissionManager;
    }

    void initializeData() {
        // The favorites list is loaded here, and its first entry becomes the first directory
        // shown.
        compositeDisposable.add(updateFavoriteDirectoryObservable());
        compositeDisposable.add(loadFavoriteDirectoryObservable());
        compositeDisposable.add(updateFileItemObservable());
        compositeDisposable.add(updateFileTabObservable());
        // When a tab closes, the directory at the top of the tab that is now current is listed.
        compositeDisposable.add(
                fileExplorerBus.getBus()
                        .ofType(FileTabClosedEvent.class)
                        .observeOn(threadSchedulers.observeOn())
                        .subscribe(fileTabClosedEvent -> {
                                    int selectedTab = fileTabClosedEvent.getCurrentTab();
                                    // peek reads the tab's most recent location without removing
                                    // it from that tab's location stack.
                                    TabInfo tabInfo = fileTabDelegate.getTabAt(selectedTab).tabInfos().peek();
                                    String tabPath = tabInfo.getTabPath();
                                    fetchDirectory(new File(tabPath));
                                },
                                throwable -> Timber.e(throwable)
                        ));
    }

    private Disposable updateFileItemObservable() {
        return fileItemDelegate.whenFileItemChanged()
                .subscribeOn(threadSchedulers.subscribeOn())
                .observeOn(threadSchedulers.observeOn())
                .subscribe(fileItemUpdateEvent -> {
                            // Each file-item event carries a diff for the list plus the selected
                            // and total counts shown in the header and location bar.
                            fileExplorerScreen.updateFileItemToScreen(fileItemUpdateEvent.diffResult());
                            fileExplorerScreen.updateSelectedFileCount(String.valueOf(fileItemUpdateEvent.selectedFile()));
                            fileExplorerScreen.updateFileCount(String.valueOf(fileItemUpdateEvent.totalFile()));
                            fileExplorerScreen.updateLocationBarTitle(currentDirectory, fileItemUpdateEvent.totalFile());

                            // A non-empty clipboard means a cut or copy is pending, which keeps
                            // the action bar up for pasting.
                            boolean isCopyingFile = !copyClipboard.getContent().isEmpty();
                            boolean hasFilesSelected = fileItemUpdateEvent.selectedFile() > 0;

                            //cases when file operation button should be hidden
                            if (!isCopyingFile && !hasFilesSelected) {
                                fileExplorerScreen.setActionBarVisibility(View.GONE);
                            } else {
                                fileExplorerScreen.setActionBarVisibility(View.VISIBLE);
                            }
                        },
                        throwable -> Timber.e(throwable)
                );
    }

    private Disposable updateFavoriteDirectoryObservable() {
        return favoriteDirectoryDelegate.whenFavoriteDirectoryChanged()
                .subscribeOn(threadSchedulers.subscribeOn())
                .observeOn(threadSchedulers.observeOn())
                .subscribe(listAndDiff -> {
                    // The pair carries the new favorites list first and its diff second; the
                    // delegate takes the list before the screen applies the diff.
                    favoriteDirectoryDelegate.showFavoriteDirectories(listAndDiff.first);
                    fileExplorerScreen.updateFavoriteDirectoriesToScreen(listAndDiff.second);
                });
    }

    private Disposable updateFileTabObservable() {
        return fileTabDelegate.whenFileTabChanged()
                .subscribeOn(threadSchedulers.subscribeOn())
                .observeOn(threadSchedulers.observeOn())
                .subscribe(fileExplorerScreen::updateFileTabToScreen);
    }

    private Disposable loadFavoriteDirectoryObservable() {
        return favoriteDirectoryDelegate.getAllDirectories()
                .subscribeOn(threadSchedulers.subscribeOn())
                .observeOn(threadSchedulers.observeOn())
                .subscribe(favoriteDirectoryViewModels -> {
                    // Takes the first favorite as the default directory, so this expects the list
                    // to hold at least one entry.
                    FavoriteDirectoryViewModel defaultDir = favoriteDirectoryViewModels.get(0);
                    File defaultDirFile = defaultDir.directory();
                    fetchDirectory(defaultDirFile);
                    //add default directory to current File tab
                    fileTabDelegate.addLocationToCurrentTab(defaultDirFile);
                });
    }


    /**
     * Needs currentDirectory set; getParentFile returns null at the file-system root, which is
     * reported instead of navigating.
     */
    void onUpButton() {
        File parentFile = currentDirectory.getParentFile();
        if (parentFile == null) {
            fileExplorerScreen.showToast("At root level already");
        } else {
            // currentDirectory moves only once the parent's listing arrives, so a failed listing
            // leaves it on the folder still shown.
            fetchDirectory(parentFile);
        }
    }

    /**
     * Grid mode hides the sticky directory header and list mode shows it; the delegate and the
     * screen are both told so adapter and layout stay in step.
     */
    void swapListMode() {
        int headerDirectoryVisibility;
        if (listMode == PolyMorphRecyclerView.Mode.LIST) {
            listMode = PolyMorphRecyclerView.Mode.GRID;
            headerDirectoryVisibility = View.GONE;
        } else {
            listMode = PolyMorphRecyclerView.Mode.LIST;
            headerDirectoryVisibility = View.VISIBLE;
        }
        fileItemDelegate.swapListMode(listMode);
        fileExplorerScreen.applyListMode(listMode);
        fileExplorerScreen.setDirectoryStickyHeaderVisibility(headerDirectoryVisibility);
    }

    /**
     * The shared navigation path: announce navigation on the bus, highlight the target favorite at
     * once, then load the listing after FETCH_DIRECTORY_DELAY on the injected schedulers.
     */
    private void fetchDirectory(@NonNull File directory) {
        fileExplorerBus.accept(new FileExplorerBus.NavigateDirectoryAction());
        favoriteDirectoryDelegate.highlightFavoriteDirectory(directory);
        compositeDisposable.add(
                fileItemDelegate.onFetchDirectory(directory, listMode)
                        .delay(FETCH_DIRECTORY_DELAY, TimeUnit.MILLISECONDS)
                        .subscribeOn(threadSchedulers.subscribeOn())
                        .observeOn(threadSchedulers.observeOn())
                        .subscribe(fileItemViewModelList -> {
                                    // currentDirectory, the highlight and the tab history change
                                    // only on success, so a failed listing leaves all three on the
                                    // folder still shown.
                                    currentDirectory = directory;
                                    favoriteDirectoryDelegate.highlightFavoriteDirectory(currentDirectory);
                                    // Each successful fetch records the directory in the current
                                    // tab, which is what the back action later pops.
                                    fileTabDelegate.addLocationToCurrentTab(currentDirectory);
                                    fileItemDelegate.onNextFileItemList(fileItemViewModelList);
                                },
                                throwable -> {
                                    // On failure the highlight is moved back from the requested
                                    // directory to the one still shown, and the error message is
                                    // toasted.
                                    favoriteDirectoryDelegate.highlightFavoriteDirectory(currentDirectory);
                                    fileExplorerScreen.showToast(throwable.getMessage());
                                }));
    }

    /**
     * The isDisposed check makes a second call a no-op, so the delegates are closed only once.
     */
    void onClose() {
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
            favoriteDirectoryDelegate.onClose();
            fileItemDelegate.onClose();
            fileTabDelegate.onClose();
        }
    }

    /**
     * Text changes are debounced by 200 ms, reduced to non-empty strings, each searched, and
     * results sampled every 200 ms so the list is redrawn at most that often.
     */
    void onAfterTextChanged(InitialValueObservable<TextViewAfterTextChangeEvent> afterTextChangeEventObservable) {
        Flowable<String> onTextEditedObservable =
                afterTextChangeEventObservable
                        .debounce(200, TimeUnit.MILLISECONDS)
                        .flatMap(this::getSearchString)
                        .toFlowable(BackpressureStrategy.MISSING);

        Flowable<Pair<List<File>, PolyMorphRecyclerView.Mode>> searchResultFilesObservable =
                onTextEditedObservable
                        .flatMap(fileExplorerSearchEngine::startSearchDirectory)
                        .sample(200, TimeUnit.MILLISECONDS)
                        .map(files -> new Pair<>(files, listMode));

        compositeDisposable.add(fileItemDelegate.onSearchDirectory(searchResultFilesObservable));
    }

    @NonNull
    final Observable<String> getSearchString(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
        // Wraps one event, so the stream emits its text once, or nothing when the text is empty;
        // flatMap then skips empty queries.
        return Observable.just(textViewAfterTextChangeEvent)
                .map(TextViewAfterTextChangeEvent::editable)
                .map(Editable::toString)
                .filter(s -> !StringUtil.isEmpty(s))
                .distinctUntilChanged();
    }

    void onFileItemClicked(int position) {
        File file = fileItemDelegate.getFileAt(position);
        // Directories navigate; other entries are opened only if they still exist on disk, since
        // the listing may be out of date.
        if (file.isDirectory()) {
            fetchDirectory(file);
        } else {
            if (!file.exists()) {
                fileExplorerScreen.showToast(resourceProvider.getString(R.string.file_not_available));
            } else {
                // The delegate's handleFile result is subscribed here only to log failures;
                // success needs no action.
                fileItemDelegate.handleFile(file)
                        .subscribe(Functions.EMPTY_ACTION, throwable -> Timber.e(throwable));
            }
        }
    }

    /**
     * The context menu acts on the selection. A clicked row outside it becomes the only selected
     * row first; on a selected row the menu acts on the whole selection.
     */
    void onFileItemContextClicked(int position) {
        // Example: rows 2 and 5 selected, right-click on row 7 selects only row 7; right-click on
        // row 5 keeps both.
        if (!fileItemDelegate.getFileItemAtPosition(position).isHighlighted()) {
            fileItemDelegate.selectOnlyFileAt(position);
        }
    }

    /**
     * The annotation documents the need, but the runtime check below decides; without permission
     * the screen is asked to request it and nothing else runs.
     */
    @RequiresPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void fileOperation(Operation operation) {
        if (permissionManager.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            List<File> selectedFiles = fileItemDelegate.getSelectedFiles();
            //no selected file and ignored case
            if (ListUtil.isEmpty(selectedFiles) && operation != Operation.PASTE && operation != Operation.ADD_FOLDER) {
                fileExplorerScreen.showToast(resourceProvider.getString(R.string.no_file_selected));
            } else {
                switch (operation) {
                    case DELETE:
                        // Delete and rename only open a confirmation or edit field here; the
                        // screen later calls deleteFile or renameFile to carry them out.
                        fileExplorerScreen.showConfirmDeleteFile(selectedFiles);
                        break;
                    case RENAME:
                        fileExplorerScreen.showRenameEditField(selectedFiles);
                        break;
                    case CUT:
                        // Cut passes no callback, so unlike copy it neither toasts nor re-lists
                        // the directory here.
                        cutFiles(selectedFiles);
                        break;
                    case COPY:
                        copyFile(selectedFiles);
                        break;
                    case PASTE:
                        pasteFile();
                        break;
                    case ADD_FOLDER:
                        fileExplorerScreen.showAddNewFolder();
                        break;
                    default:
                        break;
                }
            }
        } else {
            fileExplorerScreen.requireWritePermission();
        }
    }

    private void cutFiles(List<File> selectedFiles) {
        fileItemDelegate.cutFiles(selectedFiles);
    }

    void renameFile(File file, String newName) {
        fileItemDelegate.renameFile(file, newName, handleFilesSuccess);
    }

    void deleteFile(List<File> files) {
        fileItemDelegate.deleteFile(files, handleFilesSuccess);
    }

    void addFolder(String folderName) {
        // The new folder is created inside currentDirectory.
        fileItemDelegate.addFolder(folderName, currentDirectory, handleFilesSuccess);
    }

    private void copyFile(List<File> files) {
        fileItemDelegate.copyFile(files, handleFilesSuccess);
    }

    private void pasteFile() {
        // Pastes the clipboard contents into currentDirectory.
        fileItemDelegate.pasteFile(currentDirectory, handleFilesSuccess);
    }

    /*
     * CALLBACKS
     */

    private final Consumer<OperationResponse> handleFilesSuccess = new Consumer<OperationResponse>() {
        @Override
        public void accept(OperationResponse operationResponse) throws Exception {
            if (operationResponse.error() != null) {
                fileExplorerScreen.showToast(operationResponse.error().getMessage());
            } else {
                fileExplorerScreen.showToast(operationResponse.successMessage());
                //Force refresh current files from current directories
                fetchDirectory(currentDirectory);
            }
        }
    };

    void unSelectAllFiles() {
        fileItemDelegate.unSelectAllFiles();
    }

    void observeOnNewTab(Observable<AddTabEvent> addTabObservable) {
        compositeDisposable.add(
                addTabObservable
                        .subscribe(addTabEvent -> addNewTab(),
                                throwable -> Timber.e(throwable))
        );
    }

    void addNewTab() {
        // Leaving search mode first means the new tab shows a plain directory listing.
        fileExplorerScreen.setSearchMode(false);
        // The delegate chooses and returns the new tab's starting location, which is then listed.
        File tabLocation = fileTabDelegate.addNewTab();
        fetchDirectory(tabLocation);
    }

    void gotoDirectory(File file) {
        // A null or missing directory is reported as unavailable and navigation does not happen.
        if (file != null && file.exists()) {
            // Unlike other navigation, currentDirectory is set before the listing loads, so it
            // changes even if that listing fails.
            currentDirectory = file;
            fetchDirectory(currentDirectory);
        } else {
            fileExplorerScreen.showToast(resourceProvider.getString(R.string.home_unavailable));
        }
    }

    void observeOnBackClicked(Observable<GoBackEvent> goBackEventObservable) {
        compositeDisposable.add(
                goBackEventObservable.subscribe(goBackEvent -> {
                            fileExplorerScreen.setSearchMode(false);
                            // Back works per tab: it lists the location popped from the current
                            // tab's history, or toasts when there is none.
                            if (fileTabDelegate.currentTabHasPreviousLocation()) {
                                String previousLocation = fileTabDelegate.popPreviousTabLocation();
                                fetchDirectory(new File(previousLocation));
                            } else {
                                fileExplorerScreen.showToast("Already at starting location");
                            }
                        },
                        throwable -> Timber.e(throwable)
                )
        );
    }

    void closeCurrentTab() {
        // No directory is fetched here; the FileTabClosedEvent handler in initializeData lists the
        // tab that becomes current.
        fileTabDelegate.closeCurrentTab();
    }

    void selectPreviousTab() {
        // The delegate switches tabs first so getCurrentTabLocation reads the newly selected tab.
        fileTabDelegate.selectPreviousTab();
        fetchDirectory(new File(fileTabDelegate.getCurrentTabLocation()));
    }

    void selectNextTab() {
        fileTabDelegate.selectNextTab();
        fetchDirectory(new File(fileTabDelegate.getCurrentTabLocation()));
    }

    void selectFavoriteDirectoryAt(int position) {
        // Favorites are listed only with read permission; otherwise the screen asks for it.
        if (permissionManager.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            FavoriteDirectoryViewModel selectedFavoriteDirectory = favoriteDirectoryDelegate.getFavoriteDirectoryAt(position);
            fetchDirectory(selectedFavoriteDirectory.directory());
        } else {
            fileExplorerScreen.requireReadPermission();
        }
    }

    void selectTabAt(int position) {
        fileTabDelegate.selectTabAt(position);
        // Reads the selected tab's latest location without removing it and lists it.
        TabInfo tabInfo = fileTabDelegate.getTabAt(position).tabInfos().peek();
        String tabPath = tabInfo.getTabPath();
        fetchDirectory(new File(tabPath));
    }

    void saveCurrentDirectory() {
        // Stores currentDirectory as a favorite, so it needs a directory already shown.
        favoriteDirectoryDelegate.saveCurrentDirectory(currentDirectory);
    }

    public void onHoverFavoriteExit() {
        favoriteDirectoryDelegate.onHoverEnterAtPosition(NO_POSITION);
    }

    public void onHoverItemExit() {
        fileItemDelegate.onHoverAtPosition(NO_POSITION);
    }

    public void onHoverFileTabExit() {
        fileTabDelegate.onHoverEnterAtPosition(NO_POSITION);
    }

    void navigatePermissionSettings(String appPackageName) {
        // The result is subscribed only to log failures; opening the settings needs no follow-up.
        permissionManager.navigatePermissionSettings(appPackageName).subscribe(Functions.EMPTY_ACTION, throwable -> Timber.e(throwable));
    }
}
