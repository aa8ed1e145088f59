/*
 * A LinearLayout that shows a file list, a back button and a location bar, and acts as the
 * FileSelectorScreen for its own presenter. Each constructor injects the presenter; after
 * inflation the child views are bound and an adapter is attached over the presenter's list. Taps
 * go to the presenter, which calls back here to redraw, highlight or report errors, and a double
 * tap on a file reaches the FileSelectionListener. Call fetch and setFilterMode only after
 * inflation, because the callbacks they trigger use the adapter.
 */
package com.zalnovel.apps.fileselector;

import android.Manifest;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnovel.apps.R;
import com.zalnovel.apps.application.ZalnovelApplication;
import com.zalnovel.framework.support.DoubleClickUtil;

import java.io.File;
import java.io.FileFilter;

import javax.inject.Inject;

import timber.log.Timber;

public class FileSelectorView extends LinearLayout implements FileSelectorScreen
{

    @Inject
    FileSelectorPresenter fileSelectorPresenter;

    @BindView(R.id.file_selector_listview_file_list_area)
    ListView folderListArea;
    @BindView(R.id.file_selector_button_back)
    ImageButton btGoBack;
    @BindView(R.id.file_selector_location_bar)
    TextView locationBar;

    private FileAdapter fileAdapter;

    /**
     * Optional; while unset, chosen files are dropped.
     */
    private FileSelectionListener fileSelectionListener;

    public interface FileSelectionListener
    {
        void onSelect(File file);
    }

    public FileSelectorView(Context context)
    {
        super(context);
        init();
    }

    public FileSelectorView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public FileSelectorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        // Runs in every constructor, so the presenter is set before onFinishInflate needs it; the
        // module wraps this view, so the presenter's screen is this object.
        ZalnovelApplication.from(getContext()).getComponent().plus(new FileSelectorModule(this)).inject(this);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // Binding must come first because setupRecyclerView reads folderListArea, which is null
        // until bound.
        ButterKnife.bind(this);
        setupRecyclerView();
    }

    /**
     * Listing folders on shared storage needs the read permission; the annotation asks callers to
     * hold it before calling fetch.
     */
    @RequiresPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    public void fetch(File rootFolder)
    {
        fileSelectorPresenter.fetch(rootFolder);
    }

    public void setFilterMode(FileFilter filterMode)
    {
        fileSelectorPresenter.setFilterMode(filterMode);
    }

    public void setFileSelectionListener(FileSelectionListener fileSelectionListener)
    {
        this.fileSelectionListener = fileSelectionListener;
    }

    private void setupRecyclerView()
    {
        // The adapter is given the presenter's own list, so the presenter's refills show up here
        // after notifyDataSetChanged, and sorting in the adapter reorders the list the presenter
        // indexes.
        fileAdapter = new FileAdapter(getContext(), R.layout.app_file_explorer_file_row, fileSelectorPresenter.getFileList(), false);
        folderListArea.setAdapter(fileAdapter);

        folderListArea.setOnItemClickListener((adapterView, view, pos, id) -> {
            // DoubleClickUtil.isDoubleClick decides from the tapped row whether this tap counts as
            // a double tap.
            fileSelectorPresenter.onClickItem(pos, DoubleClickUtil.isDoubleClick(view));
        });
    }

    @Override
    public void notifyPosition(int position)
    {
        // Unlike setSelectedPosition, this redraws at once so the highlight moves right away.
        fileAdapter.setSelectedPosition(position);
        fileAdapter.notifyDataSetChanged();
    }

    @Override
    public void chooseFile(File file)
    {
        if (fileSelectionListener != null)
        {
            fileSelectionListener.onSelect(file);
        }
    }

    @Override
    public void setSelectedPosition(int position)
    {
        // Does not redraw; the presenter calls it just before refilling the list, and the
        // updateData call that follows redraws.
        fileAdapter.setSelectedPosition(position);
    }

    @Override
    public void showFolderPermissionDeny()
    {
        Toast.makeText(getContext(), R.string.folder_permission_deny, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showCanNotOpenFolder(Exception e)
    {
        // The exception is logged with the invalid-directory text while the user sees a shorter
        // message.
        Timber.w(e, getContext().getString(R.string.invalid_directory));
        Toast.makeText(getContext(), R.string.can_not_open_folder, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showErrorAlreadyAtRoot()
    {
        Toast.makeText(getContext(), R.string.already_at_root, Toast.LENGTH_LONG).show();
    }

    @Override
    public void updateData()
    {
        // Sorting through the adapter reorders the shared list in place with the presenter's
        // comparator before the rows are redrawn.
        fileAdapter.sort(fileSelectorPresenter.fileSorter);
        fileAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.file_selector_button_back)
    public void onBackButtonClick()
    {
        fileSelectorPresenter.onBackButtonClick();
    }

    @Override
    public void updateLocation(String canonicalPath)
    {
        locationBar.setText(canonicalPath);
    }
    
}
