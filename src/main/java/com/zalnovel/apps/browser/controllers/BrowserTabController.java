/*
 * Manages a browser's tabs. Each tab pairs a ZalnovelWebView, kept in a TreeMap keyed by an
 * integer id, with a TabViewModel in a list that a horizontal RecyclerView shows as the tab strip.
 * Opening, focusing and closing a tab update both structures together and notify the adapter at
 * the affected position. Focusing a tab also pushes its back/forward state, progress and URL to
 * the address bar, the screen and the presenter. The overridden interface methods take page events
 * such as titles, favicons, progress, new windows, fullscreen video and geolocation prompts and
 * fold them into that state. The constructor builds the tab strip and URL bar and opens a first
 * tab; cleanUp closes every tab and ends the bus subscription.
 */
package com.zalnovel.apps.browser.controllers;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.zalnovel.apps.R;
import com.zalnovel.apps.androidhelpers.DirectoryManager;
import com.zalnovel.apps.browser.BrowserPresenter;
import com.zalnovel.apps.browser.BrowserScreen;
import com.zalnovel.apps.browser.BrowserTabScreen;
import com.zalnovel.apps.browser.HorizontalItemAnimator;
import com.zalnovel.apps.browser.SetHomepageAction;
import com.zalnovel.apps.browser.SuggestionAdapter;
import com.zalnovel.apps.browser.data.SettingsRepo;
import com.zalnovel.apps.browser.data.SuggestionRepo;
import com.zalnovel.apps.browser.tabs.TabViewAdapter;
import com.zalnovel.apps.browser.tabs.TabViewHolder;
import com.zalnovel.apps.browser.tabs.TabViewModel;
import com.zalnovel.apps.browser.views.ZalnovelUrlBar;
import com.zalnovel.apps.browser.views.ZalnovelWebView;
import com.zalnovel.apps.browser.views.ZalnovelWebViewFactory;
import com.zalnovel.apps.browser.views.VideoPlaceholderProvider;
import com.zalnovel.apps.shared.PermissionManager;
import com.zalnovel.apps.util.RxBus;
import com.zalnovel.apps.util.ZalnovelDialogFactory;
import com.zalnovel.apps.util.UrlUtils;
import com.zalnovel.apps.util.schedulers.ThreadSchedulers;
import com.zalnovel.framework.views.SimpleDialogBuilder;
import com.zalnovel.support.util.ViewUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;

import timber.log.Timber;

/**
 * Holds the tab map and the view-model list side by side. Every operation keyed by tab id must
 * keep the two in step, because list positions are found by scanning for the id.
 */
public class BrowserTabController
        implements BrowserTabScreen,
                   TabViewModelProvider,
                   TabViewHolder.TabInteractionListener,
                   VideoPlaceholderProvider,
                   CurrentWebViewProvider {

   // ----------------------------------------------------------------------
   // Constants and Constructor

   private static final int NUM_TAB_LIMIT = 4;
   /**
    * Sentinel returned by the next/previous searches. It cannot clash with a real id, because ids
    * start at 101 and only grow.
    */
   private static final int NO_TABS_AVAILABLE = -1;

   private final SettingsRepo settingsRepo;
   private final RxBus rxBus;
   private final BrowserPresenter presenter;
   private final DownloadHandler downloadHandler;
   private final BrowserScreen browserScreen;
   private final ZalnovelWebViewFactory webViewFactory;

   // ----------------------------------------------------------------------
   // Fields

   private final NavigableMap<Integer, ZalnovelWebView> tabIdToWebViewMap;
   private final CompositeDisposable disposables;
   /**
    * Ordered as the tab strip shows the tabs, one entry per open tab. A change never edits an
    * entry in place; it stores the model returned by a withNew... call back at the same position.
    * Every write happens inside a block synchronized on this list.
    */
   private final List<TabViewModel> tabViewModels;
   private final ZalnovelDialogFactory dialogFactory;

   private LinearLayout        tabArea;
   private ZalnovelUrlBar        etAddressBar;               // URL address bar
   private FrameLayout         webViewArea;
   private ProgressBar         pageLoadProgressBar;        // Progress bar for progress
   private RecyclerView        tabList;                    // The "list" of tabs
   private View                addTabButton;               // Button to add new tabs

   private WebChromeClient.CustomViewCallback customViewCallback;
   private View customView;
   private FrameLayout fullscreenContainer;
   private TabViewAdapter tabsAdapter;
   private SuggestionAdapter suggestionAdapter;
   private Bitmap videoPlaceholder;
   private View loadingProgressView;
   private VideoView videoView;
   private PermissionManager permissionManager;
   private Context context;

   /**
    * Incremented before each new tab is made, so the first id is 101. Ids are never reused, so the
    * TreeMap's key order equals creation order, which is also the list order.
    */
   private int tabIdCounter = 100;
   /**
    * Starts at 0, which matches no tab, so the first focusTab(101) is not rejected by its "already
    * selected" check.
    */
   private int currentlySelectedTabId;
   /**
    * Mirrors the last setIsLoading call; onReloadClicked reads it to choose between stop and
    * reload.
    */
   private boolean isLoading = false;
   /**
    * Set by cleanUp, so closing the last tab then opens no fresh homepage tab.
    */
   private boolean isCleaningUp = false;



   /**
    * The controller is passed to the web view factory and the tab adapter, so the views it builds
    * report back here.
    */
   public BrowserTabController(BrowserScreen browserScreen,
         LinearLayout tabArea,
         FrameLayout webViewArea,
         ZalnovelUrlBar urlTextField,
         ProgressBar progressBar,
         SettingsRepo settingsRepo,
         RxBus rxBus,
         BrowserPresenter presenter,
         ThreadSchedulers threadSchedulers,
         DirectoryManager directoryManager,
         SuggestionRepo suggestionRepo) {

      this.tabIdToWebViewMap = new TreeMap<>();
      this.disposables = new CompositeDisposable();
      this.tabViewModels = new ArrayList<>();
      this.dialogFactory = new ZalnovelDialogFactory();
      this.browserScreen = browserScreen;
      this.tabArea = tabArea;
      this.webViewArea = webViewArea;
      // Kept for the geolocation permission dialogs, which build from this context.
      context = tabArea.getContext();
      this.etAddressBar = urlTextField;

      this.pageLoadProgressBar = progressBar;
      tabList = tabArea.findViewById(R.id.tabs_list);
      addTabButton = tabArea.findViewById(R.id.add_new_tab_button);
      this.settingsRepo = settingsRepo;
      this.rxBus = rxBus;
      this.presenter = presenter;

      this.permissionManager = new PermissionManager(tabArea.getContext());
      downloadHandler = new DownloadHandler(directoryManager, threadSchedulers);
      webViewFactory =
            new ZalnovelWebViewFactory(
                  this,
                  this,
                  settingsRepo,
                  threadSchedulers,
                  downloadHandler,
                  permissionManager);
      this.suggestionAdapter = new SuggestionAdapter(suggestionRepo, threadSchedulers);

      // Order matters: setupTabsView must create tabsAdapter before initializeFirstView adds a
      // tab. focusTab calls the adapter without a null check.
      setupTabsView();
      setupUrlBar();
      initializeFirstView();
   }

   /**
    * Opens the first tab, which addNewWebView also focuses, and reports its URL to the presenter.
    * It then listens for SetHomepageAction on the bus so the current tab's URL can become the
    * homepage.
    */
   private void initializeFirstView() {
      addNewWebView();

      ZalnovelWebView webView = getCurrentWebView();
      presenter.onFocusTab(webView.getUrl());

      // The subscription goes into disposables so that cleanUp can end it; errors are logged
      // instead of being rethrown.
      disposables.add(
            rxBus.toObservable()
                  .ofType(SetHomepageAction.class)
                  .subscribe(action -> {
                     updateHomepage();
                  }, throwable -> {
                     Timber.e(throwable);
                  }));
   }

   private void setupUrlBar() {

      Drawable clearIcon = tabArea.getContext().getDrawable(R.drawable.ic_close);

      // One UrlBarInteractionListener handles key, focus, editor-action, touch and pre-focus
      // events for the bar, and receives the clear icon.
      UrlBarInteractionListener search = new UrlBarInteractionListener(
            etAddressBar,
            this,
            this,
            clearIcon);

      etAddressBar.setOnKeyListener(search);
      etAddressBar.setOnFocusChangeListener(search);
      etAddressBar.setOnEditorActionListener(search);
      etAddressBar.setOnTouchListener(search);
      etAddressBar.setOnPreFocusListener(search);

      // With a threshold of 1, the suggestion drop-down starts filtering after the first typed
      // character and spans the bar's full width.
      etAddressBar.setThreshold(1);
      etAddressBar.setDropDownWidth(ViewGroup.LayoutParams.MATCH_PARENT);
      etAddressBar.setDropDownAnchor(R.id.etAddressBar);
      etAddressBar.setSelectAllOnFocus(true);
      int iconBounds = ViewUtil.dpToPx(12);
      // Sizes the clear icon to a 12dp square. The bar itself starts with no compound drawables.
      clearIcon.setBounds(0, 0, iconBounds, iconBounds);
      etAddressBar.setCompoundDrawablePadding(ViewUtil.dpToPx(4));
      etAddressBar.setCompoundDrawables(null, null, null, null);

      etAddressBar.setAdapter(suggestionAdapter);
      // Picking a suggestion loads the bar's current text, trimmed, through searchTheWeb; a null
      // text does nothing.
      etAddressBar.setOnItemClickListener((AdapterView<?> parent, View v, int position, long id) -> {

         if (etAddressBar.getText() != null) {
                  searchTheWeb(etAddressBar.getText().toString().trim());
         }
      });
   }

   /**
    * Hover entering the tab area or the add button clears the hover highlight on every tab. Add,
    * remove and move animations last 200 ms. Change animations are turned off so the
    * notifyItemChanged calls for focus, title and favicon redraw without a cross-fade.
    */
   private void setupTabsView() {
      tabArea.setOnHoverListener((view, event) -> {

                     if(event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                        clearHover();
                        return true;
                     }

                     return false;
                  });

      addTabButton.setOnClickListener(view -> addNewTab());
      addTabButton.setOnHoverListener((view, event) -> {

         if(event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
            clearHover();
            return true;
         }

         return false;
      });

      HorizontalItemAnimator animator = new HorizontalItemAnimator();
      animator.setSupportsChangeAnimations(false);
      animator.setAddDuration(200);
      animator.setChangeDuration(0);
      animator.setRemoveDuration(200);
      animator.setMoveDuration(200);

      RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(tabArea.getContext(), LinearLayout.HORIZONTAL, false);

      tabList.setLayerType(View.LAYER_TYPE_NONE, null);
      tabList.setItemAnimator(animator);

      tabList.setLayoutManager(layoutManager);
      tabList.setHasFixedSize(false);

      tabsAdapter = new TabViewAdapter(this, this);
      tabList.setAdapter(tabsAdapter);
   }

   /**
    * Checks in this order. If the address bar has focus, it keeps focus. Otherwise, with history
    * available, a hidden web view (covered by fullscreen video) closes the fullscreen view; a
    * visible one goes back. With no history, the tab closes unless a fullscreen view is open, in
    * which case that view closes instead. Example: a tab with no history and no video is closed by
    * Back, and if it was the only tab, closeTab opens a fresh homepage tab.
    */
   public void onBackClicked() {

      final ZalnovelWebView webView = getCurrentWebView();

      Timber.d("Back pressed");

      if (etAddressBar.hasFocus()) {

         // Do nothing and keep focus
         etAddressBar.requestFocus();
      } else {

         if (webView.canGoBack()) {

            if (!webView.isShown()) {
               onHideCustomView();
            } else {
               // Disable buttons during history navigation
               webView.stopLoading();
               // Back stays disabled until something re-reads canGoBack, such as focusTab or the
               // title and favicon updates.
               setBackButtonEnabled(false);

               // The target URL is shown and reported before goBack starts, instead of waiting for
               // the page to load.
               etAddressBar.setText(webView.getBackUrl());
               presenter.onFocusTab(webView.getBackUrl());

               webView.goBack();
            }
         } else if (customView == null && customViewCallback == null) {
            closeCurrentTab();
         } else {
            onHideCustomView();
         }
      }
   }

   /**
    * Shows and reports the forward URL before navigating; with no forward history, it only shows a
    * toast.
    */
   public void onForwardClicked() {

      final ZalnovelWebView webView = getCurrentWebView();

      // Check if forward
      if (webView.canGoForward()) {
         setForwardButtonEnabled(true);
         etAddressBar.setText(webView.getForwardUrl());
         presenter.onFocusTab(webView.getForwardUrl());

         webView.goForward();
      } else {
         Toast.makeText(webView.getContext(),
               R.string.cannot_go_forward_text,
               Toast.LENGTH_SHORT)
               .show();
      }
   }

   /**
    * While a page loads, the button stops it and refreshes the back button; otherwise it reloads.
    * The icon swaps from close to reload after a stop, and from reload to close after a reload.
    * setIsLoading replaces it again as progress arrives.
    */
   public void onReloadClicked() {
      boolean wasLoading = isLoading;

      WebView webView = getCurrentWebView();

      if(wasLoading) {
         webView.stopLoading();

         setBackButtonEnabled(webView.canGoBack());
      } else {
         webView.reload();
      }

      browserScreen.updateReloadButtonImage(wasLoading ? R.drawable.ic_nav_reload : R.drawable.ic_close);
   }

   /**
    * Replaces every model with a non-hovering copy, then redraws the whole strip.
    */
   private void clearHover() {

      synchronized (tabViewModels) {
         for (int i = 0; i < viewModelCount(); i++) {
            TabViewModel newViewModel = viewModelAtPosition(i)
                  .withNewHovering(false);
            tabViewModels.set(i, newViewModel);
         }
      }

      tabsAdapter.notifyDataSetChanged();
   }

   /**
    * getCurrentWebView is null when no tab is selected, for example after cleanUp, and then the
    * homepage is left unchanged.
    */
   private void updateHomepage() {

      ZalnovelWebView currentWebView = getCurrentWebView();

      if (currentWebView != null) {
         settingsRepo.updateHomepage(currentWebView.getUrl());
      }
   }

   /**
    * Returns false without creating anything once 4 tabs are open. Example: with 3 tabs, a call
    * opens a 4th and hides the + button; a further call returns false.
    */
   public boolean addNewTab() {

      if (tabIdToWebViewMap.size() >= NUM_TAB_LIMIT) {
         return false;
      }

      addNewWebView();

      // Hide + button if at limit
      if (tabIdToWebViewMap.size() == NUM_TAB_LIMIT) {
         addTabButton.setVisibility(View.GONE);
      }

      return true;
   }

   /**
    * Creates and focuses a new tab that loads the homepage. It does not check the tab limit, so
    * callers that must respect it go through addNewTab. The model is appended before the web view
    * exists, and the view is in the map before focusTab runs, because focusTab reads both.
    */
   private void addNewWebView() {
      tabIdCounter++;

      synchronized (tabViewModels) {
         tabViewModels.add(new TabViewModel(
               tabArea.getContext().getString(R.string.untitled),
               tabIdCounter,
               null, false, false));
      }

      if (tabsAdapter != null) {
         tabsAdapter.notifyItemInserted(tabViewModels.size() - 1);

         // Scrolls the strip to the new last item half a second later.
         tabList.postDelayed(() -> tabList.smoothScrollToPosition(tabsAdapter.getItemCount() - 1), 500);
      }

      // The web view is built with the application context, not the activity's.
      final ZalnovelWebView newWebView = webViewFactory.createNewWebview(
            webViewArea.getContext().getApplicationContext(),
            tabIdCounter);

      newWebView.setLayoutParams(new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));

      // Inserted at index 0, so it is drawn beneath views added later, such as the fullscreen
      // container. Other tabs are made invisible by focusTab.
      webViewArea.addView(newWebView, 0);
      tabIdToWebViewMap.put(tabIdCounter, newWebView);

      // Load url
      newWebView.loadUrl(settingsRepo.getHomepage());

      focusTab(tabIdCounter);
   }

   /**
    * Closes the tab that currentlySelectedTabId names, even when that is the one Back would
    * otherwise navigate.
    */
   public void closeCurrentTab() {
      closeTab(currentlySelectedTabId);
   }

   /**
    * Wraps around. Example: with ids 101, 103 and 104 and 104 selected, higherKey gives null, so
    * firstKey 101 is chosen.
    */
   public void selectNextTab() {
      int nextAvailableTab = findNextAvailableTab();

      if (nextAvailableTab != NO_TABS_AVAILABLE) {
         focusTab(nextAvailableTab);
      }
   }

   /**
    * Wraps the other way. Example: with ids 101, 103 and 104 and 101 selected, lowerKey gives
    * null, so lastKey 104 is chosen.
    */
   public void selectPreviousTab() {
      int previousAvailableTab = findPreviousAvailableTab();

      if (previousAvailableTab != NO_TABS_AVAILABLE) {
         focusTab(previousAvailableTab);
      }
   }


   /**
    * An unknown id is ignored. The web view is detached, paused, stripped and destroyed, then its
    * model is removed. If the map is now empty, a fresh tab opens unless cleanUp is running. If
    * the closed tab was selected, the nearest lower id takes over, wrapping to the highest.
    * Example: with tabs 101, 102 and 103 and 102 selected, closing 102 focuses 101; closing 101
    * while it is selected focuses 103.
    */
   public void closeTab(final int tabId) {
      if (tabIdToWebViewMap.containsKey(tabId)) {
         // Removed from the map first, so the neighbour search below can never pick the tab being
         // closed.
         final ZalnovelWebView webView = tabIdToWebViewMap.remove(tabId);
         webView.cancelPendingInputEvents();

         final ViewParent webViewParent = webView.getParent();
         // ViewGroup implements ViewManager, so the parent can remove the view through this cast.
         if (webViewParent != null) {
            ((ViewManager)webViewParent).removeView(webView);
         }

         // Stop current page loading
         webView.stopLoading();

         webView.onPause();
         webView.setVisibility(View.GONE);
         webView.removeAllViews();
         webView.clearFormData();
         webView.clearAnimation();
         webView.clearDisappearingChildren();
         webView.destroyDrawingCache();
         webView.clearHistory();
         webView.clearCache(false);
         webView.destroy();


         // Remove tab
         final int vmIndex = viewModelPositionOf(tabId);
         // With no model for the id, only the web view is torn down and the strip is not notified.
         if (vmIndex != -1) {
            synchronized (tabViewModels) {
               tabViewModels.remove(vmIndex);
            }
            tabsAdapter.notifyItemRemoved(vmIndex);
         }

         // Focus to previous index, when the selected tab is the one closed
         final int nextTabId = findPreviousAvailableTab();

         // Check if there are webviews remaining
         if (nextTabId == NO_TABS_AVAILABLE) {
            // Add new tab, unless cleanUp is closing them all
            if (!isCleaningUp) {
               addNewWebView();
               focusTab(tabIdCounter);
            }
         } else if (tabId == currentlySelectedTabId) {
            focusTab(nextTabId);
         }

         // Show + button if below limit
         if (tabIdToWebViewMap.size() < NUM_TAB_LIMIT) {
            addTabButton.setVisibility(View.VISIBLE);
         }
      }
   }

   /**
    * Linear scan that returns -1 for an unknown id. focusTab, setTabTitle and setTabFavicon pass
    * the result straight to ArrayList.get, so they need the tab to have a model.
    */
   private int viewModelPositionOf(final int tabId) {
      for (int i = 0; i < viewModelCount(); i++) {
         final TabViewModel tabViewModel = viewModelAtPosition(i);
         if (tabViewModel.getTabId() == tabId) {
            return i;
         }
      }
      return -1;
   }

   private int findNextAvailableTab() {
      int nextTabId = NO_TABS_AVAILABLE;

      if (!tabIdToWebViewMap.isEmpty()) {
         @Nullable
         Integer nextKey = tabIdToWebViewMap.higherKey(currentlySelectedTabId);

         if (nextKey == null) {
            nextKey = tabIdToWebViewMap.firstKey();
         }

         nextTabId = nextKey != null ? nextKey.intValue() : NO_TABS_AVAILABLE;
      }

      return nextTabId;
   }

   private int findPreviousAvailableTab() {
      int previousTabId = NO_TABS_AVAILABLE;

      if (!tabIdToWebViewMap.isEmpty()) {
         @Nullable
         Integer prevKey = tabIdToWebViewMap.lowerKey(currentlySelectedTabId);

         if (prevKey == null) {
            prevKey = tabIdToWebViewMap.lastKey();
         }

         previousTabId = prevKey != null ? prevKey.intValue() : NO_TABS_AVAILABLE;
      }

      return previousTabId;
   }

   /**
    * Resumes the current tab first in case it was paused, then always returns true. It requires a
    * selected tab.
    */
   public boolean loadPageOnCurrentTab(final String page) {
      final WebView webView =  getCurrentWebView();
      webView.onResume();
      webView.loadUrl(page);
      return true;
   }

   /**
    * Returns false, doing nothing, when the tab is already selected. Any fullscreen view is closed
    * first, while getCurrentWebView still returns the old tab, so that tab is made visible again
    * before unfocusAllOtherTab hides it. The id must be in both the map and the list.
    */
   public boolean focusTab(int tabId) {
      if (tabId == currentlySelectedTabId) {
         return false;
      }

      if (customView != null || customViewCallback != null) {
         onHideCustomView();
      }

      currentlySelectedTabId = tabId;

      ZalnovelWebView webView = tabIdToWebViewMap.get(tabId);

      // Pauses the other tabs before this one is resumed.
      unfocusAllOtherTab(tabId);

      webView.setVisibility(View.VISIBLE);
      webView.onResume();
      // WebView's pauseTimers and resumeTimers act on all web views in the process. resumeTimers
      // must therefore run after the pauseTimers calls made for the other tabs.
      webView.resumeTimers();

      if (!webView.hasFocus()) {
         webView.requestFocus();
      }

      int position = viewModelPositionOf(tabId);

      synchronized (tabViewModels) {
         TabViewModel newViewModel = viewModelAtPosition(position)
               .withNewFocus(true);
         tabViewModels.set(position, newViewModel);
      }
      tabsAdapter.notifyItemChanged(position);

      setBackButtonEnabled(webView.canGoBack());
      // Also sets the loading state and reload icon from the tab's current progress.
      updateProgress(tabId, webView.getProgress());
      setForwardButtonEnabled(webView.canGoForward());
      etAddressBar.setText(webView.getUrl());
      presenter.onFocusTab(webView.getUrl());

      return true;
   }

   /**
    * Other tabs become INVISIBLE rather than GONE, and each is paused. Every other model is marked
    * unfocused and the whole strip is redrawn.
    */
   private void unfocusAllOtherTab(int currentlyActiveTabId) {
      if (!tabIdToWebViewMap.isEmpty()) {
         for (int id : tabIdToWebViewMap.keySet()) {
            if (id != currentlyActiveTabId) {
               WebView webView = tabIdToWebViewMap.get(id);
               webView.setVisibility(View.INVISIBLE);
               webView.onPause();
               webView.pauseTimers();
            }
         }

         synchronized (tabViewModels) {
            for (int i = 0; i < viewModelCount(); i++) {
               TabViewModel viewModel = viewModelAtPosition(i);
               if (viewModel.getTabId() != currentlyActiveTabId) {
                  tabViewModels.set(i, viewModel.withNewFocus(false));
               }
            }
         }
         tabsAdapter.notifyDataSetChanged();
      }
   }
   /**
    * The flag stops closeTab from opening a replacement tab when the last one goes. Afterwards no
    * tab exists, so getCurrentWebView returns null.
    */
   public synchronized void cleanUp() {
      isCleaningUp = true;
      if (!tabIdToWebViewMap.isEmpty()) {
         // closeTab removes map entries while this loops. Looping over a snapshot avoids a
         // ConcurrentModificationException.
         Set<Integer> keys = new HashSet<>(tabIdToWebViewMap.keySet());
         for (int tabId : keys) {
            closeTab(tabId);
         }
      }

      if (!disposables.isDisposed()) {
         disposables.dispose();
      }
   }

   @Override
   public ZalnovelWebView getCurrentWebView() {
      // Null when the selected id has no entry, as after cleanUp.
      return tabIdToWebViewMap.get(currentlySelectedTabId);
   }

   /**
    * Does nothing when no tab is selected.
    */
   public void resumeActiveWebView() {
      WebView activeWebView = getCurrentWebView();
      if(activeWebView != null) {
         activeWebView.onResume();
      }
   }

   /**
    * Pauses only the selected tab; background tabs were already paused by focusTab.
    */
   public void pauseActiveWebView() {
      WebView activeWebView = getCurrentWebView();
      if(activeWebView != null) {
         activeWebView.onPause();
      }
   }

   /**
    * Positions match the tab strip's order.
    */
   @Override
   public TabViewModel viewModelAtPosition(int position) {
      return tabViewModels.get(position);
   }

   @Override
   public int viewModelCount() {
      return tabViewModels.size();
   }

   @Override
   public void updateProgress(final int tabId, final int progress) {

      setIsLoading((progress < 100));

      pageLoadProgressBar.setProgress(progress);
   }

   @Override
   public void onWebviewTouched(final int tabId) {
      browserScreen.hideSettingsPanel();
   }

   /**
    * NO_POSITION is skipped, since it maps to no model.
    */
   @Override
   public void onFocusRequested(int position) {

      if (position != RecyclerView.NO_POSITION) {
         focusTab(viewModelAtPosition(position).getTabId());
      }
   }

   @Override
   public void onCloseRequested(int position) {

      if (position != RecyclerView.NO_POSITION) {
         final int tabId = viewModelAtPosition(position).getTabId();
         closeTab(tabId);
      }
   }

   /**
    * Marks exactly the hovered position as hovering and clears the rest, then redraws all items.
    */
   @Override
   public void onHoverAtPosition(int position) {

      if (position != RecyclerView.NO_POSITION) {

         synchronized (tabViewModels) {
            for (int i = 0; i < viewModelCount(); i++) {

               TabViewModel viewModel = viewModelAtPosition(i);
               TabViewModel newViewModel = viewModel.withNewHovering(i == position);
               tabViewModels.set(i, newViewModel);
            }
         }

         tabsAdapter.notifyDataSetChanged();
      }
   }

   @Override
   public void setBackButtonEnabled(boolean enabled) {
      browserScreen.setBackButtonEnabled(enabled);
   }

   @Override
   public void setForwardButtonEnabled(boolean enabled) {
      browserScreen.setForwardButtonEnabled(enabled);
   }

   /**
    * The URL is not written while the bar has focus, so it never overwrites what the user is
    * typing.
    */
   @Override
   public void updateUrl(@Nullable String url, boolean isLoading) {
      if (url == null || etAddressBar == null || etAddressBar.hasFocus()) {
         return;
      }

      etAddressBar.setText(url);
   }

   /**
    * Reports the tab's URL to the presenter without changing the selection; unknown ids are
    * ignored.
    */
   @Override
   public void tabChanged(int tabId) {
      if (tabIdToWebViewMap.containsKey(tabId)) {
         final ZalnovelWebView webView = tabIdToWebViewMap.get(tabId);

         presenter.onFocusTab(webView.getUrl());
      }
   }

   /**
    * Redraws only the titled tab. Back and forward are refreshed from the selected tab, which may
    * differ from tabId.
    */
   @Override
   public void setTabTitle(final int tabId, final String title) {
      final int position = viewModelPositionOf(tabId);

      synchronized (tabViewModels) {
         final TabViewModel viewModel = viewModelAtPosition(position);
         final TabViewModel newViewModel = viewModel.withNewTitle(title);
         tabViewModels.set(position, newViewModel);
      }

      tabsAdapter.notifyItemChanged(position);

      final ZalnovelWebView webView = getCurrentWebView();

      if (webView != null) {
         setBackButtonEnabled(webView.canGoBack());
         setForwardButtonEnabled(webView.canGoForward());
      }
   }

   /**
    * A null favicon falls back to the default favicon drawable.
    */
   @Override
   public void setTabFavicon(final int tabId, final Bitmap favicon) {

      final int position = viewModelPositionOf(tabId);

      synchronized (tabViewModels) {

         final TabViewModel viewModel = viewModelAtPosition(position);

         final Drawable drawable;
         if (favicon != null) {
            drawable = new BitmapDrawable(tabArea.getContext().getResources(), favicon);
         } else {
            drawable = tabArea.getContext().getDrawable(R.drawable.ic_favicon);
         }

         TabViewModel newViewModel = viewModel.withNewFavicon(drawable);
         tabViewModels.set(position, newViewModel);
      }

      tabsAdapter.notifyItemChanged(position);

      final ZalnovelWebView webView = getCurrentWebView();

      if (webView != null) {
         setBackButtonEnabled(webView.canGoBack());
         setForwardButtonEnabled(webView.canGoForward());
      }
   }

   /**
    * Pages without a URL are not passed on to the presenter.
    */
   @Override
   public void updateHistory(String title, String url, Bitmap favicon) {
      if (url != null) {
         presenter.onWebPageDataUpdated(url, title, favicon);
      }
   }

   /**
    * Follows the WebView new-window protocol: the message's obj is a WebViewTransport that
    * receives the new tab's view, and sendToTarget delivers it. At the tab limit, a toast appears
    * and the message is never sent. The new tab has already started loading the homepage when it
    * is handed over.
    */
   @Override
   public synchronized void onCreateWindow(Message resultMsg) {

      if (resultMsg != null) {

         if (addNewTab()) {
            ZalnovelWebView webView = getCurrentWebView();

            if (webView != null) {
               WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
               transport.setWebView(webView);
               resultMsg.sendToTarget();
            }

         } else {

            Toast.makeText(tabArea.getContext(),
                  R.string.maximum_tab_limit_reached,
                  Toast.LENGTH_SHORT).show();

         }
      }
   }

   @Override
   public void onCloseWindow(final int tabId) {
      closeTab(tabId);
   }

   /**
    * A null view, or a second view while one is showing, is declined at once through the callback.
    * Otherwise the view keeps the screen on and is placed in a black full-size container over the
    * tabs, and the current tab is made invisible. A VideoView gets listeners that close the
    * fullscreen view when playback ends or fails.
    */
   @Override
   public void onShowCustomView(final View view, final WebChromeClient.CustomViewCallback callback) {

      if (view == null || customView != null) {

         if (callback != null) {

            try {
               callback.onCustomViewHidden();
            } catch (Exception e) {
               Timber.e(e, "Error hiding custom view");
            }
         }
      } else {

         try {
            view.setKeepScreenOn(true);
         } catch (SecurityException e) {
            Timber.e(e, "WebView is not allowed to keep the screen on");
         }

         customViewCallback = callback;
         customView = view;

         Timber.d("Show custom view");

         fullscreenContainer = new FrameLayout(webViewArea.getContext());
         fullscreenContainer.setBackgroundColor(ContextCompat.getColor(
               webViewArea.getContext(), android.R.color.black));

         // Attach a completion/error listener if the custom view hosts a VideoView
         if (view instanceof FrameLayout) {

            // Handles a FrameLayout whose focused child is the VideoView, as well as a bare
            // VideoView.
            if (((FrameLayout)view).getFocusedChild() instanceof VideoView) {

               videoView = (VideoView) ((FrameLayout) view).getFocusedChild();
               videoView.setOnErrorListener(new VideoCompletionListener());
               videoView.setOnCompletionListener(new VideoCompletionListener());
            }

         } else if (view instanceof VideoView) {

            videoView = (VideoView) view;
            videoView.setOnErrorListener(new VideoCompletionListener());
            videoView.setOnCompletionListener(new VideoCompletionListener());
         }

         FrameLayout.LayoutParams params =
               new FrameLayout.LayoutParams(
                     ViewGroup.LayoutParams.MATCH_PARENT,
                     ViewGroup.LayoutParams.MATCH_PARENT);

         // Appended as the last child, so it draws above the web views, which are inserted at
         // index 0.
         webViewArea.addView(fullscreenContainer, params);
         fullscreenContainer.addView(customView, params);
         webViewArea.requestLayout();

         // Hide current WebView
         final ZalnovelWebView currentTab = getCurrentWebView();

         if (currentTab != null) {
            currentTab.setVisibility(View.INVISIBLE);
         }
      }
   }

   /**
    * Without a full fullscreen state, it only notifies and drops any callback. Otherwise it
    * restores the tab, clears keep-screen-on and detaches the container. It then stops any video
    * and notifies the callback last.
    */
   @Override
   public void onHideCustomView() {
      final ZalnovelWebView currentTab = getCurrentWebView();

      if (customView == null || customViewCallback == null || currentTab == null) {
         if (customViewCallback != null) {
            try {
               customViewCallback.onCustomViewHidden();
            } catch (Exception e) {
               Timber.e(e, "Error hiding custom view");
            }

            customViewCallback = null;
         }
         return;
      }

      Timber.d("onHideCustomView");

      currentTab.setVisibility(View.VISIBLE);

      try {
         customView.setKeepScreenOn(false);
      } catch (SecurityException e) {
         Timber.e(e, "WebView is not allowed to keep the screen on");
      }

      if (fullscreenContainer != null) {
         ViewGroup parent = (ViewGroup) fullscreenContainer.getParent();

         if (parent != null) {
            parent.removeView(fullscreenContainer);
         }

         fullscreenContainer.removeAllViews();
      }

      fullscreenContainer = null;
      customView = null;

      if (videoView != null) {
         Timber.d("VideoView is being stopped");
         videoView.stopPlayback();
         // Listeners are removed before the reference is dropped, so a late completion event
         // cannot call back into this method.
         videoView.setOnErrorListener(null);
         videoView.setOnCompletionListener(null);
         videoView = null;
      }

      if (customViewCallback != null) {
         try {
            customViewCallback.onCustomViewHidden();
         } catch (Exception e) {
            Timber.e(e, "Error hiding custom view");
         }
      }

      customViewCallback = null;
   }

   /**
    * The single place that updates isLoading, the progress bar and the reload icon together.
    */
   @Override
   public void setIsLoading(final boolean loading) {
      pageLoadProgressBar.setVisibility(
            loading ? View.VISIBLE : View.GONE);

      browserScreen.updateReloadButtonImage(loading ? R.drawable.ic_close : R.drawable.ic_nav_reload);

      isLoading = loading;
   }

   /**
    * Empty queries are ignored. The trimmed text and a search template, whose %s takes the query,
    * go to UrlUtils.smartUrlFilter. The current load is stopped before the result is loaded.
    */
   @Override
   public void searchTheWeb(@NonNull final String query) {
      if (!query.isEmpty()) {
         final ZalnovelWebView currentTab = getCurrentWebView();
         final String newUrl = query.trim();

         if (currentTab != null) {
            currentTab.stopLoading();
            currentTab.loadUrl(UrlUtils.smartUrlFilter(newUrl, true, "http://www.google.com/m?q=%s"));
         }
      }
   }

   @Override
   public void showLongPressImageDialog(final String url, final String userAgent) {

      dialogFactory.showList(
            tabArea.getContext(), url.replace("http://", ""),
            new ZalnovelDialogFactory.DialogItem(R.string.dialog_open_new_tab) {
               @Override
               public void onClick() {

                  if (addNewTab()) {
                     final ZalnovelWebView currentTab = getCurrentWebView();

                     if (currentTab != null) {
                        currentTab.loadUrl(url);
                     }
                  }
               }
            },
            new ZalnovelDialogFactory.DialogItem(R.string.dialog_copy_link) {
               @Override
               public void onClick() {
                  copyToClipboard(tabArea.getContext(), url);
               }
            },
            new ZalnovelDialogFactory.DialogItem(R.string.dialog_download_image) {
               @Override
               public void onClick() {
                  downloadHandler.onDownloadStart(tabArea.getContext(), url, userAgent, "attachment", null, "", false);
               }
            });
   }

   /**
    * Same as the image dialog, without the download option and with the full URL as title.
    */
   @Override
   public void showLongPressLinkDialog(final String url) {
      dialogFactory.showList(
            tabArea.getContext(), url,
            new ZalnovelDialogFactory.DialogItem(R.string.dialog_open_new_tab) {
               @Override
               public void onClick() {

                  if (addNewTab()) {
                     final ZalnovelWebView currentTab = getCurrentWebView();

                     if (currentTab != null) {
                        currentTab.loadUrl(url);
                     }
                  }
               }
            },
            new ZalnovelDialogFactory.DialogItem(R.string.dialog_copy_link) {
               @Override
               public void onClick() {
                  copyToClipboard(tabArea.getContext(), url);
               }
            });
   }

   /**
    * GeolocationPermissions.Callback.invoke takes origin, allow and retain; both answers pass
    * retain as true, so the choice is remembered.
    */
   @Override
   public void promptPermission(String origin, GeolocationPermissions.Callback callback) {
      new SimpleDialogBuilder(context)
            .body(context.getString(R.string.geolocation_permission_prompt, origin))
            .okListener(() -> callback.invoke(origin, true, true))
            .cancelListener(() -> callback.invoke(origin, false, true))
            .buildDialog()
            .show();
   }

   /**
    * OK opens the app's permission settings through PermissionManager; errors there are only
    * logged.
    */
   @Override
   public void requirePermission() {
      new SimpleDialogBuilder(context)
            .body(context.getString(R.string.geolocation_permission_rational))
            .okListener(() -> permissionManager.navigatePermissionSettings(context.getPackageName())
            .subscribe(Functions.EMPTY_ACTION, throwable -> Timber.e(throwable)))
            .buildDialog()
            .show();
   }

   private void copyToClipboard(final Context context, final String url) {
      final ClipboardManager clipboard =
            (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      // Places the URL on the clipboard as plain text labelled "URL".
      final ClipData clip = ClipData.newPlainText("URL", url);
      clipboard.setPrimaryClip(clip);
   }

   @Override
   public Bitmap getDefaultPlaceholder() {
      // Decoded once on first request and reused.
      if (videoPlaceholder == null) {
         videoPlaceholder = BitmapFactory.decodeResource(tabArea.getContext().getResources(),
               android.R.drawable.spinner_background);
      }
      return videoPlaceholder;
   }

   @Override
   public View getLoadingProgressView() {
      // Inflated once, with no parent, and the same view is returned on later calls.
      if (loadingProgressView == null) {
         LayoutInflater inflater = LayoutInflater.from(tabArea.getContext());
         loadingProgressView = inflater.inflate(R.layout.video_loading_progress, null);
      }
      return loadingProgressView;
   }

   private class VideoCompletionListener implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

      @Override
      public boolean onError(MediaPlayer mp, int what, int extra) {
         // Returning false makes MediaPlayer go on to call onCompletion, so a playback error also
         // closes the fullscreen view.
         return false;
      }

      @Override
      public void onCompletion(MediaPlayer mp) {
         onHideCustomView();
      }
   }
}
