/*
 * Declares the view-side operations for the file explorer, and the presenter factory hands an
 * implementation of them to FileExplorerPresenter.
 */
package com.zalnovel.apps.explorer;

import android.support.v7.util.DiffUtil;

import com.zalnovel.apps.widgets.PolyMorphRecyclerView;

import java.io.File;
import java.util.List;

public interface FileExplorerScreen {

  void requireWritePermission();

  void requireReadPermission();

  void applyListMode(PolyMorphRecyclerView.Mode mode);

  void showAddNewFolder();

  void setActionBarVisibility(int visibility);

  void setDirectoryStickyHeaderVisibility(int visibility);

  void setSearchMode(boolean enable);

  void showToast(String message);

  void updateFileCount(String count);

  /**
   * The count arrives here as an int, while updateFileCount takes text that is already formatted.
   */
  void updateLocationBarTitle(File file, int filesCount);

  void showConfirmDeleteFile(List<File> files);

  void showRenameEditField(List<File> files);

  void updateSelectedFileCount(String selectedText);

  /**
   * These three methods receive a precomputed DiffUtil.DiffResult, so the implementer sends
   * fine-grained updates to its adapter instead of reloading the whole list. Each diff must be
   * computed against the data the adapter currently holds.
   */
  void updateFavoriteDirectoriesToScreen(DiffUtil.DiffResult diffResult);

  void updateFileTabToScreen(DiffUtil.DiffResult diffResult);

  void updateFileItemToScreen(DiffUtil.DiffResult diffResult);


}
