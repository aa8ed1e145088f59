/*
 * Keeps the file explorer's open tabs, each holding a stack of visited directories with home at
 * the bottom, plus the index of the selected tab. Most changes rebuild a new list from the
 * subject's latest one, set highlight, hover or location through the mapper, and push it back with
 * onNext. whenFileTabChanged turns those pushes into DiffUtil results, and closing a tab also
 * posts an event on the bus. currentTab must be set before a rebuild, because the mapping lambdas
 * read it.
 */
package com.zalnovel.apps.explorer.tabview;

import android.support.v7.util.DiffUtil;
import android.util.Pair;

import com.zalnovel.apps.androidhelpers.DirectoryManager;
import com.zalnovel.apps.androidhelpers.ResourceUtil;
import com.zalnovel.apps.di.scope.ServiceScope;
import com.zalnovel.apps.explorer.FileExplorerBus;
import com.zalnovel.apps.util.schedulers.ThreadSchedulers;
import com.zalnovel.apps.util.transformer.Transformer;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

import javax.inject.Inject;
import javax.inject.Named;

@ServiceScope
public class FileTabDelegate {

    private final DirectoryManager directoryManager;
    private final ResourceUtil resourceUtil;
    private final ThreadSchedulers threadSchedulers;
    private final FileTabViewModelMapper fileTabViewModelMapper;
    private final FileTabDiffCallback fileTabDiffCallback;
    private final FileExplorerBus bus;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    private BehaviorSubject<List<FileTabViewModel>> fileTabListSubject;

    /**
     * Index into the subject's current list; 0 matches the single home tab pushed by the
     * constructor.
     */
    private int currentTab = 0;

    @Inject
    public FileTabDelegate(DirectoryManager directoryManager,
                           ResourceUtil resourceUtil,
                           @Named("IO_THREAD") ThreadSchedulers threadSchedulers,
                           FileTabViewModelMapper fileTabViewModelMapper,
                           FileTabDiffCallback fileTabDiffCallback,
                           FileExplorerBus bus) {
        this.fileTabListSubject = BehaviorSubject.createDefault(Collections.emptyList());
        this.directoryManager = directoryManager;
        this.resourceUtil = resourceUtil;
        this.threadSchedulers = threadSchedulers;
        this.fileTabViewModelMapper = fileTabViewModelMapper;
        this.fileTabDiffCallback = fileTabDiffCallback;
        this.bus = bus;

        // Replaces the empty default before any caller can subscribe, so subscribers first see the
        // home tab.
        fileTabListSubject.onNext(new ArrayList<>(Collections.singletonList(createNewFileTabViewModel())));
    }

    public Observable<DiffUtil.DiffResult> whenFileTabChanged() {
        // Each new list goes through observableEcho, seeded with an empty list, and then to the
        // diff callback, which yields the DiffUtil results.
        return fileTabListSubject
                .compose(Transformer.<List<FileTabViewModel>>observableEcho(Collections.emptyList()))
                .flatMap(fileTabDiffCallback::calculate);
    }

    /**
     * The tab list already holds the new tab, as the current one, when home is returned.
     */
    public File addNewTab() {
        // Appends a fresh home tab and highlights only the entry whose index equals the old size:
        // with 3 tabs, the new tab lands at index 3 and is the only one highlighted.
        compositeDisposable.add(Observable.fromIterable(getLastFileTabViewModelList())
                .concatWith(Observable.just(createNewFileTabViewModel()))
                .compose(Transformer.mapWithIndex((viewModel, position) ->
                        fileTabViewModelMapper.setHighlight(viewModel, position == getLastFileTabViewModelList().size())))
                .toList().toObservable()
                .subscribe(fileTabViewModels -> {
                    // Read before onNext, so the size is still the old count, which is the new
                    // tab's index.
                    currentTab = getLastFileTabViewModelList().size();
                    fileTabListSubject.onNext(fileTabViewModels);
                }));

        return directoryManager.getHomeDirectory();
    }

    private FileTabViewModel createNewFileTabViewModel() {
        Stack<TabInfo> newTab = new Stack<>();
        File homeDirectory = directoryManager.getHomeDirectory();
        newTab.add(new TabInfo(homeDirectory.getAbsolutePath(), homeDirectory.getName()));
        return FileTabViewModel.builder()
                .tabInfos(newTab)
                .title(resourceUtil.getHomeFolderTitle())
                .isHighlighted(true)
                .isHovering(false)
                .build();
    }

    public void closeCurrentTab() {
        closeTabAt(currentTab);
    }

    public void closeTabAt(int position) {
        // The last remaining tab is never closed, and no event is posted.
        if (getTabCount() > 1) {
            // With 4 tabs: selected 2 and closing 1 gives 1, selected 3 and closing 3 gives 2, and
            // selected 1 and closing 1 stays 1, so the tab that slides in becomes selected.
            if (currentTab > position || currentTab == getTabCount() - 1) {
                currentTab -= 1;
            }

            // Pairs each tab with its old index so the closed one is dropped by position, then
            // re-indexes the rest and highlights the one at the updated currentTab.
            compositeDisposable.add(Observable.fromIterable(getLastFileTabViewModelList())
                    .zipWith(Observable.range(0, getLastFileTabViewModelList().size()), Pair::new)
                    .filter(pair -> pair.second != position)
                    .compose(Transformer.mapWithIndex((pair, pos) -> fileTabViewModelMapper.setHighlight(pair.first, pos == currentTab)))
                    .toList()
                    .subscribe(fileTabViewModels -> {
                        fileTabListSubject.onNext(fileTabViewModels);
                        bus.accept(new FileTabClosedEvent(currentTab));
                    })
            );
        }
    }

    /**
     * Wraps around: with 3 tabs, the tab before 0 is 2.
     */
    private int findPreviousTabTo(int position) {
        return position == 0
                ? getTabCount() - 1
                : position - 1;
    }

    /**
     * Wraps around: with 3 tabs, the tab after 2 is 0.
     */
    private int findNextTabTo(int position) {
        return position == getTabCount() - 1
                ? 0
                : position + 1;
    }

    public void addLocationToCurrentTab(File directory) {
        FileTabViewModel currentFileTab = getLastFileTabViewModelList().get(currentTab);
        Stack<TabInfo> currentTabInfo = currentFileTab.tabInfos();
        String name = directoryManager.getDirectoryName(directory);
        String path = directory.getAbsolutePath();
        // Revisiting the directory already on top adds no entry. A push mutates the stack the
        // current view model holds, before the list is rebuilt.
        if (!currentTabInfo.peek().getTabPath().equals(path)) {
            currentTabInfo.push(new TabInfo(path, name));
        }

        // Only the current tab is replaced, using setTabInfo with the stack and directory name;
        // other tabs pass through unchanged.
        compositeDisposable.add(Observable.fromIterable(getLastFileTabViewModelList())
                .compose(Transformer.mapWithIndex((viewModel, pos) -> pos == currentTab
                        ? fileTabViewModelMapper.setTabInfo(viewModel, currentTabInfo, name)
                        : viewModel))
                .toList()
                .subscribe(fileTabListSubject::onNext));
    }

    public boolean currentTabHasPreviousLocation() {
        return getCurrentTabStack().size() > 1;
    }

    public String getCurrentTabLocation() {
        return getCurrentTabStack().peek().getTabPath();
    }

    public void selectPreviousTab() {
        selectTabAt(findPreviousTabTo(currentTab));
    }

    public void selectNextTab() {
        selectTabAt(findNextTabTo(currentTab));
    }

    public void selectTabAt(int position) {
        // Set first, because the highlight lambda compares each index with this field.
        currentTab = position;
        compositeDisposable.add(Observable.fromIterable(getLastFileTabViewModelList())
                .compose(Transformer.mapWithIndex((viewModel, pos) -> fileTabViewModelMapper.setHighlight(viewModel, pos == currentTab)))
                .toList()
                .subscribe(fileTabListSubject::onNext));
    }

    private Stack<TabInfo> getCurrentTabStack() {
        FileTabViewModel currentFileTab = getLastFileTabViewModelList().get(currentTab);
        return currentFileTab.tabInfos();
    }

    public String popPreviousTabLocation() {
        FileTabViewModel currentFileTab = getLastFileTabViewModelList().get(currentTab);
        Stack<TabInfo> currentTabInfo = currentFileTab.tabInfos();

        // The bottom entry is never popped, so a one-entry stack returns the same path. The stack
        // changes in place, and no new list is pushed.
        if (currentTabInfo.size() > 1) {
            currentTabInfo.pop();
        }

        return currentTabInfo.peek().getTabPath();
    }

    public FileTabViewModel getTabAt(int position) {
        return getLastFileTabViewModelList().get(position);
    }

    public int getTabCount() {
        return getLastFileTabViewModelList().size();
    }

    public void onHoverEnterAtPosition(int hoverPosition) {
        // A position matching no index, such as -1, clears hovering on every tab.
        Observable.fromIterable(getLastFileTabViewModelList())
                .compose(Transformer.mapWithIndex((viewModel, position) ->
                        fileTabViewModelMapper.setHovering(viewModel, position == hoverPosition)))
                .toList()
                .subscribe(fileTabListSubject::onNext);
    }

    /**
     * Never null, since the subject was created with a default.
     */
    private List<FileTabViewModel> getLastFileTabViewModelList() {
        return fileTabListSubject.getValue();
    }

    /**
     * After this, RxJava disposes anything added to the composite at once.
     */
    public void onClose() {
        compositeDisposable.dispose();
    }
}
