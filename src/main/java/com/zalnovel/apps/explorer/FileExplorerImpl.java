/*
 * Serves as the view half of a presenter-driven file explorer window. It binds the tab header and
 * the body (favourite directories, file list, action buttons, search box) and forwards clicks,
 * hovers, context clicks, text changes and keyboard shortcuts to the injected presenter. The
 * presenter answers through the screen methods here, which apply DiffUtil results to the three
 * adapters, open dialogs, toggle visibility and set counts. Dependencies are injected in the
 * constructor. The header hook must assign headerTabView and tabList before setupFileTabWindow
 * runs, and the body hook binds views before any setup method touches them. Search mode is shared
 * UI state: most navigation actions switch it off before calling the presenter.
 */
package com.zalnovel.apps.explorer;

import android.content.Intent;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.zalnovel.apps.R;
import com.zalnovel.apps.androidhelpers.ResourceUtil;
import com.zalnovel.apps.application.ZalnovelApplication;
import com.zalnovel.apps.di.module.ServiceModule;
import com.zalnovel.apps.explorer.favoritedirectory.FavoriteDirectoryAdapter;
import com.zalnovel.apps.explorer.filewindow.FileItemAdapter;
import com.zalnovel.apps.explorer.model.Operation;
import com.zalnovel.apps.explorer.tabview.FileTabAdapter;
import com.zalnovel.apps.util.RecyclerViewItemClickSupport;
import com.zalnovel.apps.widgets.PolyMorphRecyclerView;
import com.zalnovel.framework.AndromiumApi;
import com.zalnovel.framework.shortcuts.ShortcutEvent;
import com.zalnovel.framework.ui.AndromiumFramework;
import com.zalnovel.framework.ui.WindowConfig;
import com.zalnovel.framework.views.SimpleDialogBuilder;
import com.zalnovel.support.views.ClearableEditText;
import com.zalnovel.support.views.ZalnovelEditText;
import com.zalnovel.support.widgets.SimpleDialog;
import com.zalnovel.support.widgets.TextEntryDialog;

import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Acts both as the screen the presenter drives and as the listener for the file context menu,
 * which it hands to each FileExplorerContextMenuPopupWindow it creates.
 */
public class FileExplorerImpl extends AndromiumApi implements FileExplorerScreen, FileExplorerContextMenuPopupWindow.MenuSelectionListener {


    /**
     * ButterKnife fills these views in initializeAndPopulateBody, so they are null before that
     * call and any screen method that uses them would fail if invoked earlier.
     */
    @BindView(R.id.rvListedFiles) PolyMorphRecyclerView rvListedFiles;
    @BindView(R.id.explore_button_back) ImageView backButton;
    @BindView(R.id.explore_button_up) ImageView upButton;
    @BindView(R.id.ivCut) ImageView ivCut;
    @BindView(R.id.explore_button_copy) ImageView copyButton;
    @BindView(R.id.explore_button_paste) ImageView pasteButton;
    @BindView(R.id.explore_button_delete) ImageView deleteButton;
    @BindView(R.id.explore_button_rename) ImageView renameButton;
    @BindView(R.id.explore_location_bar) TextView locationBar;
    @BindView(R.id.explore_button_new_folder) ImageView newFolderButton;
    @BindView(R.id.search_bar) ZalnovelEditText searchBar;
    @BindView(R.id.rvFavoriteDirectories) RecyclerView rvFavoriteDirectories;
    @BindView(R.id.tvSelectedFileCount) TextView tvSelectedFileCount;
    @BindView(R.id.tvFilesCount) TextView tvFilesCount;
    @BindView(R.id.ivListMode) ImageView ivListMode;
    @BindView(R.id.llDirectoryStickyHeader) View llDirectoryStickyHeader;
    @BindView(R.id.llFileActionBar) View llFileActionBar;

    /**
     * Set by the component injection in the constructor, so they are ready before either layout
     * hook runs.
     */
    @Inject ResourceUtil resourceUtil;
    @Inject FileItemAdapter fileItemAdapter;
    @Inject FileExplorerPresenter fileExplorerPresenter;
    @Inject FavoriteDirectoryAdapter favoriteDirectoryAdapter;
    @Inject FileTabAdapter fileTabAdapter;

    /**
     * Header views assigned in initializeAndPopulateHeader, which reads them through
     * setupFileTabWindow right after assigning them.
     */
    private LinearLayout headerTabView;
    private RecyclerView tabList;

    /**
     * The base constructor runs first so context is set before injection, and the ServiceModule
     * receives this instance along with the context and launch intent.
     */
    FileExplorerImpl(AndromiumFramework context, Intent appLaunchIntent, int appId) {
        super(context, appLaunchIntent, appId);
        ZalnovelApplication.from(context).getComponent().plus(new ServiceModule(context, this, appLaunchIntent)).inject(this);
    }

    @Override
    public int getAppHeaderLayoutXml() {
            return R.layout.app_tab_header;
    }

    /**
     * The cast requires the root of the header layout to be a LinearLayout, otherwise a
     * ClassCastException is thrown here.
     */
    @Override  public void initializeAndPopulateHeader(View appHostView) {
        headerTabView = (LinearLayout)appHostView;

        tabList = ButterKnife.findById(appHostView, R.id.tabs_list);
        setupFileTabWindow();

        final View newTabButton = ButterKnife.findById(appHostView, R.id.add_new_tab_button);
        // Each click becomes a new AddTabEvent, and the presenter receives the whole stream once
        // rather than a callback per click.
        fileExplorerPresenter.observeOnNewTab(RxView.clicks(newTabButton).map(new Function<Object, AddTabEvent>() {
            @Override public AddTabEvent apply(Object o) throws Exception {
                return new AddTabEvent();
            }
        }));

        // Only ACTION_HOVER_ENTER is consumed. Every other hover action returns false, so the
        // default hover handling still runs for it.
        newTabButton.setOnHoverListener(new View.OnHoverListener() {
            @Override public boolean onHover(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                    fileExplorerPresenter.onHoverFileTabExit();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getAppBodyLayoutXml() {
         return R.layout.app_file_explorer;
    }

    @Override
    public void initializeAndPopulateBody(View appHostView) {
        // Binding must come first because every setup call below reads fields that ButterKnife
        // fills.
        ButterKnife.bind(this, appHostView);
        setUpSideDirectory();
        setupFileWindow();
        setupButtonControls();
        setupSearchBox();

        // Data loading starts only after the adapters, buttons and search stream are wired, so the
        // first diffs the presenter pushes land on attached adapters.
        fileExplorerPresenter.initializeData();
        fileExplorerPresenter.observeOnBackClicked(RxView.clicks(ButterKnife.findById(appHostView, R.id.explore_button_back)).map(new Function<Object, GoBackEvent>() {
            @Override
            public GoBackEvent apply(Object o) throws Exception {
                return new GoBackEvent();
            }
        }));
    }

    /**
     * Sets the favourites sidebar up as a vertical list with no item animator, so applied diffs
     * redraw rows without animation. A click leaves search mode and selects the favourite at that
     * adapter position.
     */
    private void setUpSideDirectory() {
        LinearLayoutManager llm = new LinearLayoutManager(context);
        rvFavoriteDirectories.setLayoutManager(llm);
        rvFavoriteDirectories.setHasFixedSize(true);
        rvFavoriteDirectories.setAdapter(favoriteDirectoryAdapter);
        rvFavoriteDirectories.setItemAnimator(null);
        // Hover-enter on the list itself is reported to the presenter as onHoverFavoriteExit and
        // consumed. Other hover actions pass through.
        rvFavoriteDirectories.setOnHoverListener(new View.OnHoverListener() {
            @Override public boolean onHover(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                    fileExplorerPresenter.onHoverFavoriteExit();
                    return true;
                }
                return false;
            }
        });

        RecyclerViewItemClickSupport.addTo(rvFavoriteDirectories).setOnItemClickListener(new RecyclerViewItemClickSupport.OnItemClickListener() {
            @Override public void onItemClicked(RecyclerView recyclerView, int i, View view) {
                setSearchMode(false);
                fileExplorerPresenter.selectFavoriteDirectoryAt(i);
            }
        });
    }

    /**
     * Starts as a one-column grid, and applyListMode later switches layout through
     * PolyMorphRecyclerView.setListMode.
     */
    private void setupFileWindow() {
        GridLayoutManager llm = new GridLayoutManager(context, 1);
        rvListedFiles.setLayoutManager(llm);
        rvListedFiles.setHasFixedSize(true);
        rvListedFiles.setAdapter(fileItemAdapter);
        rvListedFiles.setItemAnimator(null);
        rvListedFiles.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                    fileExplorerPresenter.onHoverItemExit();
                    return true;
                }
                return false;
            }
        });
        // A plain click leaves search mode before the presenter handles the row, so the location
        // bar is visible again while the presenter reacts to the click.
        RecyclerViewItemClickSupport.addTo(rvListedFiles).setOnItemClickListener(new RecyclerViewItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int i, View view) {
                setSearchMode(false);
                fileExplorerPresenter.onFileItemClicked(i);
            }
        });
        // A secondary click on a row selects it and opens the context menu, whose items act on the
        // selection as the action buttons do.
        rvListedFiles.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Rows are recycled, so a listener is installed each time a row attaches and
                // replaces the one set for its previous use. Detaching needs no cleanup.
                view.setOnContextClickListener(new View.OnContextClickListener() {
                    @Override
                    public boolean onContextClick(View row) {
                        // The position is resolved at click time rather than captured at attach
                        // time, because a recycled row may now show a different item.
                        int position = rvListedFiles.getChildAdapterPosition(row);
                        // NO_POSITION arises when the row is being removed or its adapter position
                        // is pending. Returning false leaves the click unconsumed and opens no
                        // menu.
                        if (position == RecyclerView.NO_POSITION) {
                            return false;
                        }
                        // The presenter is told first so the clicked row is selected before the
                        // menu is shown and its items act on that selection.
                        fileExplorerPresenter.onFileItemContextClicked(position);
                        new FileExplorerContextMenuPopupWindow(context, rvListedFiles, FileExplorerImpl.this).show();
                        return true;
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * Lays the tabs out as a horizontal strip with no item animator. A tab click leaves search
     * mode and selects that tab by adapter position.
     */
    private void setupFileTabWindow() {
        headerTabView.setOnHoverListener(new View.OnHoverListener() {
            @Override public boolean onHover(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                    fileExplorerPresenter.onHoverFileTabExit();
                    return true;
                }
                return false;
            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        tabList.setLayoutManager(llm);
        tabList.setHasFixedSize(false);
        tabList.setAdapter(fileTabAdapter);
        tabList.setItemAnimator(null);
        RecyclerViewItemClickSupport.addTo(tabList).setOnItemClickListener(new RecyclerViewItemClickSupport.OnItemClickListener() {
            @Override public void onItemClicked(RecyclerView recyclerView, int i, View view) {
                setSearchMode(false);
                fileExplorerPresenter.selectTabAt(i);
            }
        });
    }

    private void setupSearchBox() {
        // Keeps the clear button available even when the box is empty, so the user can always
        // leave search this way.
        searchBar.setClearButtonAlwaysEnabled(true);
        // The presenter subscribes to every after-text-change event of the search box, including
        // the one caused by setSearchMode clearing the text.
        fileExplorerPresenter.onAfterTextChanged(RxTextView.afterTextChangeEvents(searchBar));
        searchBar.setListener(new ClearableEditText.Listener() {
            @Override
            public void didClearText() {
                setSearchMode(false);
                // Reloads the directory named by the location bar, which works because
                // updateLocationBarTitle keeps the bar holding a canonical path.
                fileExplorerPresenter.gotoDirectory(new File(locationBar.getText().toString()));
            }
        });
    }

    /**
     * This screen callback triggers the same operation as the copy button and the Ctrl+C shortcut.
     */
    @Override
    public void onCopy(View view) {
        fileExplorerPresenter.fileOperation(Operation.COPY);
    }

    @Override
    public void onPaste(View view) {
        fileExplorerPresenter.fileOperation(Operation.PASTE);
    }

    @Override
    public void onDelete(View view) {
        fileExplorerPresenter.fileOperation(Operation.DELETE);
    }

    @Override
    public void onRename(View view) {
        fileExplorerPresenter.fileOperation(Operation.RENAME);
    }

    @Override
    public void updateFileItemToScreen(DiffUtil.DiffResult diffResult) {
        fileItemAdapter.applyDiff(diffResult);
    }

    @Override
    public void updateFileTabToScreen(DiffUtil.DiffResult diffResult) {
        fileTabAdapter.applyDiff(diffResult);
    }

    @Override
    public void updateFavoriteDirectoriesToScreen(DiffUtil.DiffResult diffResult) {
        favoriteDirectoryAdapter.applyDiff(diffResult);
    }

    /**
     * An ACTION_DOWN on the favourites list clears the file selection and is consumed. Every other
     * action returns false for default handling.
     */
    @OnTouch(R.id.rvFavoriteDirectories)
    public boolean unselectFiles(View view, MotionEvent motionEvent){
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
            fileExplorerPresenter.unSelectAllFiles();
            return true;
        }
        return false;
    }

    @OnClick(R.id.ivAddFavorite)
    public void onFavoriteButtonClicked(){
        // Leaves search mode before saving, so the location bar is visible again.
        setSearchMode(false);
        fileExplorerPresenter.saveCurrentDirectory();
    }

    @OnClick(R.id.search_bar)
    public void onSearchBoxClicked(){
        setSearchMode(true);
    }

    @OnClick(R.id.ivListMode)
    public void changeListMode(View view){
        fileExplorerPresenter.swapListMode();
    }

    /**
     * Maps each action-bar button to exactly one presenter call: up navigation or a single
     * Operation value.
     */
    private void setupButtonControls() {

        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileExplorerPresenter.onUpButton();
            }
        });

        ivCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileExplorerPresenter.fileOperation(Operation.CUT);
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileExplorerPresenter.fileOperation(Operation.COPY);
            }
        });

        pasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileExplorerPresenter.fileOperation(Operation.PASTE);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileExplorerPresenter.fileOperation(Operation.DELETE);
            }
        });

        renameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileExplorerPresenter.fileOperation(Operation.RENAME);
            }
        });

        newFolderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileExplorerPresenter.fileOperation(Operation.ADD_FOLDER);
            }
        });
    }

    @Override
    public void showAddNewFolder() {
        String title = context.getString(R.string.enter_folder_name);
        new TextEntryDialog.Builder(rvListedFiles).setBody(title).setContent("").setSubmitListener(new TextEntryDialog.OnSubmitListener() {
            @Override public void onSubmit(String body) {
                fileExplorerPresenter.addFolder(body);
            }
        }).build().show();
    }

    @Override
    public void showRenameEditField(List<File> multipleSelectedFiles) {
        String title  = "";
        for (final File file : multipleSelectedFiles) {
            title = context.getString(R.string.rename_to);
            new TextEntryDialog.Builder(rvListedFiles).setContent(file.getName()).setBody(title).setSubmitListener(new TextEntryDialog.OnSubmitListener() {
                @Override
                public void onSubmit(String body) {
                    fileExplorerPresenter.renameFile(file, body);
                }
            }).build().show();
        }
    }

    @Override
    public void showConfirmDeleteFile(final List<File> multipleSelectedFiles) {
        String title = context.getString(R.string.file_explorer_confirm_delete);
        String body  = context.getString(R.string.file_explorer_delete_warning);

        new SimpleDialog.Builder(rvListedFiles).setTitle(title).setBody(body).setSubmitListener(new SimpleDialog.OnSubmitListener() {
            @Override public void onSubmit() {
                fileExplorerPresenter.deleteFile(multipleSelectedFiles);
            }
        }).build().show();
    }

    /**
     * Shows the canonical path, so "/sdcard/Download/.." is displayed as "/sdcard". A null dir, or
     * an IOException while resolving the path, leaves the bar's previous text in place.
     */
    @Override public void updateLocationBarTitle(File dir, int filesCount) {
        try {
            if(dir != null){
                locationBar.setText(dir.getCanonicalPath());
            }
        } catch (IOException e) {
            Timber.w("Directory is invalid");
        }
    }

    /**
     * Uses a short duration and the window's context, so it can be called from any presenter path
     * that runs on the UI thread.
     */
    @Override public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void applyListMode(PolyMorphRecyclerView.Mode listMode) {
        if(listMode == PolyMorphRecyclerView.Mode.LIST) {
            ivListMode.setImageResource(R.drawable.ic_view_list);
        } else {
            ivListMode.setImageResource(R.drawable.ic_view_thumbs);
        }
        rvListedFiles.setListMode(listMode);
    }

    @Override
    public void setActionBarVisibility(int visibility){
        llFileActionBar.setVisibility(visibility);
    }

    @Override
    public void setDirectoryStickyHeaderVisibility(int visibility){
        llDirectoryStickyHeader.setVisibility(visibility);
    }

    @Override
    public void updateSelectedFileCount(String fileCount){
        tvSelectedFileCount.setText(fileCount);
    }

    @Override
    public void updateFileCount(String fileCount) {
        tvFilesCount.setText(context.getString(R.string.file_explorer_file_count, fileCount));
    }

    @Override public WindowConfig getWindowConfiguration() {
        return new WindowConfig(1400, 800, true);
    }

    /**
     * Closing the window is delegated entirely to the presenter.
     */
    @Override public void onClose() {
        fileExplorerPresenter.onClose();
    }


    @Override
    public void setSearchMode(boolean isSearchMode){
        if(isSearchMode){
            locationBar.setVisibility(View.GONE);
            searchBar.setText(null);
            searchBar.setVisibility(View.VISIBLE);
            searchBar.initialize();
            searchBar.requestFocus();
            return;
        }
        locationBar.setVisibility(View.VISIBLE);
        searchBar.setVisibility(View.GONE);
    }

    @Override
    public void requireReadPermission() {
        new SimpleDialogBuilder(context).body(context.getString(R.string.read_permission_rational)).okListener(new com.zalnovel.framework.views.SimpleDialog.OnOkListener() {
            @Override public void onOkClick() {
                fileExplorerPresenter.navigatePermissionSettings(context.getPackageName());
            }
        }).buildDialog().show();
    }

    /**
     * Uses the same dialog and the same OK action as requireReadPermission.
     */
    @Override public void requireWritePermission() {
        new SimpleDialogBuilder(context).body(context.getString(R.string.read_permission_rational)).okListener(new com.zalnovel.framework.views.SimpleDialog.OnOkListener() {
            @Override public void onOkClick() {
                fileExplorerPresenter.navigatePermissionSettings(context.getPackageName());
            }
        }).buildDialog().show();
    }

    /**
     * Examples: Ctrl+C maps to COPY, Ctrl+Left selects the previous tab and Ctrl+Del deletes. Any
     * other key with Ctrl held, or any key without Ctrl, does nothing.
     */
    void onKeyboardShortcutFired(ShortcutEvent shortcutEvent) {
        // Shortcuts only apply while one of the Ctrl modifier bits is set
        if((shortcutEvent.getModifierMask() & KeyEvent.META_CTRL_MASK) != 0) {
            switch (shortcutEvent.getPrimaryKeyCode()) {
                case KeyEvent.KEYCODE_T:
                    fileExplorerPresenter.addNewTab();
                    break;
                case KeyEvent.KEYCODE_C:
                    fileExplorerPresenter.fileOperation(Operation.COPY);
                    break;
                case KeyEvent.KEYCODE_X:
                    fileExplorerPresenter.fileOperation(Operation.CUT);
                    break;
                case KeyEvent.KEYCODE_V:
                    fileExplorerPresenter.fileOperation(Operation.PASTE);
                    break;
                case KeyEvent.KEYCODE_N:
                    fileExplorerPresenter.fileOperation(Operation.ADD_FOLDER);
                    break;
                case KeyEvent.KEYCODE_W:
                    fileExplorerPresenter.closeCurrentTab();
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    fileExplorerPresenter.selectPreviousTab();
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    fileExplorerPresenter.selectNextTab();
                    break;
                case KeyEvent.KEYCODE_DEL:
                    fileExplorerPresenter.fileOperation(Operation.DELETE);
                    break;
                default:
                    break;
            }
        }
    }
}
