/*
 * Connects a FileExplorerImpl to its inflated layout. The constructor finds each required view by
 * id, stores it in the target's fields and attaches click and touch listeners that call back into
 * the target. unbind reverses all of this. The four view fields keep the views that received
 * listeners, so unbind can still detach those listeners after the target's fields are cleared.
 * unbind may succeed only once per binding.
 */
package com.zalnovel.apps.explorer;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnovel.apps.R;
import com.zalnovel.apps.widgets.PolyMorphRecyclerView;
import com.zalnovel.support.views.ZalnovelEditText;

public class FileExplorerImpl_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private FileExplorerImpl target;

  private View view2131427482;

  private View view2131427498;

  private View view2131427492;

  private View view2131427480;

  @UiThread
  public FileExplorerImpl_ViewBinding(final FileExplorerImpl target, View source) {
    this.target = target;

    View view;
    // A view that needs both a field and a listener is looked up once and then cast, so a type
    // mismatch reports the field name.
    view = Utils.findRequiredView(source, R.id.explore_location_bar, "field 'locationBar' and method 'onSearchBoxClicked'");
    target.locationBar = Utils.castView(view, R.id.explore_location_bar, "field 'locationBar'", TextView.class);
    view2131427482 = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so a rapid
    // double tap runs onSearchBoxClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchBoxClicked();
      }
    });
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", ZalnovelEditText.class);
    target.upButton = Utils.findRequiredViewAsType(source, R.id.explore_button_up, "field 'upButton'", ImageView.class);
    target.copyButton = Utils.findRequiredViewAsType(source, R.id.explore_button_copy, "field 'copyButton'", ImageView.class);
    target.pasteButton = Utils.findRequiredViewAsType(source, R.id.explore_button_paste, "field 'pasteButton'", ImageView.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.explore_button_delete, "field 'deleteButton'", ImageView.class);
    target.renameButton = Utils.findRequiredViewAsType(source, R.id.explore_button_rename, "field 'renameButton'", ImageView.class);
    target.newFolderButton = Utils.findRequiredViewAsType(source, R.id.explore_button_new_folder, "field 'newFolderButton'", ImageView.class);
    target.ivCut = Utils.findRequiredViewAsType(source, R.id.ivCut, "field 'ivCut'", ImageView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.explore_button_back, "field 'backButton'", ImageView.class);
    target.rvFavoriteDirectories = Utils.findRequiredViewAsType(source, R.id.rvFavoriteDirectories, "field 'rvFavoriteDirectories'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rvListedFiles, "field 'rvListedFiles' and method 'unselectFiles'");
    target.rvListedFiles = Utils.castView(view, R.id.rvListedFiles, "field 'rvListedFiles'", PolyMorphRecyclerView.class);
    view2131427498 = view;
    // Returns whatever unselectFiles returns, so the target decides whether the touch is consumed
    // or passes on to the list's own scrolling and item handling.
    view.setOnTouchListener(new View.OnTouchListener() {
      @SuppressLint("ClickableViewAccessibility")
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.unselectFiles(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivListMode, "field 'ivListMode' and method 'changeListMode'");
    target.ivListMode = Utils.castView(view, R.id.ivListMode, "field 'ivListMode'", ImageView.class);
    view2131427492 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeListMode(p0);
      }
    });
    target.tvSelectedFileCount = Utils.findRequiredViewAsType(source, R.id.tvSelectedFileCount, "field 'tvSelectedFileCount'", TextView.class);
    target.tvFilesCount = Utils.findRequiredViewAsType(source, R.id.tvFilesCount, "field 'tvFilesCount'", TextView.class);
    // Looked up as a plain View with no cast, so any view type is accepted here.
    target.llDirectoryStickyHeader = Utils.findRequiredView(source, R.id.llDirectoryStickyHeader, "field 'llDirectoryStickyHeader'");
    target.llFileActionBar = Utils.findRequiredView(source, R.id.llFileActionBar, "field 'llFileActionBar'");
    // Only a listener is bound here; the target gets no field for this button.
    view = Utils.findRequiredView(source, R.id.explore_button_favorite, "method 'onFavoriteButtonClicked'");
    view2131427480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavoriteButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FileExplorerImpl target = this.target;
    // Clearing target before anything else makes a repeated unbind throw instead of clearing the
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationBar = null;
    target.searchBar = null;
    target.upButton = null;
    target.copyButton = null;
    target.pasteButton = null;
    target.deleteButton = null;
    target.renameButton = null;
    target.newFolderButton = null;
    target.ivCut = null;
    target.backButton = null;
    target.rvFavoriteDirectories = null;
    target.rvListedFiles = null;
    target.ivListMode = null;
    target.tvSelectedFileCount = null;
    target.tvFilesCount = null;
    target.llDirectoryStickyHeader = null;
    target.llFileActionBar = null;

    // Removing the listeners means these views no longer hold callbacks into the target after
    // unbind.
    view2131427482.setOnClickListener(null);
    view2131427482 = null;
    view2131427498.setOnTouchListener(null);
    view2131427498 = null;
    view2131427492.setOnClickListener(null);
    view2131427492 = null;
    view2131427480.setOnClickListener(null);
    view2131427480 = null;
  }
}
