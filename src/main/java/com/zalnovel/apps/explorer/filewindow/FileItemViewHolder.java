/*
 * Displays one file as a row in the list layout. create inflates the row, the constructor binds
 * its five views and attaches listeners, and bind draws a FileItemViewModel onto them. User input
 * goes out through FileItemDelegate as adapter positions. All visual state (checkmark, hover
 * border, cut fade, icon or thumbnail) comes in only through bind, so a change shows up only after
 * the holder is bound again with a new view model.
 */
package com.zalnovel.apps.explorer.filewindow;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnovel.apps.R;
import com.squareup.picasso.Picasso;

public class FileItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Receives checkbox clicks and hover-enter events; it is set once at construction and shared
     * by both listeners.
     */
    private final FileItemDelegate fileItemDelegate;

    @BindView(R.id.explorer_file_name) TextView fileName;
    @BindView(R.id.explorer_file_modified_date) TextView fileModifiedDate;
    @BindView(R.id.explorer_file_size) TextView fileSize;
    @BindView(R.id.explorer_file_type_image) ImageView fileTypeImage;
    @BindView(R.id.explorer_file_checkbox) ImageView fileCheckBox;

    static public FileItemViewHolder create(ViewGroup parent,
                                            FileItemDelegate fileItemDelegate) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = inflater.inflate(R.layout.app_file_explorer_list_file_item, parent, false);
        return new FileItemViewHolder(view, fileItemDelegate);
    }

    private FileItemViewHolder(View itemView, FileItemDelegate fileItemDelegate) {

        super(itemView);
        this.fileItemDelegate = fileItemDelegate;
        // Fills the @BindView fields; it must run before setUpListeners, which dereferences
        // fileCheckBox.
        ButterKnife.bind(this, itemView);

        setUpListeners();
    }

    private void setUpListeners() {
        // getAdapterPosition is read at click time, not captured at construction, so the position
        // is still correct after items move; it can be RecyclerView.NO_POSITION while the holder
        // has no adapter position.
        fileCheckBox.setOnClickListener(view -> fileItemDelegate.selectFileAt(getAdapterPosition()));
        itemView.setOnHoverListener((view, event) -> {
            boolean onHover = false;
            // Only ACTION_HOVER_ENTER is reported and consumed; move and exit events return false,
            // and the border goes away only when a view model with isHovering false is bound.
            if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                fileItemDelegate.onHoverAtPosition(getAdapterPosition());
                onHover = true;
            }

            return onHover;
        });
    }

    public void bind(FileItemViewModel fileItemViewModel) {

        // Each attribute below is set in both branches, so a recycled holder never keeps the
        // checkmark, border, fade or image of the item it showed before.
        fileCheckBox.setVisibility(fileItemViewModel.removeVisibility());
        fileName.setText(fileItemViewModel.title());
        fileModifiedDate.setText(fileItemViewModel.modifiedDate());
        fileSize.setText(fileItemViewModel.fileSizeDecorate());

        if (fileItemViewModel.isImageFile()) {
            Picasso.with(
                    itemView.getContext())
                    .load(fileItemViewModel.file())
                    .error(R.drawable.ic_app_photos)
                    .fit()
                    .into(fileTypeImage);
        } else {
            fileTypeImage.setImageResource(fileItemViewModel.fileIconRes());
        }

        if (fileItemViewModel.isHighlighted()) {
            fileCheckBox.setImageResource(R.drawable.ic_check);
        } else {
            fileCheckBox.setImageDrawable(null);
        }

        if (fileItemViewModel.isHovering()) {
            itemView.setBackgroundResource(R.drawable.item_file_border_background);
        } else {
            itemView.setBackgroundResource(android.R.color.transparent);
        }

        if (fileItemViewModel.isCut()) {
            itemView.setAlpha((float) 0.3);
        } else {
            itemView.setAlpha((float) 1.0);
        }

    }
}
