/*
 * Turns java.io.File objects into FileItemViewModel instances and derives new view models from
 * existing ones for selection, hover, cut and display-mode changes. The list methods drop hidden
 * files and run synchronously on the calling thread through blockingGet, so the caller waits while
 * file metadata is read. Each state method copies its input through
 * FileItemViewModel.builder(FileItemViewModel) and returns a new instance.
 */
package com.zalnovel.apps.explorer.filewindow;

import com.zalnovel.apps.util.DateUtil;
import com.zalnovel.apps.util.FileUtil;
import com.zalnovel.apps.widgets.PolyMorphRecyclerView;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

public class FileItemViewModelMapper {

    private DateUtil dateFormat;

    @Inject FileItemViewModelMapper(DateUtil dateFormat) {
        this.dateFormat = dateFormat;
    }

    /**
     * Reads the name, extension-based icon, lastModified and length from the file; a file that
     * does not exist gives 0 for both numbers, and highlight, cut and hover all start false.
     */
    final FileItemViewModel map(File file, PolyMorphRecyclerView.Mode mode) {

        return FileItemViewModel.builder()
                .title(file.getName())
                .file(file)
                .fileIconRes(FileUtil.getIconForExtension(file))
                .modifiedDate(dateFormat.formatFriendlyDate(file.lastModified()))
                .fileSize(DataSize.getDataSizeString(file.length()))
                .isImageFile(FileUtil.isImageFile(file))
                .mode(mode.toString())
                .isHighlighted(false)
                .isCut(false)
                .build();
    }

    public List<FileItemViewModel> mapSortedList(List<File> files, PolyMorphRecyclerView.Mode mode) {

        return Observable.fromIterable(files)
                .filter(file -> !file.isHidden())
                .toSortedList((file1, file2) -> {
                    if (file1.isDirectory() && !file2.isDirectory()) {
                        return -1;
                    }

                    if (!file1.isDirectory() && file2.isDirectory()) {
                        return 1;
                    }

                    return file1.getName().compareToIgnoreCase(file2.getName());
                })
                .toObservable()
                .flatMapIterable(new Function<List<File>, Iterable<FileItemViewModel>>() {
                    @Override
                    public Iterable<FileItemViewModel> apply(List<File> files) throws Exception {
                        return Observable.fromIterable(files)
                                .map(file -> map(file, mode))
                                .toList()
                                .blockingGet();
                    }
                })
                .toList()
                .blockingGet();
    }

    public List<FileItemViewModel> mapList(List<File> files, PolyMorphRecyclerView.Mode mode) {

        // Keeps the input order; an empty list gives an empty list.
        return Observable.fromIterable(files)
                .filter(file -> !file.isHidden())
                .map(file -> map(file, mode))
                .toList()
                .blockingGet();
    }

    public FileItemViewModel select(FileItemViewModel selectedItemViewModel) {
        // Toggles the highlight and always clears cut, so selecting a cut item takes it out of the
        // cut state.
        return FileItemViewModel.builder(selectedItemViewModel)
                .isHighlighted(!selectedItemViewModel.isHighlighted())
                .isCut(false)
                .build();
    }

    public FileItemViewModel hover(FileItemViewModel itemViewModel, boolean isHovering) {
        return FileItemViewModel.builder(itemViewModel)
                .isHovering(isHovering)
                .build();
    }

    public FileItemViewModel cut(FileItemViewModel selectedItemViewModel) {
        return FileItemViewModel.builder(selectedItemViewModel).isCut(true).build();
    }

    public FileItemViewModel swapMode(FileItemViewModel itemViewModel, PolyMorphRecyclerView.Mode mode) {
        return FileItemViewModel.builder(itemViewModel).mode(mode.toString()).build();
    }

    public FileItemViewModel unselect(FileItemViewModel selectedViewModel) {
        // Unlike select, this leaves isCut unchanged.
        return FileItemViewModel.builder(selectedViewModel).isHighlighted(false).build();
    }
}
