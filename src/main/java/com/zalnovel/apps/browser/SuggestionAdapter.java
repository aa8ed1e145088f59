/*
 * Supplies suggestions for a text field's dropdown. Each filter request starts an asynchronous
 * lookup in SuggestionRepo instead of filtering locally. When the lookup for the newest text
 * completes, the adapter replaces its list and notifies observers itself, so the Filter's own
 * results stay empty. Rows reuse views through a holder showing icon, title and URL.
 */
package com.zalnovel.apps.browser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnovel.apps.R;
import com.zalnovel.apps.browser.data.SuggestionRepo;
import com.zalnovel.apps.browser.data.models.SuggestionInfo;
import com.zalnovel.apps.util.schedulers.ThreadSchedulers;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class SuggestionAdapter extends BaseAdapter implements Filterable {
    /**
     * Mutated only in search's subscriber, which clears and refills it in place.
     */
    private final List<SuggestionInfo> suggestionInfoList;
    private final SuggestionRepo suggestionRepo;
    private final ThreadSchedulers threadSchedulers;
    /**
     * The text of the latest lookup; results of an older one are dropped.
     */
    private volatile String latestQuery;

    public SuggestionAdapter(SuggestionRepo suggestionRepo, ThreadSchedulers threadSchedulers) {
        this.suggestionRepo = suggestionRepo;
        this.threadSchedulers = threadSchedulers;
        suggestionInfoList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return suggestionInfoList.size();
    }

    @Override
    public SuggestionInfo getItem(int position) {
        return suggestionInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the suggestion's hashCode, so equal suggestions share an id.
        return getItem(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View container = convertView;
        ViewHolder holder;
        // A row view is inflated only when there is no recycled one; its holder is stored as the
        // tag so recycled views skip the view lookups.
        if (convertView == null) {
            container = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_browser_suggestion, parent, false);
            holder = new ViewHolder(container);
            container.setTag(holder);
        } else {
            holder = (ViewHolder) container.getTag();
        }

        SuggestionInfo info = getItem(position);
        holder.iconImageView.setImageResource(info.getImageId());
        holder.titleTextView.setText(info.getTitle());
        holder.urlTextView.setText(info.getUrl());

        return container;
    }

    private void search(CharSequence constraint) {
        // The query is trimmed and lowercased first, so "Foo " and "foo" request the same
        // suggestions. The debounce applies only within this single-query stream: each call starts
        // its own lookup, and its result is delayed 300 ms. A lookup that finishes after a newer
        // one started shows nothing, so the list never falls back to outdated text. The text is
        // taken once, here, as the bar's editable changes with every later keystroke.
        String query = constraint.toString();
        // Example: typing "ab" then "abc" leaves latestQuery at "abc", so the "ab" results fail
        // the equality filter when they arrive.
        latestQuery = query;
        Observable.just(query)
                .map(String::trim)
                .map(String::toLowerCase)
                .flatMap(suggestionRepo::getSuggestions)
                .debounce(300, TimeUnit.MILLISECONDS)
                .subscribeOn(threadSchedulers.subscribeOn())
                .observeOn(threadSchedulers.observeOn())
                .filter(newSuggestions -> query.equals(latestQuery))
                .subscribe(newSuggestions -> {
                    // Refilling in place keeps the list object that getCount and getItem read;
                    // errors from the lookup are logged by Timber and leave the list as it was.
                    suggestionInfoList.clear();
                    suggestionInfoList.addAll(newSuggestions);
                    notifyDataSetChanged();
                }, Timber::e);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Filter calls performFiltering on its own worker thread; a null constraint starts
                // no lookup, so the current suggestions stay.
                if (constraint != null) {
                    search(constraint);
                }

                // Empty results are returned because search's subscriber fills the list later, not
                // publishResults.
                return new FilterResults();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // When a suggestion is picked, its URL rather than its title becomes the field's
                // text; other values fall back to the default conversion.
                return resultValue instanceof SuggestionInfo
                        ? ((SuggestionInfo) resultValue).getUrl()
                        : super.convertResultToString(resultValue);
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

            }
        };
    }

    /**
     * Static, so it holds no adapter reference; ButterKnife fills its fields in the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.ivIcon)
        ImageView iconImageView;
        @BindView(R.id.tvTitle)
        TextView titleTextView;
        @BindView(R.id.tvUrl)
        TextView urlTextView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
