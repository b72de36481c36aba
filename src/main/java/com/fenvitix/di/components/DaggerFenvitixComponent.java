/*
 * Builds the object graph that supplies the app's shared managers to the application object, the
 * splash activity, the view models, a fragment and a messaging service, using Dagger's provider
 * and memoization helpers. A Builder collects an AndroidModule, which is required, and a
 * ManagerModule, which is created if absent, then the constructor runs initialize. That method
 * creates one lazy provider per binding, in dependency order, so each factory can be handed the
 * providers it needs. Each public inject overload passes its target to a private helper, which
 * sets fields through that type's MembersInjector using values from the matching providers.
 * Because every provider is wrapped in DoubleCheck, each manager is built at most once per
 * component, on its first get(), and the same instance is then shared by every target.
 */
package com.fenvitix.di.components;

import android.app.Application;

import com.fenvitix.FenvitixApp;
import com.fenvitix.FenvitixApp_MembersInjector;
import com.fenvitix.di.modules.AndroidModule;
import com.fenvitix.di.modules.AndroidModule_ProvideAppFactory;
import com.fenvitix.di.modules.AndroidModule_ProvideDBFactory;
import com.fenvitix.di.modules.AndroidModule_ProvideNetworkManagerFactory;
import com.fenvitix.di.modules.AndroidModule_ProvideSPManagerFactory;
import com.fenvitix.di.modules.ManagerModule;
import com.fenvitix.di.modules.ManagerModule_ProvideAdsManagerFactory;
import com.fenvitix.di.modules.ManagerModule_ProvideAlwaysDevBFactory;
import com.fenvitix.di.modules.ManagerModule_ProvideAlwaysProdRestManagerFactory;
import com.fenvitix.di.modules.ManagerModule_ProvideAlwaysProdRetrofitInstanceFactory;
import com.fenvitix.di.modules.ManagerModule_ProvideGameManagerFactory;
import com.fenvitix.di.modules.ManagerModule_ProvideIAPManagerFactory;
import com.fenvitix.di.modules.ManagerModule_ProvideMessagesManagerFactory;
import com.fenvitix.di.modules.ManagerModule_ProvideNotificationManagerFactory;
import com.fenvitix.di.modules.ManagerModule_ProvideRestManagerFactory;
import com.fenvitix.di.modules.ManagerModule_ProvideRetrofitInstanceFactory;
import com.fenvitix.di.modules.ManagerModule_ProvideUserManagerFactory;
import com.fenvitix.di.modules.ManagerModule_ProvideVideochatManagerFactory;
import com.fenvitix.managers.AdsManager;
import com.fenvitix.managers.GameManager;
import com.fenvitix.managers.IAPBillingManager;
import com.fenvitix.managers.MessagesManager;
import com.fenvitix.managers.NetworkManager;
import com.fenvitix.managers.NotificationsManager;
import com.fenvitix.managers.SPManager;
import com.fenvitix.managers.UserManager;
import com.fenvitix.managers.VideochatManager;
import com.fenvitix.managers.retrofit.ApiMethods;
import com.fenvitix.managers.retrofit.RestManager;
import com.fenvitix.mvvm.view.activities.SplashActivity;
import com.fenvitix.mvvm.view.activities.SplashActivity_MembersInjector;
import com.fenvitix.mvvm.view.fragments.ExploreFragment;
import com.fenvitix.mvvm.viewmodel.AdsViewModel;
import com.fenvitix.mvvm.viewmodel.AdsViewModel_MembersInjector;
import com.fenvitix.mvvm.viewmodel.AppSettingsViewModel;
import com.fenvitix.mvvm.viewmodel.AppSettingsViewModel_MembersInjector;
import com.fenvitix.mvvm.viewmodel.ExploreViewModel;
import com.fenvitix.mvvm.viewmodel.ExploreViewModel_MembersInjector;
import com.fenvitix.mvvm.viewmodel.FilterViewModel;
import com.fenvitix.mvvm.viewmodel.FilterViewModel_MembersInjector;
import com.fenvitix.mvvm.viewmodel.GameViewModel;
import com.fenvitix.mvvm.viewmodel.GameViewModel_MembersInjector;
import com.fenvitix.mvvm.viewmodel.LoginViewModel;
import com.fenvitix.mvvm.viewmodel.LoginViewModel_MembersInjector;
import com.fenvitix.mvvm.viewmodel.MainScreenViewModel;
import com.fenvitix.mvvm.viewmodel.MainScreenViewModel_MembersInjector;
import com.fenvitix.mvvm.viewmodel.MessageListViewModel;
import com.fenvitix.mvvm.viewmodel.MessageListViewModel_MembersInjector;
import com.fenvitix.mvvm.viewmodel.MessagesViewModel;
import com.fenvitix.mvvm.viewmodel.MessagesViewModel_MembersInjector;
import com.fenvitix.mvvm.viewmodel.NotificationListViewModel;
import com.fenvitix.mvvm.viewmodel.NotificationListViewModel_MembersInjector;
import com.fenvitix.mvvm.viewmodel.PurchasesViewModel;
import com.fenvitix.mvvm.viewmodel.PurchasesViewModel_MembersInjector;
import com.fenvitix.mvvm.viewmodel.UserViewModel;
import com.fenvitix.mvvm.viewmodel.UserViewModel_MembersInjector;
import com.fenvitix.mvvm.viewmodel.videochat.VideoChatViewModel;
import com.fenvitix.mvvm.viewmodel.videochat.VideoChatViewModel_MembersInjector;
import com.fenvitix.room.FenvitixDB;
import com.fenvitix.services.MyFirebaseMessagingService;
import com.fenvitix.services.MyFirebaseMessagingService_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerFenvitixComponent implements FenvitixComponent {
  private Provider<NetworkManager> provideNetworkManagerProvider;

  private Provider<FenvitixDB> provideDBProvider;

  // Passed as the first dependency to both RestManager factories, next to whichever ApiMethods
  // provider that factory pairs it with.
  private Provider<ApiMethods> provideAlwaysDevBProvider;

  // Paired with provideAlwaysDevBProvider and SPManager to build the RestManager used by most
  // managers.
  private Provider<ApiMethods> provideRetrofitInstanceProvider;

  private Provider<RestManager> provideRestManagerProvider;

  // Feeds only provideAlwaysProdRestManagerProvider, so the two RestManager bindings differ by
  // this ApiMethods source.
  private Provider<ApiMethods> provideAlwaysProdRetrofitInstanceProvider;

  // Only the UserManager and MessagesManager factories receive this second RestManager; the game,
  // notification and video chat factories get provideRestManagerProvider alone.
  private Provider<RestManager> provideAlwaysProdRestManagerProvider;

  private Provider<SPManager> provideSPManagerProvider;

  private Provider<UserManager> provideUserManagerProvider;

  // Read only by the IAP and ads factories, and assigned in initialize just before the first of
  // them.
  private Provider<Application> provideAppProvider;

  private Provider<IAPBillingManager> provideIAPManagerProvider;

  private Provider<GameManager> provideGameManagerProvider;

  private Provider<AdsManager> provideAdsManagerProvider;

  private Provider<NotificationsManager> provideNotificationManagerProvider;

  private Provider<MessagesManager> provideMessagesManagerProvider;

  private Provider<VideochatManager> provideVideochatManagerProvider;

  // Reached only from Builder.build, which has already checked that androidModule is set and
  // supplied a ManagerModule.
  private DaggerFenvitixComponent(AndroidModule androidModuleParam,
      ManagerModule managerModuleParam) {

    initialize(androidModuleParam, managerModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  // Order matters: each create call captures the provider fields it is given, so a field must be
  // assigned before any later line passes it on. If a dependency were assigned later, the factory
  // would capture null. For example, the RestManager factory reads three fields that the three
  // lines before it have already set. No manager is built here; DoubleCheck defers each factory
  // until its first get().
  @SuppressWarnings("unchecked")
  private void initialize(final AndroidModule androidModuleParam,
      final ManagerModule managerModuleParam) {
    this.provideNetworkManagerProvider = DoubleCheck.provider(AndroidModule_ProvideNetworkManagerFactory.create(androidModuleParam));
    this.provideDBProvider = DoubleCheck.provider(AndroidModule_ProvideDBFactory.create(androidModuleParam));
    this.provideSPManagerProvider = DoubleCheck.provider(AndroidModule_ProvideSPManagerFactory.create(androidModuleParam));
    // Both this provider and the next depend only on SPManager, which is set on the line above.
    this.provideAlwaysDevBProvider = DoubleCheck.provider(ManagerModule_ProvideAlwaysDevBFactory.create(managerModuleParam, provideSPManagerProvider));
    this.provideRetrofitInstanceProvider = DoubleCheck.provider(ManagerModule_ProvideRetrofitInstanceFactory.create(managerModuleParam, provideSPManagerProvider));
    this.provideRestManagerProvider = DoubleCheck.provider(ManagerModule_ProvideRestManagerFactory.create(managerModuleParam, provideAlwaysDevBProvider, provideRetrofitInstanceProvider, provideSPManagerProvider));
    this.provideAlwaysProdRetrofitInstanceProvider = DoubleCheck.provider(ManagerModule_ProvideAlwaysProdRetrofitInstanceFactory.create(managerModuleParam, provideSPManagerProvider));
    this.provideAlwaysProdRestManagerProvider = DoubleCheck.provider(ManagerModule_ProvideAlwaysProdRestManagerFactory.create(managerModuleParam, provideAlwaysDevBProvider, provideAlwaysProdRetrofitInstanceProvider, provideSPManagerProvider));
    // UserManager needs the database, SPManager and both RestManager providers, so its first get()
    // can build that whole chain.
    this.provideUserManagerProvider = DoubleCheck.provider(ManagerModule_ProvideUserManagerFactory.create(managerModuleParam, provideDBProvider, provideSPManagerProvider, provideRestManagerProvider, provideAlwaysProdRestManagerProvider));
    this.provideAppProvider = DoubleCheck.provider(AndroidModule_ProvideAppFactory.create(androidModuleParam));
    // IAP billing depends on the Application and on UserManager, so asking for it first may build
    // UserManager and its dependencies.
    this.provideIAPManagerProvider = DoubleCheck.provider(ManagerModule_ProvideIAPManagerFactory.create(managerModuleParam, provideAppProvider, provideUserManagerProvider));
    this.provideGameManagerProvider = DoubleCheck.provider(ManagerModule_ProvideGameManagerFactory.create(managerModuleParam, provideRestManagerProvider));
    // AdsManager pulls in IAP billing and therefore UserManager, so injecting ads into a target
    // can construct most of the graph.
    this.provideAdsManagerProvider = DoubleCheck.provider(ManagerModule_ProvideAdsManagerFactory.create(managerModuleParam, provideIAPManagerProvider, provideAppProvider));
    this.provideNotificationManagerProvider = DoubleCheck.provider(ManagerModule_ProvideNotificationManagerFactory.create(managerModuleParam, provideRestManagerProvider));
    this.provideMessagesManagerProvider = DoubleCheck.provider(ManagerModule_ProvideMessagesManagerFactory.create(managerModuleParam, provideRestManagerProvider, provideAlwaysProdRestManagerProvider));
    this.provideVideochatManagerProvider = DoubleCheck.provider(ManagerModule_ProvideVideochatManagerFactory.create(managerModuleParam, provideRestManagerProvider));
  }

  // Each overload delegates to its private helper and ignores the instance the helper returns.
  @Override
  public void inject(FenvitixApp app) {
    injectFenvitixApp(app);
  }

  @Override
  public void inject(LoginViewModel model) {
    injectLoginViewModel(model);
  }

  @Override
  public void inject(SplashActivity activity) {
    injectSplashActivity(activity);
  }

  @Override
  public void inject(MainScreenViewModel model) {
    injectMainScreenViewModel(model);
  }

  @Override
  public void inject(AppSettingsViewModel model) {
    injectAppSettingsViewModel(model);
  }

  @Override
  public void inject(UserViewModel model) {
    injectUserViewModel(model);
  }

  @Override
  public void inject(GameViewModel model) {
    injectGameViewModel(model);
  }

  @Override
  public void inject(FilterViewModel model) {
    injectFilterViewModel(model);
  }

  @Override
  public void inject(ExploreViewModel model) {
    injectExploreViewModel(model);
  }

  @Override
  public void inject(NotificationListViewModel model) {
    injectNotificationListViewModel(model);
  }

  @Override
  public void inject(MessageListViewModel model) {
    injectMessageListViewModel(model);
  }

  @Override
  public void inject(MessagesViewModel model) {
    injectMessagesViewModel(model);
  }

  @Override
  public void inject(MyFirebaseMessagingService service) {
    injectMyFirebaseMessagingService(service);
  }

  // Sets no fields and reads no provider, so calling it builds no manager.
  @Override
  public void inject(ExploreFragment fragment) {
  }

  @Override
  public void inject(PurchasesViewModel model) {
    injectPurchasesViewModel(model);
  }

  @Override
  public void inject(AdsViewModel model) {
    injectAdsViewModel(model);
  }

  @Override
  public void inject(VideoChatViewModel model) {
    injectVideoChatViewModel(model);
  }

  // The order of the get() calls sets construction order. Network comes first, then UserManager,
  // which builds the database, SPManager and both REST chains. The SPManager read returns the
  // instance already built, and IAP billing adds the Application.
  private FenvitixApp injectFenvitixApp(FenvitixApp instance) {
    FenvitixApp_MembersInjector.injectNetworkManager(instance, provideNetworkManagerProvider.get());
    FenvitixApp_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
    FenvitixApp_MembersInjector.injectSpManager(instance, provideSPManagerProvider.get());
    FenvitixApp_MembersInjector.injectIapBillingManager(instance, provideIAPManagerProvider.get());
    return instance;
  }

  // Injects the shared RestManager, SPManager and UserManager; the UserManager read also creates
  // the second RestManager if it does not exist yet.
  private LoginViewModel injectLoginViewModel(LoginViewModel instance) {
    LoginViewModel_MembersInjector.injectRestManager(instance, provideRestManagerProvider.get());
    LoginViewModel_MembersInjector.injectSpManager(instance, provideSPManagerProvider.get());
    LoginViewModel_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
    return instance;
  }

  // Reads only the SPManager provider, whose factory takes nothing but AndroidModule, so this
  // injection builds no REST or database objects.
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivity_MembersInjector.injectSpManager(instance, provideSPManagerProvider.get());
    return instance;
  }

  // Injecting IAP billing here builds UserManager and the Application binding if they are not
  // built yet.
  private MainScreenViewModel injectMainScreenViewModel(MainScreenViewModel instance) {
    MainScreenViewModel_MembersInjector.injectSpManager(instance, provideSPManagerProvider.get());
    MainScreenViewModel_MembersInjector.injectIapBillingManager(instance, provideIAPManagerProvider.get());
    return instance;
  }

  // Sets network, SPManager and the main RestManager, none of which needs UserManager.
  private AppSettingsViewModel injectAppSettingsViewModel(AppSettingsViewModel instance) {
    AppSettingsViewModel_MembersInjector.injectNetworkManager(instance, provideNetworkManagerProvider.get());
    AppSettingsViewModel_MembersInjector.injectSpManager(instance, provideSPManagerProvider.get());
    AppSettingsViewModel_MembersInjector.injectRestManager(instance, provideRestManagerProvider.get());
    return instance;
  }

  // Receives the same UserManager and IAP instances that the application object holds.
  private UserViewModel injectUserViewModel(UserViewModel instance) {
    UserViewModel_MembersInjector.injectRestManager(instance, provideRestManagerProvider.get());
    UserViewModel_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
    UserViewModel_MembersInjector.injectSpManager(instance, provideSPManagerProvider.get());
    UserViewModel_MembersInjector.injectIapBillingManager(instance, provideIAPManagerProvider.get());
    return instance;
  }

  // Fills five fields; the ads read triggers the IAP and Application providers on first use.
  private GameViewModel injectGameViewModel(GameViewModel instance) {
    GameViewModel_MembersInjector.injectGameManager(instance, provideGameManagerProvider.get());
    GameViewModel_MembersInjector.injectSpManager(instance, provideSPManagerProvider.get());
    GameViewModel_MembersInjector.injectAdsManager(instance, provideAdsManagerProvider.get());
    GameViewModel_MembersInjector.injectIapBillingManager(instance, provideIAPManagerProvider.get());
    GameViewModel_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
    return instance;
  }

  // Needs only SPManager and UserManager.
  private FilterViewModel injectFilterViewModel(FilterViewModel instance) {
    FilterViewModel_MembersInjector.injectSpManager(instance, provideSPManagerProvider.get());
    FilterViewModel_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
    return instance;
  }

  // Same five dependencies, from the same providers, as the game view model, so both share each
  // manager instance.
  private ExploreViewModel injectExploreViewModel(ExploreViewModel instance) {
    ExploreViewModel_MembersInjector.injectGameManager(instance, provideGameManagerProvider.get());
    ExploreViewModel_MembersInjector.injectSpManager(instance, provideSPManagerProvider.get());
    ExploreViewModel_MembersInjector.injectAdsManager(instance, provideAdsManagerProvider.get());
    ExploreViewModel_MembersInjector.injectIapBillingManager(instance, provideIAPManagerProvider.get());
    ExploreViewModel_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
    return instance;
  }

  // Its single dependency is built from the main RestManager alone.
  private NotificationListViewModel injectNotificationListViewModel(NotificationListViewModel instance) {
    NotificationListViewModel_MembersInjector.injectNotificationsManager(instance, provideNotificationManagerProvider.get());
    return instance;
  }

  // The messages manager factory takes both RestManager providers.
  private MessageListViewModel injectMessageListViewModel(MessageListViewModel instance) {
    MessageListViewModel_MembersInjector.injectMessageManager(instance, provideMessagesManagerProvider.get());
    return instance;
  }

  // Shares the messages manager instance with the message list view model.
  private MessagesViewModel injectMessagesViewModel(MessagesViewModel instance) {
    MessagesViewModel_MembersInjector.injectMessageManager(instance, provideMessagesManagerProvider.get());
    MessagesViewModel_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
    return instance;
  }

  // Gets only UserManager, yet its first read still builds the database, SPManager and REST
  // dependencies behind it.
  private MyFirebaseMessagingService injectMyFirebaseMessagingService(
      MyFirebaseMessagingService instance) {
    MyFirebaseMessagingService_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
    return instance;
  }

  // Reads IAP billing before UserManager, but both resolve to the shared instances.
  private PurchasesViewModel injectPurchasesViewModel(PurchasesViewModel instance) {
    PurchasesViewModel_MembersInjector.injectIapBillingManager(instance, provideIAPManagerProvider.get());
    PurchasesViewModel_MembersInjector.injectUserManager(instance, provideUserManagerProvider.get());
    return instance;
  }

  // Requesting ads first makes the IAP provider, and through it UserManager, build before the
  // SPManager read.
  private AdsViewModel injectAdsViewModel(AdsViewModel instance) {
    AdsViewModel_MembersInjector.injectAdsManager(instance, provideAdsManagerProvider.get());
    AdsViewModel_MembersInjector.injectSpManager(instance, provideSPManagerProvider.get());
    AdsViewModel_MembersInjector.injectIapBillingManager(instance, provideIAPManagerProvider.get());
    return instance;
  }

  // Pairs the video chat manager, which depends only on the main RestManager, with the shared ads
  // manager.
  private VideoChatViewModel injectVideoChatViewModel(VideoChatViewModel instance) {
    VideoChatViewModel_MembersInjector.injectVideochatManager(instance, provideVideochatManagerProvider.get());
    VideoChatViewModel_MembersInjector.injectAdsManager(instance, provideAdsManagerProvider.get());
    return instance;
  }

  // Its constructor is private, so instances come only from DaggerFenvitixComponent.builder().
  public static final class Builder {
    private AndroidModule androidModule;

    private ManagerModule managerModule;

    private Builder() {
    }

    /**
     * checkNotNull throws at once on null, so a bad argument fails here rather than at build time.
     */
    public Builder androidModule(AndroidModule androidModule) {
      this.androidModule = Preconditions.checkNotNull(androidModule);
      return this;
    }

    /**
     * Optional: if it is never called, build supplies a default instance.
     */
    public Builder managerModule(ManagerModule managerModule) {
      this.managerModule = Preconditions.checkNotNull(managerModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException when androidModule was never set. Each
     * call returns a new component with its own providers, so managers are shared only within one
     * component.
     */
    public FenvitixComponent build() {
      Preconditions.checkBuilderRequirement(androidModule, AndroidModule.class);
      // The default is stored in the builder, so a second build call reuses the same ManagerModule
      // object.
      if (managerModule == null) {
        this.managerModule = new ManagerModule();
      }
      return new DaggerFenvitixComponent(androidModule, managerModule);
    }
  }
}
