/*
 * Displays one file as a grid cell, the compact counterpart of FileItemViewHolder. It shows only
 * the name and an icon or image thumbnail, plus the same checkmark, hover border and cut fade.
 * Checkbox clicks and hover-enter events go out through FileItemDelegate as adapter positions, and
 * everything shown comes in only through bind.
 */
package com.zalnovel.apps.explorer.filewindow;

import android.content.Context;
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

public class GridFileItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tvFileName) TextView tvFileName;
    @BindView(R.id.ivFileIcon) ImageView ivFileIcon;
    @BindView(R.id.explorer_file_checkbox) ImageView fileCheckBox;

    private final FileItemDelegate fileItemDelegate;
    /**
     * Taken from the item view at construction and used as the Picasso context in bind.
     */
    private final Context context;

    static public GridFileItemViewHolder create(ViewGroup parent,
                                                FileItemDelegate fileItemDelegate) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_explorer_grid_file, parent, false);
        return new GridFileItemViewHolder(view, fileItemDelegate);
    }

    private GridFileItemViewHolder(View itemView, FileItemDelegate fileItemDelegate) {

        super(itemView);
        // Binding must come before setUpListeners, which dereferences fileCheckBox.
        ButterKnife.bind(this, itemView);
        this.fileItemDelegate = fileItemDelegate;
        this.context = itemView.getContext();

        setUpListeners();
    }

    private void setUpListeners() {
        fileCheckBox.setOnClickListener(view -> fileItemDelegate.selectFileAt(getAdapterPosition()));
        itemView.setOnHoverListener((view, event) -> {
            boolean onHover = false;
            if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                // Only hover-enter is reported and consumed; the hover ends only when a later view
                // model with isHovering false is bound.
                fileItemDelegate.onHoverAtPosition(getAdapterPosition());
                onHover = true;
            }

            return onHover;
        });
    }

    public void bind(FileItemViewModel fileItemViewModel) {

        fileCheckBox.setVisibility(fileItemViewModel.removeVisibility());
        tvFileName.setText(fileItemViewModel.title());

        if (fileItemViewModel.isImageFile()) {
            // fit() makes Picasso wait until ivFileIcon has been measured, then scale the decoded
            // image to its size; if the load fails, ic_app_photos is shown.
            Picasso.with(context)
                    .load(fileItemViewModel.file())
                    .error(R.drawable.ic_app_photos)
                    .fit()
                    .into(ivFileIcon);
        } else {
            ivFileIcon.setImageResource(fileItemViewModel.fileIconRes());
        }

        // Both branches of each check assign a value, so a recycled cell never keeps the previous
        // item's checkmark, background or alpha.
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
