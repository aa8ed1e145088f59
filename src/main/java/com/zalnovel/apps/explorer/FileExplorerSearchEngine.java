package com.zalnovel.apps.explorer;

import com.zalnovel.apps.androidhelpers.DirectoryManager;
import com.zalnovel.apps.di.scope.ServiceScope;
import com.zalnovel.apps.util.ListUtil;
import com.zalnovel.apps.util.schedulers.ThreadSchedulers;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Searches the folders of DirectoryManager.directoriesToSearch() by file name. A search runs on
 * the IO scheduler until it has walked every folder or the explorer navigates somewhere.
 */
@ServiceScope
public class FileExplorerSearchEngine {

    private final DirectoryManager directoryManager;
    private final ThreadSchedulers threadSchedulers;
    private final FileExplorerBus fileExplorerBus;

    @Inject
    public FileExplorerSearchEngine(DirectoryManager directoryManager,
                                    @Named("IO_THREAD") ThreadSchedulers threadSchedulers,
                                    FileExplorerBus fileExplorerBus) {
        this.directoryManager = directoryManager;
        this.threadSchedulers = threadSchedulers;
        this.fileExplorerBus = fileExplorerBus;
    }

    /**
     * Emits the growing list of files and folders whose name contains the query, ignoring case,
     * each time a folder adds matches, or one empty list when nothing matches. The next
     * NavigateDirectoryAction on the bus ends the walk.
     */
    public Flowable<List<File>> startSearchDirectory(final String query) {
        final String lowerCaseQuery = query.toLowerCase(Locale.getDefault());
        return Flowable.<List<File>>create(emitter -> {
            final List<File> matches = new ArrayList<>();
            // Canonical paths of the folders already listed, so a folder reached twice (an
            // external folder inside home, or a link) is walked once.
            final Set<String> visited = new HashSet<>();
            final Deque<File> pending = new ArrayDeque<>();
            for (File directory : directoryManager.directoriesToSearch()) {
                if (directory != null) {
                    pending.add(directory);
                }
            }

            while (!pending.isEmpty() && !emitter.isCancelled()) {
                final File directory = pending.poll();
                if (!visited.add(canonicalPath(directory))) {
                    continue;
                }
                boolean found = false;
                for (File file : ListUtil.fromArray(directory.listFiles())) {
                    if (file.getName().toLowerCase(Locale.getDefault()).contains(lowerCaseQuery)) {
                        matches.add(file);
                        found = true;
                    }
                    if (file.isDirectory()) {
                        pending.add(file);
                    }
                }
                if (found) {
                    emitter.onNext(new ArrayList<>(matches));
                }
            }
            if (matches.isEmpty()) {
                emitter.onNext(matches);
            }
            emitter.onComplete();
        }, BackpressureStrategy.LATEST)
                .takeUntil(fileExplorerBus.getBus()
                        .ofType(FileExplorerBus.NavigateDirectoryAction.class)
                        .toFlowable(BackpressureStrategy.LATEST))
                .subscribeOn(threadSchedulers.subscribeOn());
    }

    private static String canonicalPath(File directory) {
        try {
            return directory.getCanonicalPath();
        } catch (IOException e) {
            return directory.getAbsolutePath();
        }
    }
}
