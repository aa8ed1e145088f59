/*
 * Builds the app's object graph with Dagger and hands out one child component per feature area:
 * service, launcher, browser, music, video and file selector. Setup runs Builder, then build, then
 * initialize, which only links providers together; no object is created until the first get() on a
 * provider. Providers wrapped in DoubleCheck keep their first instance for the life of the
 * component that owns them. The outer component's cached objects are therefore shared by every
 * child, while a child's cached objects last only as long as that child instance. Feature classes
 * get their fields by passing themselves to the matching inject method of a child obtained through
 * one of the plus methods.
 */
package com.zalnovel.apps.di.component;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.zalnovel.apps.androidhelpers.DirectoryManager;
import com.zalnovel.apps.androidhelpers.DirectoryManager_Factory;
import com.zalnovel.apps.androidhelpers.ResourceUtil;
import com.zalnovel.apps.androidhelpers.ResourceUtil_Factory;
import com.zalnovel.apps.androidhelpers.UriWrapper_Factory;
import com.zalnovel.apps.browser.BrowserImpl;
import com.zalnovel.apps.browser.BrowserImpl_MembersInjector;
import com.zalnovel.apps.browser.BrowserPresenter;
import com.zalnovel.apps.browser.BrowserPresenter_Factory;
import com.zalnovel.apps.browser.BrowserScreen;
import com.zalnovel.apps.browser.data.FavoritesRepo;
import com.zalnovel.apps.browser.data.FavoritesRepo_Factory;
import com.zalnovel.apps.browser.data.HistoryRepo;
import com.zalnovel.apps.browser.data.HistoryRepo_Factory;
import com.zalnovel.apps.browser.data.SettingsRepo;
import com.zalnovel.apps.browser.data.SettingsRepo_Factory;
import com.zalnovel.apps.browser.data.SuggestionRepo;
import com.zalnovel.apps.browser.data.SuggestionRepo_Factory;
import com.zalnovel.apps.browser.data.WebsiteInfoMapper;
import com.zalnovel.apps.browser.data.WebsiteInfoMapper_Factory;
import com.zalnovel.apps.browser.data.mapper.SuggestionMapper;
import com.zalnovel.apps.browser.data.mapper.SuggestionMapper_Factory;
import com.zalnovel.apps.browser.data.store.FavoritesStore;
import com.zalnovel.apps.browser.data.store.FavoritesStore_Factory;
import com.zalnovel.apps.browser.data.store.GoogleSuggestionStore;
import com.zalnovel.apps.browser.data.store.GoogleSuggestionStore_Factory;
import com.zalnovel.apps.browser.data.store.HistoryStore;
import com.zalnovel.apps.browser.data.store.HistoryStore_Factory;
import com.zalnovel.apps.browser.data.store.SuggestionStore;
import com.zalnovel.apps.browser.settings.TabFavoritesView;
import com.zalnovel.apps.browser.settings.TabFavoritesView_MembersInjector;
import com.zalnovel.apps.browser.settings.TabHistoryView;
import com.zalnovel.apps.browser.settings.TabHistoryView_MembersInjector;
import com.zalnovel.apps.browser.settings.TabSettingsView;
import com.zalnovel.apps.browser.settings.TabSettingsView_MembersInjector;
import com.zalnovel.apps.di.module.AppModule;
import com.zalnovel.apps.di.module.AppModule_ProvideApplicationFactory;
import com.zalnovel.apps.di.module.AppModule_ProvideIntentFactoryFactory;
import com.zalnovel.apps.di.module.AppModule_ProvidesApplicationContextFactory;
import com.zalnovel.apps.di.module.AppModule_ProvidesBusFactory;
import com.zalnovel.apps.di.module.AppModule_ProvidesDateFormatFactory;
import com.zalnovel.apps.di.module.AppModule_ProvidesResourcesFactory;
import com.zalnovel.apps.di.module.AppModule_ProvidesSystemUtilsFactory;
import com.zalnovel.apps.di.module.BrowserModule;
import com.zalnovel.apps.di.module.BrowserModule_ProvidesBrowserPrefsFactory;
import com.zalnovel.apps.di.module.BrowserModule_ProvidesBrowserScreenFactory;
import com.zalnovel.apps.di.module.BrowserModule_ProvidesSuggestionStoresFactory;
import com.zalnovel.apps.di.module.SchedulerModule;
import com.zalnovel.apps.di.module.SchedulerModule_ProvideIOThreadSchedulersFactory;
import com.zalnovel.apps.di.module.ServiceModule;
import com.zalnovel.apps.di.module.ServiceModule_ProvideLaunchIntentFactory;
import com.zalnovel.apps.di.module.ServiceModule_ProvideZalnovelFrameworkWrapperFactory;
import com.zalnovel.apps.di.module.ServiceModule_ProvidesFileExplorerScreenFactory;
import com.zalnovel.apps.explorer.FileExplorerBus;
import com.zalnovel.apps.explorer.FileExplorerBus_Factory;
import com.zalnovel.apps.explorer.FileExplorerImpl;
import com.zalnovel.apps.explorer.FileExplorerImpl_MembersInjector;
import com.zalnovel.apps.explorer.FileExplorerPresenter;
import com.zalnovel.apps.explorer.FileExplorerPresenter_Factory;
import com.zalnovel.apps.explorer.FileExplorerScreen;
import com.zalnovel.apps.explorer.FileExplorerSearchEngine;
import com.zalnovel.apps.explorer.FileExplorerSearchEngine_Factory;
import com.zalnovel.apps.explorer.FileHandler;
import com.zalnovel.apps.explorer.FileHandler_Factory;
import com.zalnovel.apps.explorer.favoritedirectory.FavoriteDirectoryAdapter;
import com.zalnovel.apps.explorer.favoritedirectory.FavoriteDirectoryAdapter_Factory;
import com.zalnovel.apps.explorer.favoritedirectory.FavoriteDirectoryDelegate;
import com.zalnovel.apps.explorer.favoritedirectory.FavoriteDirectoryDelegate_Factory;
import com.zalnovel.apps.explorer.favoritedirectory.FavoriteDirectoryItemDiffCallback;
import com.zalnovel.apps.explorer.favoritedirectory.FavoriteDirectoryItemDiffCallback_Factory;
import com.zalnovel.apps.explorer.favoritedirectory.FavoriteDirectoryRepo;
import com.zalnovel.apps.explorer.favoritedirectory.FavoriteDirectoryRepo_Factory;
import com.zalnovel.apps.explorer.favoritedirectory.FavoriteDirectoryViewModelMapper_Factory;
import com.zalnovel.apps.explorer.filewindow.FileItemAdapter;
import com.zalnovel.apps.explorer.filewindow.FileItemAdapter_Factory;
import com.zalnovel.apps.explorer.filewindow.FileItemDelegate;
import com.zalnovel.apps.explorer.filewindow.FileItemDelegate_Factory;
import com.zalnovel.apps.explorer.filewindow.FileItemDiffCallback;
import com.zalnovel.apps.explorer.filewindow.FileItemDiffCallback_Factory;
import com.zalnovel.apps.explorer.filewindow.FileItemViewModelMapper;
import com.zalnovel.apps.explorer.filewindow.FileItemViewModelMapper_Factory;
import com.zalnovel.apps.explorer.model.CopyClipboard;
import com.zalnovel.apps.explorer.model.CopyClipboard_Factory;
import com.zalnovel.apps.explorer.tabview.FileTabAdapter;
import com.zalnovel.apps.explorer.tabview.FileTabAdapter_Factory;
import com.zalnovel.apps.explorer.tabview.FileTabDelegate;
import com.zalnovel.apps.explorer.tabview.FileTabDelegate_Factory;
import com.zalnovel.apps.explorer.tabview.FileTabDiffCallback;
import com.zalnovel.apps.explorer.tabview.FileTabDiffCallback_Factory;
import com.zalnovel.apps.explorer.tabview.FileTabViewModelMapper_Factory;
import com.zalnovel.apps.fileselector.FileSelectorComponent;
import com.zalnovel.apps.fileselector.FileSelectorModule;
import com.zalnovel.apps.fileselector.FileSelectorModule_ProvidesFileSelectorScreenFactory;
import com.zalnovel.apps.fileselector.FileSelectorPresenter;
import com.zalnovel.apps.fileselector.FileSelectorPresenter_Factory;
import com.zalnovel.apps.fileselector.FileSelectorScreen;
import com.zalnovel.apps.fileselector.FileSelectorView;
import com.zalnovel.apps.fileselector.FileSelectorView_MembersInjector;
import com.zalnovel.apps.launcher.LauncherActivity;
import com.zalnovel.apps.launcher.LauncherActivity_MembersInjector;
import com.zalnovel.apps.launcher.LauncherComponent;
import com.zalnovel.apps.launcher.LauncherModule;
import com.zalnovel.apps.launcher.LauncherModule_ProvideAppManagerFactory;
import com.zalnovel.apps.launcher.LauncherModule_ProvideLauncherViewModelFactory;
import com.zalnovel.apps.launcher.LauncherViewModel;
import com.zalnovel.apps.model.AppManager;
import com.zalnovel.apps.model.IntentFactory;
import com.zalnovel.apps.musicplayer.MusicComponent;
import com.zalnovel.apps.musicplayer.MusicModule;
import com.zalnovel.apps.musicplayer.MusicModule_ProvidesMusicPlayerScreenFactory;
import com.zalnovel.apps.musicplayer.MusicPlayerImpl;
import com.zalnovel.apps.musicplayer.MusicPlayerImpl_MembersInjector;
import com.zalnovel.apps.musicplayer.MusicPlayerPresenter;
import com.zalnovel.apps.musicplayer.MusicPlayerPresenter_Factory;
import com.zalnovel.apps.musicplayer.MusicPlayerScreen;
import com.zalnovel.apps.musicplayer.RxMediaPlayer;
import com.zalnovel.apps.musicplayer.RxMediaPlayer_Factory;
import com.zalnovel.apps.service.ZalnovelFrameworkWrapper;
import com.zalnovel.apps.shared.PermissionManager;
import com.zalnovel.apps.shared.PermissionManager_Factory;
import com.zalnovel.apps.textviewer.TextEditorImpl;
import com.zalnovel.apps.textviewer.TextEditorImpl_MembersInjector;
import com.zalnovel.apps.util.DateUtil;
import com.zalnovel.apps.util.DateUtil_Factory;
import com.zalnovel.apps.util.DiffCalculator_Factory;
import com.zalnovel.apps.util.DrawableUtil;
import com.zalnovel.apps.util.DrawableUtil_Factory;
import com.zalnovel.apps.util.RxBus;
import com.zalnovel.apps.util.TimeUtil;
import com.zalnovel.apps.util.TimeUtil_Factory;
import com.zalnovel.apps.util.schedulers.ThreadSchedulers;
import com.zalnovel.apps.videoplayer.MediaSourceMapper;
import com.zalnovel.apps.videoplayer.MediaSourceMapper_Factory;
import com.zalnovel.apps.videoplayer.VideoComponent;
import com.zalnovel.apps.videoplayer.VideoModule;
import com.zalnovel.apps.videoplayer.VideoModule_ProvideVideoPlayerScreenFactory;
import com.zalnovel.apps.videoplayer.VideoPlayerImpl;
import com.zalnovel.apps.videoplayer.VideoPlayerImpl_MembersInjector;
import com.zalnovel.apps.videoplayer.VideoPlayerPresenter;
import com.zalnovel.apps.videoplayer.VideoPlayerPresenter_Factory;
import com.zalnovel.apps.videoplayer.VideoPlayerScreen;
import com.zalnovel.framework.util.SystemUtils;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import org.threeten.bp.format.DateTimeFormatter;

/**
 * Instances come only from builder(), because the constructor is private. Each component that is
 * built keeps its own set of cached app-wide objects, so two separate builds give two unrelated
 * graphs with separate repos, buses and stores.
 */
@SuppressWarnings("unused")
public final class DaggerAppComponent implements AppComponent {
  /**
   * Cached, so getApp returns the same Application object on every call for this component.
   */
  private Provider<Application> provideApplicationProvider;

  /**
   * Nearly every other app-wide provider and several child providers take this cached context as
   * input, so initialize assigns it before any of them.
   */
  private Provider<Context> providesApplicationContextProvider;

  private Provider<Resources> providesResourcesProvider;

  /**
   * One cached ResourceUtil serves DirectoryManager, DateUtil, FavoriteDirectoryRepo and the file
   * explorer objects built in any service child.
   */
  private Provider<ResourceUtil> resourceUtilProvider;

  /**
   * Built from the Builder's schedulerModule, which build fills with a default SchedulerModule
   * when none was set, so this provider always has a module to call.
   */
  private Provider<ThreadSchedulers> provideIOThreadSchedulersProvider;

  /**
   * Cached app-wide, so the file handler, search engine, tab delegate, music and video presenters
   * and BrowserImpl all see one DirectoryManager.
   */
  private Provider<DirectoryManager> directoryManagerProvider;

  /**
   * One cached TimeUtil feeds both DateUtil here and MusicPlayerPresenter in every music child.
   */
  private Provider<TimeUtil> timeUtilProvider;

  private Provider<DateUtil> dateUtilProvider;

  private Provider<FavoriteDirectoryRepo> favoriteDirectoryRepoProvider;

  /**
   * Not wrapped in DoubleCheck, so each get() calls the module method again; the launcher view
   * model and LauncherActivity each draw from it on every injection.
   */
  private Provider<IntentFactory> provideIntentFactoryProvider;

  private Provider<FavoritesStore> favoritesStoreProvider;

  /**
   * Not cached: the cached WebsiteInfoMapper draws from it once when it is first built, but each
   * BrowserImpl injection draws again.
   */
  private Provider<DrawableUtil> drawableUtilProvider;

  /**
   * Not cached, so the module method runs each time a consumer asks; in practice only the cached
   * WebsiteInfoMapper asks, and only once.
   */
  private Provider<DateTimeFormatter> providesDateFormatProvider;

  private Provider<WebsiteInfoMapper> websiteInfoMapperProvider;

  private Provider<FavoritesRepo> favoritesRepoProvider;

  private Provider<HistoryStore> historyStoreProvider;

  private Provider<HistoryRepo> historyRepoProvider;

  /**
   * Cached app-wide, so BrowserImpl and TabSettingsView share one RxBus even when they are
   * injected through different browser children.
   */
  private Provider<RxBus> providesBusProvider;

  private Provider<SystemUtils> providesSystemUtilsProvider;

  /**
   * The assert only runs when the JVM has assertions enabled. build always passes the builder
   * itself, and initialize must run here before any plus method can read the parent's provider
   * fields.
   */
  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Callers must set appModule on the returned Builder before build, or build throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The Application comes straight from the AppModule passed to the Builder and is cached for
    // getApp.
    this.provideApplicationProvider =
        DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(builder.appModule));

    this.providesApplicationContextProvider =
        DoubleCheck.provider(
            AppModule_ProvidesApplicationContextFactory.create(builder.appModule));

    // Example: the first get() on resourceUtilProvider calls get() on the context and resources
    // providers. Each of those creates and caches its object once, and later gets reuse all three.
    this.providesResourcesProvider =
        DoubleCheck.provider(
            AppModule_ProvidesResourcesFactory.create(
                builder.appModule, providesApplicationContextProvider));

    // ResourceUtil depends on both the context and the resources providers, so it is assigned only
    // after both are set.
    this.resourceUtilProvider =
        DoubleCheck.provider(
            ResourceUtil_Factory.create(providesApplicationContextProvider, providesResourcesProvider));

    // Cached, so every repo, delegate and presenter in all children schedules work through one
    // ThreadSchedulers.
    this.provideIOThreadSchedulersProvider =
        DoubleCheck.provider(
            SchedulerModule_ProvideIOThreadSchedulersFactory.create(builder.schedulerModule));

    // DirectoryManager is assigned after ResourceUtil because it takes that provider as input.
    this.directoryManagerProvider =
        DoubleCheck.provider(
            DirectoryManager_Factory.create(providesApplicationContextProvider, resourceUtilProvider));

    // TimeUtil needs no inputs, so its factory takes no arguments.
    this.timeUtilProvider = DoubleCheck.provider(TimeUtil_Factory.create());

    // DateUtil takes the ResourceUtil and TimeUtil providers, so both are assigned above it; its
    // output feeds FileItemViewModelMapper in service children.
    this.dateUtilProvider =
        DoubleCheck.provider(DateUtil_Factory.create(resourceUtilProvider, timeUtilProvider));

    // FavoriteDirectoryRepo is cached app-wide, so favorite directories stay the same across
    // separate service children.
    this.favoriteDirectoryRepoProvider =
        DoubleCheck.provider(
            FavoriteDirectoryRepo_Factory.create(resourceUtilProvider, directoryManagerProvider));

    // Reads builder.appModule, so the module object given to the Builder is the one consulted on
    // every later get().
    this.provideIntentFactoryProvider =
        AppModule_ProvideIntentFactoryFactory.create(
            builder.appModule, providesApplicationContextProvider);

    // FavoritesStore and HistoryStore take no inputs and are cached, so each repo works on one
    // store for the component's lifetime.
    this.favoritesStoreProvider = DoubleCheck.provider(FavoritesStore_Factory.create());

    this.drawableUtilProvider = DrawableUtil_Factory.create(providesApplicationContextProvider);

    this.providesDateFormatProvider = AppModule_ProvidesDateFormatFactory.create(builder.appModule);

    // One cached mapper is shared by the favorites and history repos; it draws its DrawableUtil
    // and formatter once, when it is first built.
    this.websiteInfoMapperProvider =
        DoubleCheck.provider(
            WebsiteInfoMapper_Factory.create(drawableUtilProvider, providesDateFormatProvider));

    // Cached app-wide, so every browser child, its presenter, its tab views and its suggestion
    // repo read and write through one FavoritesRepo.
    this.favoritesRepoProvider =
        DoubleCheck.provider(
            FavoritesRepo_Factory.create(
                favoritesStoreProvider, provideIOThreadSchedulersProvider, websiteInfoMapperProvider));

    this.historyStoreProvider = DoubleCheck.provider(HistoryStore_Factory.create());

    // Same arrangement as FavoritesRepo: one cached HistoryRepo shared by the browser presenter,
    // TabHistoryView and SuggestionRepo across all browser children.
    this.historyRepoProvider =
        DoubleCheck.provider(
            HistoryRepo_Factory.create(
                historyStoreProvider, provideIOThreadSchedulersProvider, websiteInfoMapperProvider));

    this.providesBusProvider =
        DoubleCheck.provider(AppModule_ProvidesBusFactory.create(builder.appModule));

    // SystemUtils is built from the AppModule with the application context and cached; only
    // BrowserImpl injection draws it.
    this.providesSystemUtilsProvider =
        DoubleCheck.provider(
            AppModule_ProvidesSystemUtilsFactory.create(
                builder.appModule, providesApplicationContextProvider));
  }

  @Override
  public Application getApp() {
    // Returns the cached Application; the first call triggers the module method and later calls
    // return the same object.
    return provideApplicationProvider.get();
  }

  @Override
  public ServiceComponent plus(ServiceModule serviceModule) {
    // Each call builds a new child with its own cached screen, presenter, delegates, adapters and
    // bus, while reusing this component's app-wide providers. A caller that wants one presenter
    // per screen must keep the returned child rather than calling plus again.
    return new ServiceComponentImpl(serviceModule);
  }

  @Override
  public LauncherComponent plus(LauncherModule launcherModule) {
    // A new launcher child per call; it caches nothing itself, so keeping it only saves rebuilding
    // the provider wiring.
    return new LauncherComponentImpl(launcherModule);
  }

  @Override
  public BrowserComponent plus(BrowserModule browserModule) {
    // Each call gives a new browser child with its own presenter, settings repo and suggestion
    // repo, sharing the app-wide favorites and history repos.
    return new BrowserComponentImpl(browserModule);
  }

  @Override
  public MusicComponent plus(MusicModule musicModule) {
    // Each call gives a new music child with its own cached RxMediaPlayer and presenter.
    return new MusicComponentImpl(musicModule);
  }

  @Override
  public VideoComponent plus(VideoModule videoModule) {
    // Each call gives a new video child; it caches nothing, so every injection through it builds
    // fresh objects anyway.
    return new VideoComponentImpl(videoModule);
  }

  @Override
  public FileSelectorComponent plus(FileSelectorModule fileSelectorModule) {
    // Each call gives a new file selector child with its own cached screen and presenter.
    return new FileSelectorComponentImpl(fileSelectorModule);
  }

  /**
   * Inner, non-static class, so it reads the parent's providers through DaggerAppComponent.this.
   * It wires the file explorer and text editor, and any object it caches is shared only by classes
   * injected through the same instance.
   */
  private final class ServiceComponentImpl implements ServiceComponent {
    private Provider<FileExplorerScreen> providesFileExplorerScreenProvider;

    private Provider<CopyClipboard> copyClipboardProvider;

    private Provider<FileItemDiffCallback> fileItemDiffCallbackProvider;

    private Provider<ZalnovelFrameworkWrapper> provideZalnovelFrameworkWrapperProvider;

    private Provider<Intent> provideLaunchIntentProvider;

    private Provider<FileHandler> fileHandlerProvider;

    private Provider<FileItemViewModelMapper> fileItemViewModelMapperProvider;

    private Provider<FileItemDelegate> fileItemDelegateProvider;

    private Provider<FavoriteDirectoryItemDiffCallback> favoriteDirectoryItemDiffCallbackProvider;

    private Provider<FavoriteDirectoryDelegate> favoriteDirectoryDelegateProvider;

    private Provider<FileExplorerBus> fileExplorerBusProvider;

    private Provider<FileExplorerSearchEngine> fileExplorerSearchEngineProvider;

    private Provider<FileTabDiffCallback> fileTabDiffCallbackProvider;

    private Provider<FileTabDelegate> fileTabDelegateProvider;

    private Provider<PermissionManager> permissionManagerProvider;

    private Provider<FileExplorerPresenter> fileExplorerPresenterProvider;

    private Provider<FavoriteDirectoryAdapter> favoriteDirectoryAdapterProvider;

    private Provider<FileItemAdapter> fileItemAdapterProvider;

    private Provider<FileTabAdapter> fileTabAdapterProvider;

    private MembersInjector<FileExplorerImpl> fileExplorerImplMembersInjector;

    private MembersInjector<TextEditorImpl> textEditorImplMembersInjector;

    /**
     * Read by the screen, framework wrapper and launch intent factories. checkNotNull in the
     * constructor makes a null module fail with a NullPointerException when plus is called, not
     * later on the first get().
     */
    private final ServiceModule serviceModule;

    private ServiceComponentImpl(ServiceModule serviceModule) {
      this.serviceModule = Preconditions.checkNotNull(serviceModule);
      // Runs after serviceModule is assigned, because the module-backed factories capture that
      // field when they are created.
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // Cached per child, so the presenter and anything else in this child get one
      // FileExplorerScreen from the module.
      this.providesFileExplorerScreenProvider =
          DoubleCheck.provider(
              ServiceModule_ProvidesFileExplorerScreenFactory.create(serviceModule));

      this.copyClipboardProvider = DoubleCheck.provider(CopyClipboard_Factory.create());

      // The no-op members injector means the diff callback gets no field injection after
      // construction; being uncached, the delegate draws from it when the cached delegate is
      // built.
      this.fileItemDiffCallbackProvider =
          FileItemDiffCallback_Factory.create(MembersInjectors.noOp());

      this.provideZalnovelFrameworkWrapperProvider =
          DoubleCheck.provider(ServiceModule_ProvideZalnovelFrameworkWrapperFactory.create(serviceModule));

      this.provideLaunchIntentProvider =
          DoubleCheck.provider(ServiceModule_ProvideLaunchIntentFactory.create(serviceModule));

      // Cached per child, so FileItemDelegate and TextEditorImpl injected through the same child
      // share one FileHandler; it uses the parent's context and directory manager.
      this.fileHandlerProvider =
          DoubleCheck.provider(
              FileHandler_Factory.create(
                  DaggerAppComponent.this.providesApplicationContextProvider,
                  DaggerAppComponent.this.directoryManagerProvider));

      // Not cached; it takes the parent's cached DateUtil to format file item dates.
      this.fileItemViewModelMapperProvider =
          FileItemViewModelMapper_Factory.create(DaggerAppComponent.this.dateUtilProvider);

      // Needs nine providers, all assigned above or created inline here as
      // UriWrapper_Factory.create(). Caching it lets the presenter and the file item adapter act
      // on the same delegate.
      this.fileItemDelegateProvider =
          DoubleCheck.provider(
              FileItemDelegate_Factory.create(
                  fileItemDiffCallbackProvider,
                  provideZalnovelFrameworkWrapperProvider,
                  UriWrapper_Factory.create(),
                  provideLaunchIntentProvider,
                  fileHandlerProvider,
                  fileItemViewModelMapperProvider,
                  copyClipboardProvider,
                  DaggerAppComponent.this.resourceUtilProvider,
                  DaggerAppComponent.this.provideIOThreadSchedulersProvider));

      // Same pattern as the file item diff callback: built with no field injection and not cached.
      this.favoriteDirectoryItemDiffCallbackProvider =
          FavoriteDirectoryItemDiffCallback_Factory.create(MembersInjectors.noOp());

      // Cached delegate that combines the app-wide favorite directory repo and directory manager
      // with a new view model mapper factory; the presenter and the favorite directory adapter
      // share it.
      this.favoriteDirectoryDelegateProvider =
          DoubleCheck.provider(
              FavoriteDirectoryDelegate_Factory.create(
                  DaggerAppComponent.this.favoriteDirectoryRepoProvider,
                  favoriteDirectoryItemDiffCallbackProvider,
                  DaggerAppComponent.this.directoryManagerProvider,
                  FavoriteDirectoryViewModelMapper_Factory.create(),
                  DaggerAppComponent.this.provideIOThreadSchedulersProvider));

      // One FileExplorerBus per child, shared by the search engine, the tab delegate and the
      // presenter, so they only exchange events when built by the same child.
      this.fileExplorerBusProvider = DoubleCheck.provider(FileExplorerBus_Factory.create());

      // The search engine depends on the bus, so the bus is assigned first.
      this.fileExplorerSearchEngineProvider =
          DoubleCheck.provider(
              FileExplorerSearchEngine_Factory.create(
                  DaggerAppComponent.this.directoryManagerProvider,
                  DaggerAppComponent.this.provideIOThreadSchedulersProvider,
                  fileExplorerBusProvider));

      // The tab diff callback follows the same pattern: no field injection after construction and
      // no caching.
      this.fileTabDiffCallbackProvider = FileTabDiffCallback_Factory.create(MembersInjectors.noOp());

      // Cached tab delegate that takes the same bus as the search engine and presenter, plus a new
      // tab view model mapper factory.
      this.fileTabDelegateProvider =
          DoubleCheck.provider(
              FileTabDelegate_Factory.create(
                  DaggerAppComponent.this.directoryManagerProvider,
                  DaggerAppComponent.this.resourceUtilProvider,
                  DaggerAppComponent.this.provideIOThreadSchedulersProvider,
                  FileTabViewModelMapper_Factory.create(),
                  fileTabDiffCallbackProvider,
                  fileExplorerBusProvider));

      // Not cached, so the presenter and TextEditorImpl each receive their own PermissionManager;
      // the music and video children create their own providers for it as well.
      this.permissionManagerProvider =
          PermissionManager_Factory.create(DaggerAppComponent.this.providesApplicationContextProvider);

      // Assigned after all ten of its inputs, since each must be non-null when captured here;
      // caching it means repeated FileExplorerImpl injections through this child get the same
      // presenter.
      this.fileExplorerPresenterProvider =
          DoubleCheck.provider(
              FileExplorerPresenter_Factory.create(
                  providesFileExplorerScreenProvider,
                  DaggerAppComponent.this.resourceUtilProvider,
                  DaggerAppComponent.this.provideIOThreadSchedulersProvider,
                  copyClipboardProvider,
                  fileItemDelegateProvider,
                  favoriteDirectoryDelegateProvider,
                  fileExplorerSearchEngineProvider,
                  fileExplorerBusProvider,
                  fileTabDelegateProvider,
                  permissionManagerProvider));

      // The adapters get no field injection and wrap the same cached delegates the presenter
      // holds, so adapter and presenter act on one delegate each.
      this.favoriteDirectoryAdapterProvider =
          DoubleCheck.provider(
              FavoriteDirectoryAdapter_Factory.create(
                  MembersInjectors.noOp(), favoriteDirectoryDelegateProvider));

      this.fileItemAdapterProvider =
          DoubleCheck.provider(
              FileItemAdapter_Factory.create(MembersInjectors.noOp(), fileItemDelegateProvider));

      this.fileTabAdapterProvider =
          DoubleCheck.provider(
              FileTabAdapter_Factory.create(MembersInjectors.noOp(), fileTabDelegateProvider));

      // Built last because it captures the presenter, all three adapter providers and the parent's
      // ResourceUtil provider.
      this.fileExplorerImplMembersInjector =
          FileExplorerImpl_MembersInjector.create(
              fileExplorerPresenterProvider,
              favoriteDirectoryAdapterProvider,
              fileItemAdapterProvider,
              fileTabAdapterProvider,
              DaggerAppComponent.this.resourceUtilProvider);

      // Reuses this child's cached FileHandler and its uncached PermissionManager provider.
      this.textEditorImplMembersInjector =
          TextEditorImpl_MembersInjector.create(
              fileHandlerProvider,
              DaggerAppComponent.this.resourceUtilProvider,
              permissionManagerProvider);
    }

    @Override
    public void inject(FileExplorerImpl fileExplorerImpl) {
      // Sets the explorer's fields from this child's providers; cached ones give the same objects
      // when the same explorer type is injected again through this child.
      fileExplorerImplMembersInjector.injectMembers(fileExplorerImpl);
    }

    @Override
    public void inject(TextEditorImpl textEditorImpl) {
      // Gives the text editor the FileHandler shared with this child's file item delegate, plus a
      // new PermissionManager.
      textEditorImplMembersInjector.injectMembers(textEditorImpl);
    }
  }

  /**
   * No provider here is wrapped in DoubleCheck, so each LauncherActivity injection calls the
   * module methods again for the app manager and view model.
   */
  private final class LauncherComponentImpl implements LauncherComponent {
    private Provider<AppManager> provideAppManagerProvider;

    private Provider<LauncherViewModel> provideLauncherViewModelProvider;

    private MembersInjector<LauncherActivity> launcherActivityMembersInjector;

    private final LauncherModule launcherModule;

    private LauncherComponentImpl(LauncherModule launcherModule) {
      // checkNotNull makes a null launcher module fail with a NullPointerException inside plus.
      this.launcherModule = Preconditions.checkNotNull(launcherModule);
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // The app manager is built by the launcher module from the parent's application context.
      this.provideAppManagerProvider =
          LauncherModule_ProvideAppManagerFactory.create(
              launcherModule, DaggerAppComponent.this.providesApplicationContextProvider);

      // The view model provider takes the app manager provider assigned just above, together with
      // the parent's uncached intent factory provider.
      this.provideLauncherViewModelProvider =
          LauncherModule_ProvideLauncherViewModelFactory.create(
              launcherModule,
              provideAppManagerProvider,
              DaggerAppComponent.this.provideIntentFactoryProvider);

      // The activity receives both the view model and the parent's intent factory provider.
      this.launcherActivityMembersInjector =
          LauncherActivity_MembersInjector.create(
              provideLauncherViewModelProvider, DaggerAppComponent.this.provideIntentFactoryProvider);
    }

    @Override
    public void inject(LauncherActivity launcherActivity) {
      launcherActivityMembersInjector.injectMembers(launcherActivity);
    }
  }

  /**
   * Browser child: the presenter, settings and suggestion objects are cached per instance, while
   * favorites, history, bus, schedulers and system utilities come from the parent.
   */
  private final class BrowserComponentImpl implements BrowserComponent {
    private Provider<BrowserScreen> providesBrowserScreenProvider;

    private Provider<BrowserPresenter> browserPresenterProvider;

    private Provider<SharedPreferences> providesBrowserPrefsProvider;

    private Provider<SettingsRepo> settingsRepoProvider;

    private Provider<GoogleSuggestionStore> googleSuggestionStoreProvider;

    private Provider<List<SuggestionStore>> providesSuggestionStoresProvider;

    private Provider<SuggestionMapper> suggestionMapperProvider;

    private Provider<SuggestionRepo> suggestionRepoProvider;

    private MembersInjector<BrowserImpl> browserImplMembersInjector;

    private MembersInjector<TabFavoritesView> tabFavoritesViewMembersInjector;

    private MembersInjector<TabHistoryView> tabHistoryViewMembersInjector;

    private MembersInjector<TabSettingsView> tabSettingsViewMembersInjector;

    private final BrowserModule browserModule;

    private BrowserComponentImpl(BrowserModule browserModule) {
      // checkNotNull makes a null browser module fail at plus time instead of on a later get().
      this.browserModule = Preconditions.checkNotNull(browserModule);
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // Cached so the presenter built below gets one BrowserScreen from the module.
      this.providesBrowserScreenProvider =
          DoubleCheck.provider(BrowserModule_ProvidesBrowserScreenFactory.create(browserModule));

      // Shared by BrowserImpl, TabFavoritesView and TabHistoryView when injected through the same
      // child; the repos it uses come from the parent, so stored data outlives the child.
      this.browserPresenterProvider =
          DoubleCheck.provider(
              BrowserPresenter_Factory.create(
                  providesBrowserScreenProvider,
                  DaggerAppComponent.this.favoritesRepoProvider,
                  DaggerAppComponent.this.historyRepoProvider,
                  DaggerAppComponent.this.provideIOThreadSchedulersProvider));

      // SharedPreferences come from the browser module using the parent's context and are cached
      // per child.
      this.providesBrowserPrefsProvider =
          DoubleCheck.provider(
              BrowserModule_ProvidesBrowserPrefsFactory.create(
                  browserModule, DaggerAppComponent.this.providesApplicationContextProvider));

      // Cached per child, so BrowserImpl and TabSettingsView injected through the same child share
      // one SettingsRepo.
      this.settingsRepoProvider =
          DoubleCheck.provider(SettingsRepo_Factory.create(providesBrowserPrefsProvider));

      // The Google suggestion store gets no field injection after construction and takes only the
      // application context.
      this.googleSuggestionStoreProvider =
          DoubleCheck.provider(
              GoogleSuggestionStore_Factory.create(
                  MembersInjectors.noOp(),
                  DaggerAppComponent.this.providesApplicationContextProvider));

      // The browser module turns the cached Google store into the List of suggestion stores;
      // caching means that list is built once per child.
      this.providesSuggestionStoresProvider =
          DoubleCheck.provider(
              BrowserModule_ProvidesSuggestionStoresFactory.create(
                  browserModule, googleSuggestionStoreProvider));

      this.suggestionMapperProvider = DoubleCheck.provider(SuggestionMapper_Factory.create());

      // Combines the parent's history and favorites repos with this child's store list and mapper,
      // all assigned above.
      this.suggestionRepoProvider =
          DoubleCheck.provider(
              SuggestionRepo_Factory.create(
                  DaggerAppComponent.this.historyRepoProvider,
                  DaggerAppComponent.this.favoritesRepoProvider,
                  providesSuggestionStoresProvider,
                  suggestionMapperProvider));

      // Takes eight providers; DrawableUtil among them is uncached, so each BrowserImpl injection
      // draws a new one, while the others are cached either here or in the parent.
      this.browserImplMembersInjector =
          BrowserImpl_MembersInjector.create(
              browserPresenterProvider,
              DaggerAppComponent.this.provideIOThreadSchedulersProvider,
              settingsRepoProvider,
              DaggerAppComponent.this.drawableUtilProvider,
              DaggerAppComponent.this.providesBusProvider,
              DaggerAppComponent.this.providesSystemUtilsProvider,
              DaggerAppComponent.this.directoryManagerProvider,
              suggestionRepoProvider);

      // DiffCalculator_Factory.create() is uncached and created inline, so each tab view injection
      // gets its own DiffCalculator while sharing the presenter and favorites repo.
      this.tabFavoritesViewMembersInjector =
          TabFavoritesView_MembersInjector.create(
              DaggerAppComponent.this.provideIOThreadSchedulersProvider,
              DaggerAppComponent.this.favoritesRepoProvider,
              browserPresenterProvider,
              DiffCalculator_Factory.create());

      // Mirrors the favorites tab, with the history repo in place of the favorites repo.
      this.tabHistoryViewMembersInjector =
          TabHistoryView_MembersInjector.create(
              DaggerAppComponent.this.provideIOThreadSchedulersProvider,
              DaggerAppComponent.this.historyRepoProvider,
              browserPresenterProvider,
              DiffCalculator_Factory.create());

      // The settings tab shares the settings repo with BrowserImpl in this child and the app-wide
      // bus with every browser child.
      this.tabSettingsViewMembersInjector =
          TabSettingsView_MembersInjector.create(
              settingsRepoProvider, DaggerAppComponent.this.providesBusProvider);
    }

    @Override
    public void inject(BrowserImpl browserImpl) {
      // Injecting the browser through the same child as its tab views is what gives them one
      // shared presenter and settings repo.
      browserImplMembersInjector.injectMembers(browserImpl);
    }

    @Override
    public void inject(TabFavoritesView tabFavoritesView) {
      tabFavoritesViewMembersInjector.injectMembers(tabFavoritesView);
    }

    @Override
    public void inject(TabHistoryView tabHistoryView) {
      tabHistoryViewMembersInjector.injectMembers(tabHistoryView);
    }

    @Override
    public void inject(TabSettingsView tabSettingsView) {
      tabSettingsViewMembersInjector.injectMembers(tabSettingsView);
    }
  }

  /**
   * Music child: the screen, media player and presenter are cached per instance; the permission
   * manager is not.
   */
  private final class MusicComponentImpl implements MusicComponent {
    private Provider<MusicPlayerScreen> providesMusicPlayerScreenProvider;

    private Provider<RxMediaPlayer> rxMediaPlayerProvider;

    private Provider<PermissionManager> permissionManagerProvider;

    private Provider<MusicPlayerPresenter> musicPlayerPresenterProvider;

    private MembersInjector<MusicPlayerImpl> musicPlayerImplMembersInjector;

    private final MusicModule musicModule;

    private MusicComponentImpl(MusicModule musicModule) {
      this.musicModule = Preconditions.checkNotNull(musicModule);
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      this.providesMusicPlayerScreenProvider =
          DoubleCheck.provider(MusicModule_ProvidesMusicPlayerScreenFactory.create(musicModule));

      // One RxMediaPlayer per music child; calling plus(MusicModule) again creates a new player.
      this.rxMediaPlayerProvider = DoubleCheck.provider(RxMediaPlayer_Factory.create());

      this.permissionManagerProvider =
          PermissionManager_Factory.create(DaggerAppComponent.this.providesApplicationContextProvider);

      // Also draws the parent's TimeUtil, schedulers and DirectoryManager, so those are shared
      // across all music children.
      this.musicPlayerPresenterProvider =
          DoubleCheck.provider(
              MusicPlayerPresenter_Factory.create(
                  providesMusicPlayerScreenProvider,
                  rxMediaPlayerProvider,
                  DaggerAppComponent.this.timeUtilProvider,
                  DaggerAppComponent.this.provideIOThreadSchedulersProvider,
                  permissionManagerProvider,
                  DaggerAppComponent.this.directoryManagerProvider));

      // MusicPlayerImpl receives only the cached presenter.
      this.musicPlayerImplMembersInjector =
          MusicPlayerImpl_MembersInjector.create(musicPlayerPresenterProvider);
    }

    @Override
    public void inject(MusicPlayerImpl musicPlayerImpl) {
      musicPlayerImplMembersInjector.injectMembers(musicPlayerImpl);
    }
  }

  /**
   * Unlike the other children, nothing here is wrapped in DoubleCheck, so each
   * inject(VideoPlayerImpl) builds a new presenter with a new screen from the module, a new mapper
   * and a new permission manager.
   */
  private final class VideoComponentImpl implements VideoComponent {
    private Provider<VideoPlayerScreen> provideVideoPlayerScreenProvider;

    private Provider<MediaSourceMapper> mediaSourceMapperProvider;

    private Provider<PermissionManager> permissionManagerProvider;

    private Provider<VideoPlayerPresenter> videoPlayerPresenterProvider;

    private MembersInjector<VideoPlayerImpl> videoPlayerImplMembersInjector;

    private final VideoModule videoModule;

    private VideoComponentImpl(VideoModule videoModule) {
      this.videoModule = Preconditions.checkNotNull(videoModule);
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // Uncached: each presenter creation calls the video module for a screen.
      this.provideVideoPlayerScreenProvider =
          VideoModule_ProvideVideoPlayerScreenFactory.create(videoModule);

      // MediaSourceMapper takes the parent's context provider and is rebuilt for each presenter.
      this.mediaSourceMapperProvider =
          MediaSourceMapper_Factory.create(DaggerAppComponent.this.providesApplicationContextProvider);

      this.permissionManagerProvider =
          PermissionManager_Factory.create(DaggerAppComponent.this.providesApplicationContextProvider);

      // Presenter wiring mirrors the music child, with a media source mapper in place of the media
      // player and TimeUtil.
      this.videoPlayerPresenterProvider =
          VideoPlayerPresenter_Factory.create(
              provideVideoPlayerScreenProvider,
              mediaSourceMapperProvider,
              DaggerAppComponent.this.provideIOThreadSchedulersProvider,
              permissionManagerProvider,
              DaggerAppComponent.this.directoryManagerProvider);

      this.videoPlayerImplMembersInjector =
          VideoPlayerImpl_MembersInjector.create(videoPlayerPresenterProvider);
    }

    @Override
    public void inject(VideoPlayerImpl videoPlayerImpl) {
      videoPlayerImplMembersInjector.injectMembers(videoPlayerImpl);
    }
  }

  /**
   * File selector child: its screen and presenter are cached per instance and nothing is taken
   * from the parent.
   */
  private final class FileSelectorComponentImpl implements FileSelectorComponent {
    private Provider<FileSelectorScreen> providesFileSelectorScreenProvider;

    private Provider<FileSelectorPresenter> fileSelectorPresenterProvider;

    private MembersInjector<FileSelectorView> fileSelectorViewMembersInjector;

    private final FileSelectorModule fileSelectorModule;

    private FileSelectorComponentImpl(FileSelectorModule fileSelectorModule) {
      this.fileSelectorModule = Preconditions.checkNotNull(fileSelectorModule);
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      this.providesFileSelectorScreenProvider =
          DoubleCheck.provider(
              FileSelectorModule_ProvidesFileSelectorScreenFactory.create(fileSelectorModule));

      // The presenter depends only on the cached screen, so one selector child gives one presenter
      // to every view it injects.
      this.fileSelectorPresenterProvider =
          DoubleCheck.provider(
              FileSelectorPresenter_Factory.create(providesFileSelectorScreenProvider));

      this.fileSelectorViewMembersInjector =
          FileSelectorView_MembersInjector.create(fileSelectorPresenterProvider);
    }

    @Override
    public void inject(FileSelectorView fileSelectorView) {
      fileSelectorViewMembersInjector.injectMembers(fileSelectorView);
    }
  }

  /**
   * Holds the modules until build; one builder can be built more than once, and each build gives a
   * separate component that uses the same module objects.
   */
  public static final class Builder {
    private AppModule appModule;

    private SchedulerModule schedulerModule;

    private Builder() {}

    /**
     * Throws IllegalStateException naming AppModule if it was never set. A missing SchedulerModule
     * is replaced by a new default, which is stored in the builder, so a second build reuses that
     * same default module.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (schedulerModule == null) {
        this.schedulerModule = new SchedulerModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Rejects null with a NullPointerException; calling it again replaces the earlier module, and
     * returning this allows chaining.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Optional; when it is never called, build supplies a new SchedulerModule.
     */
    public Builder schedulerModule(SchedulerModule schedulerModule) {
      this.schedulerModule = Preconditions.checkNotNull(schedulerModule);
      return this;
    }
  }
}
