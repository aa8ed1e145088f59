/*
 * Shows a RecyclerView list of WebsiteViewModel rows, each with a title, a favicon and a delete
 * button whose visibility follows the model's hover flag. Callers replace the whole list through
 * updateDataWithDiff with a precomputed DiffUtil result. Row hover, delete and click events are
 * reported by adapter position to a SettingsPanelRowClickListener.
 */
package com.zalnovel.apps.browser;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnovel.apps.R;

import java.util.ArrayList;
import java.util.List;

public class SettingsPanelAdapter extends RecyclerView.Adapter<SettingsPanelAdapter.ViewHolder> {

    private final SettingsPanelRowClickListener rowClickListener;

    /**
     * Replaced, not mutated, by updateDataWithDiff; getItems hands out this same list object.
     */
    private List<WebsiteViewModel> websiteInfoList = new ArrayList<>();

    public SettingsPanelAdapter(SettingsPanelRowClickListener rowClickListener) {
        this.rowClickListener = rowClickListener;
    }

    @Override
    public SettingsPanelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.settings_panel_row_item, parent, false);

        return new SettingsPanelAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WebsiteViewModel websiteViewModel = getItem(position);

        holder.title.setText(websiteViewModel.websiteInfo().getWebsiteTitle());
        holder.icon.setImageDrawable(websiteViewModel.websiteInfo().getFavIcon());
        // removeVisibility maps the model's hover flag to VISIBLE or GONE.
        holder.deleteBtn.setVisibility(websiteViewModel.removeVisibility());
    }

    @Override
    public int getItemCount() {
        return this.websiteInfoList.size();
    }

    public WebsiteViewModel getItem(int index) {
        return this.websiteInfoList.get(index);
    }

    public List<WebsiteViewModel> getItems() {
        return this.websiteInfoList;
    }

    /**
     * The list is swapped before dispatching so that counts and bindings triggered by the
     * notifications read the new data. The diff must have been computed from getItems() to this
     * same new list, or the reported ranges will not match it.
     */
    public void updateDataWithDiff(DiffUtil.DiffResult diff, List<WebsiteViewModel> websiteViewModels) {
        this.websiteInfoList = websiteViewModels;
        diff.dispatchUpdatesTo(this);
    }

    /**
     * Inner, not static, so it reads the enclosing adapter's listener and current list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.settings_panel_row_title)
        TextView title;
        @BindView(R.id.settings_panel_row_icon)
        ImageView icon;
        @BindView(R.id.settings_panel_row_delete_btn)
        View deleteBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Only ACTION_HOVER_ENTER is consumed and reported; exit and move events return false
            // and pass on.
            itemView.setOnHoverListener((v, event) -> {
                if(event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                    rowClickListener.onHoverEnter(getAdapterPosition());
                    return true;
                }
                return false;
            });
        }

        @OnClick(R.id.settings_panel_row_delete_btn)
        public void onDeleteClicked() {
            int index = getAdapterPosition();
            if (isValidPosition(index)) {
                rowClickListener.onDeleteClicked(index);
            }
        }

        @OnClick(R.id.settings_panel_row_container)
        public void onRowClicked() {
            int index = getAdapterPosition();
            if (isValidPosition(index)) {
                rowClickListener.onRowClicked(index);
            }
        }

        /**
         * getAdapterPosition returns NO_POSITION (-1) while the holder is being removed or
         * awaiting layout, and can exceed a just-shrunk list, so clicks check the index before
         * reporting it.
         */
        private boolean isValidPosition(int index) {
            return index >= 0 && index < websiteInfoList.size();
        }

    }

    public interface SettingsPanelRowClickListener {

        void onHoverEnter(int index);

        void onDeleteClicked(int index);

        void onRowClicked(int index);

    }
}
