/*
 * Holds the views of one tab row and paints them from a FileTabViewModel. The constructor binds
 * the views, resolves four colors once and installs a hover listener, so bind only sets the text,
 * the close-button visibility and the highlight colors. Input goes out through FileTabDelegate:
 * hover entry and close taps each report this holder's adapter position at the moment of the
 * event.
 */
package com.zalnovel.apps.explorer.tabview;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnovel.apps.R;

public class FileTabViewHolder extends RecyclerView.ViewHolder
{
    @BindView(R.id.file_tab_layout_background)
    FrameLayout tabLayout;

    @BindView(R.id.explore_tab_label_textview)
    TextView tvTitle;

    @BindView(R.id.explore_tab_close_button)
    ImageView ivDelete;

    @BindView(R.id.bottom_divider)
    View bottomDivider;

    private final FileTabDelegate fileTabDelegate;

    /**
     * Resolved once per holder from the item view's context, so repeated bind calls do no resource
     * lookups.
     */
    private final int inactiveBackgroundColor;
    private final int inactiveTextColor;
    private final int activeBackgroundColor;
    private final int activeTextColor;

    public FileTabViewHolder(View itemView, FileTabDelegate fileTabDelegate)
    {
        super(itemView);

        ButterKnife.bind(this, itemView);
        this.fileTabDelegate = fileTabDelegate;

        inactiveBackgroundColor =
                ContextCompat.getColor(itemView.getContext(),
                        R.color.browser_tab_background);

        inactiveTextColor =
                ContextCompat.getColor(itemView.getContext(),
                android.R.color.darker_gray);

        activeBackgroundColor =
                ContextCompat.getColor(itemView.getContext(),
                        R.color.browser_tab_active_background);

        activeTextColor = Color.BLACK;


        // Only ACTION_HOVER_ENTER is consumed, while exit and move events return false and fall
        // through to the view's default hover handling.
        itemView.setOnHoverListener((v, event) -> {
            boolean handled;
            if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER)
            {
                fileTabDelegate.onHoverEnterAtPosition(getAdapterPosition());
                handled = true;
            } else
            {
                handled = false;
            }
            return handled;
        });
    }

    public void bind(final FileTabViewModel viewModel)
    {
        tvTitle.setText(viewModel.title());
        ivDelete.setVisibility(viewModel.removeVisibility());

        // Unhighlighted tabs get the inactive colors and a visible bottom divider, and highlighted
        // tabs get the active colors with the divider INVISIBLE, which keeps its layout space.
        if(!viewModel.isHighlighted())
        {
            tabLayout.setBackgroundColor(inactiveBackgroundColor);
            tvTitle.setTextColor(inactiveTextColor);

            bottomDivider.setVisibility(View.VISIBLE);
        }
        else
        {
            tabLayout.setBackgroundColor(activeBackgroundColor);
            tvTitle.setTextColor(activeTextColor);

            bottomDivider.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.explore_tab_close_button)
    public void onCloseTabClicked()
    {
        // The position is read at click time rather than captured in bind, so it reflects inserts
        // or removals above this row.
        fileTabDelegate.closeTabAt(getAdapterPosition());
    }
}
