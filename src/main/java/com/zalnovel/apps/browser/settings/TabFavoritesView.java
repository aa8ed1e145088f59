/*
 * Shows the favorites list in a RecyclerView and keeps it in step with the presenter's favorites
 * stream. injectInto must run first. onFinishInflate then wires the list and the adapter. Each
 * attach subscribes to presenter data, diffs it against the adapter's items and applies the
 * result. Adapter row and hover callbacks go to the presenter, and detaching cancels the
 * subscription.
 */
package com.zalnovel.apps.browser.settings;

import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnovel.apps.R;
import com.zalnovel.apps.browser.BrowserPresenter;
import com.zalnovel.apps.browser.SettingsPanelAdapter;
import com.zalnovel.apps.browser.SettingsPanelDiffCallback;
import com.zalnovel.apps.browser.WebsiteViewModel;
import com.zalnovel.apps.browser.data.FavoritesRepo;
import com.zalnovel.apps.di.component.BrowserComponent;
import com.zalnovel.apps.util.DiffCalculator;
import com.zalnovel.apps.util.schedulers.ThreadSchedulers;
import com.zalnovel.apps.util.transformer.Transformer;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import timber.log.Timber;

public class TabFavoritesView extends LinearLayout
    implements SettingsTabScreen, SettingsPanelAdapter.SettingsPanelRowClickListener {

  /**
   * Diff work runs on subscribeOn, and adapter updates arrive on observeOn.
   */
  @Inject @Named("IO_THREAD") ThreadSchedulers threadSchedulers;
  @Inject FavoritesRepo favoritesRepo;
  @Inject BrowserPresenter presenter;
  @Inject DiffCalculator diffCalculator;

  @BindView(R.id.favorites_recycler_view) RecyclerView favoritesRecyclerView;

  private final CompositeDisposable compositeDisposable = new CompositeDisposable();
  private final SettingsPanelAdapter adapter = new SettingsPanelAdapter(this);

  public TabFavoritesView(Context context) {
    super(context);
  }

  public TabFavoritesView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TabFavoritesView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public TabFavoritesView(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();

    ButterKnife.bind(this);

    final DividerItemDecoration dividerItemDecoration =
        new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
    favoritesRecyclerView.addItemDecoration(dividerItemDecoration);
    favoritesRecyclerView.setItemAnimator(new DefaultItemAnimator());
    favoritesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    // Adapter content changes leave the list's own size unchanged, so RecyclerView can skip a
    // relayout for them.
    favoritesRecyclerView.setHasFixedSize(true);
    favoritesRecyclerView.setAdapter(adapter);
    // A hover-enter on the list itself is sent to the presenter as onFavoriteHoverExit. Other
    // hover actions return false and fall through to default handling.
    favoritesRecyclerView.setOnHoverListener((v, event) -> {
      boolean handled = false;
      if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
        presenter.onFavoriteHoverExit();
        handled = true;
      }

      return handled;
    });
    ((SimpleItemAnimator) favoritesRecyclerView.getItemAnimator()).setSupportsChangeAnimations(
        false);
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Skipped in the layout editor preview, where the presenter is not injected.
    if (!isInEditMode()) {
      // Each emission is composed with the adapter's current items and diffed into a DiffResult
      // plus the new list. An error is logged and ends the stream, so nothing more arrives until
      // the next attach.
      compositeDisposable.add(presenter.getFavoriteData()
          .compose(Transformer.observableEcho(adapter.getItems()))
          .map(SettingsPanelDiffCallback::new)
          .map(diffCalculator::calculate)
          .subscribeOn(threadSchedulers.subscribeOn())
          .observeOn(threadSchedulers.observeOn())
          .subscribe(this::updateData, Timber::e));
    }
  }

  final void updateData(Pair<DiffUtil.DiffResult, List<WebsiteViewModel>> tuple) {
    adapter.updateDataWithDiff(tuple.first, tuple.second);
  }

  @Override protected void onDetachedFromWindow() {
    // Unlike dispose(), clear() leaves the container usable, so the next attach can add a new
    // subscription.
    if (!compositeDisposable.isDisposed()) {
      compositeDisposable.clear();
    }
    super.onDetachedFromWindow();
  }

  /**
   * Must be called before attach, since onAttachedToWindow and the listeners use the injected
   * presenter.
   */
  @Override public void injectInto(BrowserComponent browserComponent) {
    browserComponent.inject(this);
  }

  @Override public void onDeleteClicked(int adapterPosition) {
    // NO_POSITION (-1) marks a row without an adapter position, such as one being removed. Such
    // clicks are ignored.
    if (adapterPosition != RecyclerView.NO_POSITION) {
      final WebsiteViewModel model = adapter.getItem(adapterPosition);
      presenter.onDeleteFavoriteClicked(model);
    }
  }

  @Override public void onRowClicked(int adapterPosition) {
    if (adapterPosition != RecyclerView.NO_POSITION) {
      final WebsiteViewModel model = adapter.getItem(adapterPosition);
      presenter.onFavoritesLinkClicked(model);
    }
  }

  @Override public void onHoverEnter(int adapterPosition) {
    presenter.onFavoriteHoverEnter(adapterPosition);
  }
}
