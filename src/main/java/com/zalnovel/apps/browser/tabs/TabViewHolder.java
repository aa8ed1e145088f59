/*
 * Shows one tab row and turns taps, close clicks and hover entry into listener calls tagged with
 * the row's current adapter position. bindTo repaints the title, icon, close button, colours and
 * divider from an immutable TabViewModel, because a recycled row keeps whatever the previous tab
 * left on it. Focus and hover state come only from the model; the holder never changes them
 * itself.
 */
package com.zalnovel.apps.browser.tabs;

import android.graphics.Typeface;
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

public class TabViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.browser_tab_title) TextView tabTitle;
    @BindView(R.id.browser_tab_button_close) ImageView closeButton;
    @BindView(R.id.browser_tab_icon) ImageView tabIcon;
    @BindView(R.id.bottom_divider) View bottomDivider;

    private final TabInteractionListener tabInteractionListener;

    public TabViewHolder(View itemView, TabInteractionListener tabInteractionListener) {
        super(itemView);
        this.tabInteractionListener = tabInteractionListener;
        ButterKnife.bind(this, itemView);
    }

    void bindTo(TabViewModel viewModel) {
        tabTitle.setText(viewModel.getTitle());

        // A null favicon shows the default favicon icon, not a recycled row's.
        if (viewModel.getFavicon() != null) {
            tabIcon.setImageDrawable(viewModel.getFavicon());
        } else {
            tabIcon.setImageResource(R.drawable.ic_favicon);
        }

        // Only hover entry is reported. Returning false leaves the event unconsumed, so the view's
        // default hover handling still runs. The listener is replaced on each bind and reads the
        // position when the event arrives, not when it was bound.
        itemView.setOnHoverListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                tabInteractionListener.onHoverAtPosition(getAdapterPosition());
            }

            return false;
        });

        // INVISIBLE rather than GONE keeps the close button's space, so the title does not shift
        // as hover comes and goes.
        closeButton.setVisibility(viewModel.isHovering() ? View.VISIBLE : View.INVISIBLE);

        if (viewModel.isFocused()) {
            focusTab();
        } else {
            unFocusTab();
        }

        // A click anywhere on the row also requests focus, in addition to the title and icon
        // clicks bound to onFocus.
        itemView.setOnClickListener(v -> onFocus());
    }

    @OnClick(R.id.browser_tab_button_close)
    public void onClose() {
        // getAdapterPosition can be RecyclerView.NO_POSITION while the row is being removed or
        // laid out again, and that value reaches the listener unchanged.
        tabInteractionListener.onCloseRequested(getAdapterPosition());
    }

    @OnClick({ R.id.browser_tab_title, R.id.browser_tab_icon })
    public void onFocus() {
        tabInteractionListener.onFocusRequested(getAdapterPosition());
    }

    /**
     * A focused tab hides its bottom divider and uses the active background with black text.
     * unFocusTab restores the divider, the normal background and grey text, so every bind sets all
     * three either way.
     */
    private void focusTab() {
        tabTitle.setTextColor(ContextCompat.getColor(itemView.getContext(), android.R.color.black));
        tabTitle.setTypeface(null, Typeface.NORMAL);
        bottomDivider.setVisibility(View.INVISIBLE);

        itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(),
                R.color.browser_tab_active_background));
    }

    private void unFocusTab() {
        tabTitle.setTextColor(ContextCompat.getColor(itemView.getContext(),
                android.R.color.darker_gray));
        tabTitle.setTypeface(null, Typeface.NORMAL);
        bottomDivider.setVisibility(View.VISIBLE);

        itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(),
                R.color.browser_tab_background));
    }

    /**
     * Receives user requests from a row. Every callback carries the row's adapter position rather
     * than a tab id.
     */
    public interface TabInteractionListener {
        void onCloseRequested(int position);
        void onFocusRequested(int position);
        void onHoverAtPosition(int position);
    }
}
