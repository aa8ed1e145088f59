/*
 * Binds one favorite-directory row and forwards user actions to a FavoriteDirectoryDelegate by
 * adapter position. Hovering into the row and clicking its delete icon each report the row's
 * current position. bind redraws the row from a view model's title, highlight and hover state.
 */
package com.zalnovel.apps.explorer.favoritedirectory;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnovel.apps.R;

public class FavoriteDirectoryViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivDelete)
    ImageView ivDelete;
    @BindView(R.id.ivIndicator)
    ImageView ivIndicator;

    private final FavoriteDirectoryDelegate favoriteDirectoryDelegate;

    public FavoriteDirectoryViewHolder(View itemView,
                                       FavoriteDirectoryDelegate favoriteDirectoryDelegate) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.favoriteDirectoryDelegate = favoriteDirectoryDelegate;
        // Only the hover-enter event is consumed. Other hover actions return false and fall
        // through to default handling.
        itemView.setOnHoverListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                favoriteDirectoryDelegate.onHoverEnterAtPosition(getAdapterPosition());
                return true;
            }
            return false;
        });
    }

    public void bind(FavoriteDirectoryViewModel viewModel) {
        tvTitle.setText(viewModel.title());
        ivDelete.setVisibility(viewModel.removeVisibility());
        // Highlighted rows get black text and a visible indicator. Other rows get gray text and an
        // INVISIBLE indicator, which keeps its layout space.
        if (viewModel.isHighlighted()) {
            tvTitle.setTextColor(Color.BLACK);
            ivIndicator.setVisibility(View.VISIBLE);
        }
        else {
            tvTitle.setTextColor(ContextCompat.getColor(itemView.getContext(),
                    R.color.darker_gray_text));
            ivIndicator.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.ivDelete)
    public void onRemoveFavoriteClicked() {
        favoriteDirectoryDelegate.removeFavoriteDirectoryAt(getAdapterPosition());
    }

}
