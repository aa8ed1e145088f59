/*
 * Browser window that builds its dependency graph, binds its body views and acts as the
 * BrowserScreen the presenter drives. Setup runs in initializeAndPopulateBody: it binds views,
 * builds the favorites/history/settings side panel, creates the BrowserTabController, and asks the
 * presenter to open any URL passed in the launch intent. Toolbar clicks and keyboard shortcuts go
 * to the tab controller. Favorite actions go to the presenter, which reports back through the show
 * and toggle callbacks. Window hide, show and close events pause, resume or clean up the tab
 * controller.
 */
package com.zalnovel.apps.browser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnovel.apps.R;
import com.zalnovel.apps.androidhelpers.DirectoryManager;
import com.zalnovel.apps.application.ZalnovelApplication;
import com.zalnovel.apps.browser.controllers.BrowserTabController;
import com.zalnovel.apps.browser.data.SettingsRepo;
import com.zalnovel.apps.browser.data.SuggestionRepo;
import com.zalnovel.apps.browser.settings.SettingsTabScreen;
import com.zalnovel.apps.browser.views.ZalnovelUrlBar;
import com.zalnovel.apps.di.component.BrowserComponent;
import com.zalnovel.apps.di.module.BrowserModule;
import com.zalnovel.apps.util.DrawableUtil;
import com.zalnovel.apps.util.EndAnimListener;
import com.zalnovel.apps.util.RxBus;
import com.zalnovel.apps.util.schedulers.ThreadSchedulers;
import com.zalnovel.framework.AndromiumApi;
import com.zalnovel.framework.shortcuts.ShortcutEvent;
import com.zalnovel.framework.ui.WindowConfig;
import com.zalnovel.framework.util.SystemUtils;

import javax.inject.Inject;
import javax.inject.Named;

public class BrowserImpl extends AndromiumApi implements BrowserScreen
{
	/**
	 * Subcomponent with a BrowserModule bound to this screen; kept so each side-panel tab view can
	 * be injected from it in runTabInject.
	 */
	private final BrowserComponent browserComponent;
	/**
	 * Tinted once in the constructor and reused whenever the current page is a favorite.
	 */
	private Drawable favoritesAddedDrawable;

	@Inject BrowserPresenter browserPresenter;
	@Inject @Named("IO_THREAD") ThreadSchedulers threadSchedulers;
	@Inject SettingsRepo settingsRepo;
	@Inject DrawableUtil drawableUtil;
	@Inject RxBus rxBus;
	@Inject SystemUtils systemUtils;
	@Inject DirectoryManager directoryManager;
	@Inject SuggestionRepo suggestionRepo;

	@BindView(R.id.host_layout) View hostLayout;

	@BindView(R.id.browser_layout_webview_area)
	FrameLayout webViewArea;
	@BindView(R.id.browser_progressbar) ProgressBar progressBar;
	@BindView(R.id.browser_button_add_to_favorites)
	ImageView addToFavoriteButton;
	@BindView(R.id.browser_button_settings)
	ImageView settingsButton;
	@BindView(R.id.browser_button_page_back)
	ImageView backButton;
	@BindView(R.id.browser_button_page_forward)
	ImageView forwardButton;
	@BindView(R.id.browser_button_page_reload)
	ImageView reloadButton;

	@BindView(android.R.id.tabhost)
	TabHost tabHost;
	/**
	 * Not bound from the body view. It is the header view itself, set in
	 * initializeAndPopulateHeader and handed to the tab controller in setupControllers.
	 */
	LinearLayout tabArea;
	@BindView(R.id.etAddressBar) ZalnovelUrlBar etAddressBar;

	private BrowserTabController tabController;
	/**
	 * Width and height, 1280 by 900, passed to WindowConfig.
	 */
	private int[] browserSize = new int[]{1280, 900};

	public BrowserImpl(Context context, Intent launchIntent, int appId)
	{
		super(context, launchIntent, appId);
		browserComponent = ZalnovelApplication.from(context).getComponent()
				.plus(new BrowserModule(this));
		// The @Inject fields stay null until inject returns, so drawableUtil can only be used
		// after this line.
		browserComponent.inject(this);

		favoritesAddedDrawable = drawableUtil.getTintedDrawable(context.getResources(),
				R.drawable.ic_favorites_added, R.color.favorites_added);
	}

	@Override
	public int getAppBodyLayoutXml()
	{
		return R.layout.app_browser_body;
	}

	@Override
	public int getAppHeaderLayoutXml()
	{
		return R.layout.app_tab_header;
	}

	@Override
	public void initializeAndPopulateHeader(View headerView)
	{
		tabArea = (LinearLayout) headerView;
	}

	@Override
	public void initializeAndPopulateBody(View appBodyView)
	{
		// Views are bound first because every later step reads bound fields. initializeTab and
		// goTo use tabController, so the controller is created before the presenter is asked to
		// open the launch URL.
		ButterKnife.bind(this, appBodyView);

		setupSettingsPanel();
		setupControllers();
		setupInitialTab();
	}

	/**
	 * Removes the extra after reading it, so a later call, such as from onBringToFront, gets null
	 * instead of the same URL again. Returns null when the extra is absent.
	 */
	private String getAndRemoveExtra(String key) {
		String extra = launchIntent.getStringExtra(key);
		if (extra != null) {
			launchIntent.removeExtra(key);
		}
		return extra;
	}

	private void setupControllers()
	{
		tabController = new BrowserTabController(this, tabArea, webViewArea,
				etAddressBar, progressBar, settingsRepo, rxBus, browserPresenter, threadSchedulers,
				directoryManager, suggestionRepo);
	}


	private void setupSettingsPanel()
	{
		// A TabHost found by id needs setup before addTab is called.
		tabHost.setup();
		LayoutInflater inflater = LayoutInflater.from(context);
		ImageView tabView;

		TabSpec spec1 = tabHost.newTabSpec(TAB_FAVORITES);
		spec1.setContent(R.id.tab1);
		tabView = (ImageView) inflater
				.inflate(R.layout.settings_tab_header, tabHost, false);
		tabView.setImageDrawable(tabIconForId(R.drawable.ic_favorites_list));
		spec1.setIndicator(tabView);
		tabHost.addTab(spec1);

		TabSpec spec2 = tabHost.newTabSpec(TAB_HISTORY);
		spec2.setContent(R.id.tab2);
		tabView = (ImageView) inflater.inflate(R.layout.settings_tab_header, tabHost, false);
		tabView.setImageDrawable(tabIconForId(R.drawable.ic_history));
		spec2.setIndicator(tabView);
		tabHost.addTab(spec2);

		TabSpec spec3 = tabHost.newTabSpec(TAB_SETTINGS);
		spec3.setContent(R.id.tab3);
		tabView = (ImageView) inflater.inflate(R.layout.settings_tab_header, tabHost, false);
		tabView.setImageDrawable(tabIconForId(R.drawable.settings));
		spec3.setIndicator(tabView);
		tabHost.addTab(spec3);

		// The panel starts hidden; onSettingsClicked and the presenter's hideSettingsPanel switch
		// it through toggleHostLayout.
		hostLayout.setVisibility(View.GONE);
		// Each of the three tab content children is cast to SettingsTabScreen and injected, so any
		// other view type at these indices throws ClassCastException.
		runTabInject(0);
		runTabInject(1);
		runTabInject(2);
	}

	/**
	 * Combines the plain icon and a copy tinted with the settings action color into one state
	 * drawable; makeSelectedDrawable decides which one shows for which state.
	 */
	private StateListDrawable tabIconForId(@DrawableRes int drawableRes)
	{
		Drawable tintedDrawable = drawableUtil.getTintedDrawable(
				context.getResources(),
				drawableRes,
				R.color.browser_settings_action_color);

		return drawableUtil.makeSelectedDrawable(ContextCompat.getDrawable(context, drawableRes),
				tintedDrawable);
	}

	private void runTabInject(int tab)
	{
		View currentTabView = tabHost.getTabContentView().getChildAt(tab);
		SettingsTabScreen settingsTabScreen = (SettingsTabScreen) currentTabView;
		settingsTabScreen.injectInto(browserComponent);
	}

	private void setupInitialTab()
	{
		// Runs at body setup and again on each bring-to-front. Because the extra is removed on
		// first read, later calls pass null unless the intent carries a new URL.
		String launchUrl = getAndRemoveExtra("zalnovel_url");
		browserPresenter.onInitialize(launchUrl);
	}

	public void onBringToFront()
	{
		setupInitialTab();
	}

	@OnClick(R.id.browser_button_settings)
	public void onSettingsClicked()
	{
		// True when the panel is hidden, so the click shows it; otherwise the click hides it.
		boolean isDisplayingSettingsPanel = hostLayout.getVisibility() == View.GONE;
		toggleHostLayout(isDisplayingSettingsPanel);
	}

	@OnClick(R.id.browser_button_add_to_favorites)
	public void addToFavoritesClicked()
	{
		// Nothing happens when there is no current web view.
		WebView currentWebView = tabController.getCurrentWebView();

		if (currentWebView != null)
		{
			String url = currentWebView.getUrl();
			String title = currentWebView.getTitle();
			Bitmap favicon = currentWebView.getFavicon();

			browserPresenter.addFavoritesClicked(url, title, favicon);
		}
	}

	@Override
	public void initializeTab(String url, boolean isCurrentUrlFavorite)
	{
		tabController.loadPageOnCurrentTab(url);
		toggleFavoriteButtonIcon(isCurrentUrlFavorite);
	}

	@Override
	public WindowConfig getWindowConfiguration()
	{
		return new WindowConfig(browserSize[0], browserSize[1], true);
	}

	public void onDestroy()
	{
		if (tabController != null)
		{
			tabController.cleanUp();
		}
	}

	@Override
	public void onHide()
	{
		if (tabController != null)
			tabController.pauseActiveWebView();
	}

	@Override
	public void onShow()
	{
		if (tabController != null)
			tabController.resumeActiveWebView();
	}

	@Override
	public void onClose()
	{
		// tabController is nulled after cleanup so the null checks in onHide, onShow and onDestroy
		// skip it afterwards.
		if (tabController != null) tabController.cleanUp();
		browserPresenter.cleanUp();
		tabController = null;
	}

	@Override
	public void showFavoriteAdded(String url)
	{
		Toast.makeText(context, "Added current site to favorites", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showFavoriteRemoved(String url)
	{
		Toast.makeText(context, "Removed current site from favorites", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showFavoriteUpdateError()
	{
		Toast.makeText(context, "Error updating favorites.", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showHistoryRemoveError()
	{
		Toast.makeText(context, "Error deleting history.", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void goTo(final String url, boolean isFavorite)
	{
		// Loads the URL, closes the side panel, and sets the favorite icon to the state the
		// presenter passed.
		tabController.loadPageOnCurrentTab(url);
		toggleHostLayout(false);
		toggleFavoriteButtonIcon(isFavorite);
	}

	@Override
	public void toggleFavoriteButtonIcon(boolean isFavorite)
	{
		if (isFavorite)
		{
			addToFavoriteButton.setImageDrawable(favoritesAddedDrawable);
		}
		else
		{
			addToFavoriteButton.setImageResource(R.drawable.ic_favorites);
		}
	}

	@Override
	public void hideSettingsPanel()
	{
		toggleHostLayout(false);
	}


	private void toggleHostLayout(boolean enableLayout)
	{
		// Requests are ignored while a fade is running. Each end listener clears the animation,
		// which allows toggling again.
		if (hostLayout.getAnimation() != null)
		{
			return;
		}

		// Nothing to do when the panel is already in the requested state, e.g. a hide request
		// while visibility is GONE.
		if ((hostLayout.getVisibility() == View.GONE && !enableLayout) ||
				(hostLayout.getVisibility() == View.VISIBLE && enableLayout))
		{
			return;
		}

		if (enableLayout)
		{
			// fade in
			Animation fadeIn = AnimationUtils.loadAnimation(context,
					R.anim.browser_settings_panel_fade_in);

			// Made visible before the fade-in starts so the animation is drawn.
			hostLayout.setVisibility(View.VISIBLE);
			fadeIn.setAnimationListener(new EndAnimListener()
			{
				@Override
				public void onAnimationEnd(Animation animation)
				{
					hostLayout.setAnimation(null);
				}
			});
			hostLayout.startAnimation(fadeIn);
		}
		else
		{
			// fade out
			Animation fadeOut = AnimationUtils.loadAnimation(context,
					R.anim.browser_settings_panel_fade_out);

			fadeOut.setAnimationListener(new EndAnimListener()
			{
				@Override
				public void onAnimationEnd(Animation animation)
				{
					// Visibility becomes GONE only after the fade-out ends, so the panel stays on
					// screen while fading.
					hostLayout.setVisibility(View.GONE);
					hostLayout.setAnimation(null);
				}
			});
			hostLayout.startAnimation(fadeOut);
		}
	}

	@OnClick(R.id.browser_button_new_window)
	void onNewWindowClick()
	{
		systemUtils.launchSecondaryBrowserWindow();
	}

	@OnClick(R.id.browser_button_page_back)
	void onBackClicked()
	{
		tabController.onBackClicked();
	}

	@OnClick(R.id.browser_button_page_forward)
	void onForwardClicked()
	{
		tabController.onForwardClicked();
	}

	@OnClick(R.id.browser_button_page_reload)
	void onReloadClicked()
	{
		tabController.onReloadClicked();
	}

	@Override
	public void updateReloadButtonImage(@DrawableRes int resId)
	{
		reloadButton.setImageResource(resId);
	}

	@Override
	public void setBackButtonEnabled(boolean enabled)
	{
		backButton.setEnabled(enabled);
		// Disabled buttons are dimmed to 30% opacity.
		backButton.setAlpha(enabled ? 1f : .3f);
	}

	@Override
	public void setForwardButtonEnabled(boolean enabled)
	{
		forwardButton.setEnabled(enabled);
		forwardButton.setAlpha(enabled ? 1f : .3f);
	}


	/**
	 * Each key check is independent. Tab tests the Shift bit to choose a direction, while the
	 * arrow keys, T and W ignore Shift.
	 */
	void onKeyboardShortcutFired(ShortcutEvent shortcutEvent)
	{
		// Only shortcuts with Ctrl held
		if ((shortcutEvent.getModifierMask() & KeyEvent.META_CTRL_MASK) != 0)
		{
			// Add new tab: Ctrl + T
			if (shortcutEvent.getPrimaryKeyCode() == KeyEvent.KEYCODE_T)
			{
				tabController.addNewTab();
			}

			// Close current tab: Ctrl + W
			if (shortcutEvent.getPrimaryKeyCode() == KeyEvent.KEYCODE_W)
			{
				tabController.closeCurrentTab();
			}

			// Switch to Previous tab: ctrl + left
			if (shortcutEvent.getPrimaryKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
			{
				tabController.selectPreviousTab();
			}

			// Switch to next tab: ctrl + right
			if (shortcutEvent.getPrimaryKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
			{
				tabController.selectNextTab();
			}


			if (shortcutEvent.getPrimaryKeyCode() == KeyEvent.KEYCODE_TAB)
			{
				//Switch to previous tab: ctrl + shift + tab
				if ((shortcutEvent.getModifierMask() & KeyEvent.META_SHIFT_MASK) != 0)
				{
					tabController.selectPreviousTab();
				}
				//Switch to next tab: ctrl + tab
				else
				{
					tabController.selectNextTab();
				}
			}

		}
	}


	/**
	 * Tags given to newTabSpec for the three side-panel tabs.
	 */
	private static final String TAB_FAVORITES = "Favorites";
	private static final String TAB_HISTORY = "History";
	private static final String TAB_SETTINGS = "Settings";
}
