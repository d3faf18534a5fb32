/*
 * Builds and wires the app's dependency graph as a tree of components: an application root, an
 * activity-retained component under it, then activity, fragment, view model and service
 * components, each made by a builder that carries references to its parents. The database, chat
 * service repository and reactions repository sit in DoubleCheck providers on the root, so each is
 * created at most once per root and shared by every descendant. Contacts repositories, view models
 * and chat view repositories are made anew on each request. View models come from switching
 * providers that choose a constructor by an integer id. Every builder must be given its required
 * input before build, or checkBuilderRequirement throws IllegalStateException.
 */
package com.evrizo.mobile.android;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.evrizo.mobile.android.chat.data.RoomDataWrapper;
import com.evrizo.mobile.android.chat.repositoryImpl.ChatServiceMembersInjector;
import com.evrizo.mobile.android.chat.repositoryImpl.ChatServiceRepositoryFactory;
import com.evrizo.mobile.android.chat.repositoryImpl.ChatServiceRepositoryImpl;
import com.evrizo.mobile.android.chat.repositoryImpl.ChatViewRepositoryImpl;
import com.evrizo.mobile.android.chat.repositoryImpl.ReactionsRepositoryImpl;
import com.evrizo.mobile.android.contacts.core.repository.EvrizoCoreContactsRepositoryImpl;
import com.evrizo.mobile.android.contacts.directory.repository.DirectoryContactsRepositoryImpl;
import com.evrizo.mobile.android.database.EvrizoDatabase;
import com.evrizo.mobile.android.firebase.FirebaseMessageReceiver;
import com.evrizo.mobile.android.firebase.FirebaseMessageReceiverMembersInjector;
import com.evrizo.mobile.android.ui.MainFragmentActivity;
import com.evrizo.mobile.android.ui.chat.ChatInfoFragment;
import com.evrizo.mobile.android.ui.chat.ChatListFragment;
import com.evrizo.mobile.android.ui.chat.ChatSearchFragment;
import com.evrizo.mobile.android.ui.chat.ChatViewFragment;
import com.evrizo.mobile.android.ui.chat.ChatViewFragmentMembersInjector;
import com.evrizo.mobile.android.ui.chat.viewmodel.AddParticipantsViewModel;
import com.evrizo.mobile.android.ui.chat.viewmodel.AddParticipantsViewModelName;
import com.evrizo.mobile.android.ui.chat.viewmodel.AddParticipantsViewModelNameAlt;
import com.evrizo.mobile.android.ui.chat.viewmodel.ChatListViewModel;
import com.evrizo.mobile.android.ui.chat.viewmodel.ChatListViewModelName;
import com.evrizo.mobile.android.ui.chat.viewmodel.ChatListViewModelNameAlt;
import com.evrizo.mobile.android.ui.chat.viewmodel.ChatViewModelFeatureGate;
import com.evrizo.mobile.android.ui.chat.viewmodel.ChatListFeatureGate;
import com.evrizo.mobile.android.ui.chat.viewmodel.ChatViewViewModel;
import com.evrizo.mobile.android.ui.chat.viewmodel.CreateEditGroupFeatureGate;
import com.evrizo.mobile.android.ui.chat.viewmodel.CreateEditGroupViewModel;
import com.evrizo.mobile.android.ui.chat.viewmodel.CreateEditGroupViewModelName;
import com.evrizo.mobile.android.ui.chat.viewmodel.CreateEditGroupViewModelNameAlt;
import com.evrizo.mobile.android.ui.fragments.MainMenuFragment;
import com.evrizo.mobile.android.ui.fragments.ProfileViewFragment;
import com.evrizo.mobile.android.ui.fragments.ProfileViewMembersInjector;
import com.evrizo.mobile.android.ui.viewmodels.MainActivityViewModelKey;
import com.evrizo.mobile.android.ui.viewmodels.MainActivityViewModelName;
import com.evrizo.mobile.android.ui.viewmodels.MainFragmentActivityViewModel;
import com.evrizo.mobile.android.ui.viewmodels.MenuViewModel;
import com.evrizo.mobile.android.ui.viewmodels.ProfileViewViewModel;
import com.evrizo.mobile.android.ui.viewmodels.ViewModelClassNames;
import com.evrizo.mobile.android.ui.viewmodels.ViewModelRegistry;
import com.evrizo.mobile.android.ui.viewmodels.FeatureGate;
import com.evrizo.mobile.android.ui.viewmodels.FeatureToggles;
import contacts.ContactsDao;
import contacts.UserDao;
import modules.CoreContactsApiModule;
import modules.DatabaseModule;
import modules.DirectoryApiModule;
import repository.ChatServiceRepository;
import app.room.ReactionSender;
import chat.session.SessionProvider;

import java.util.Map;
import java.util.Set;

/**
 * builder() returns an empty Builder. build passes the module on to one AppComponentImpl, which
 * is the root held by every child component built from it.
 */
public final class DaggerAppComponent {
  /**
   * Each call returns a new Builder with no module set, so separate builders share no state.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Stays null until appModule is called; build rejects a null value here.
     */
    private dagger.hilt.android.internal.modules.ApplicationContextModule appModule;

    private Builder() {
    }

    public Builder appModule(dagger.hilt.android.internal.modules.ApplicationContextModule appModule) {
      // checkNotNull throws NullPointerException on a null argument, so a bad call fails here
      // rather than in build. A second call replaces the earlier module.
      this.appModule = dagger.internal.Preconditions.checkNotNull(appModule);
      return this;
    }

    public EvrizoCallbackBase build() {
      // Throws IllegalStateException naming ApplicationContextModule if appModule was never
      // called.
      dagger.internal.Preconditions.checkBuilderRequirement(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule.class);
      // Each build call makes a separate component with its own providers. Child components built
      // from two such instances share no providers.
      return new AppComponentImpl(appModule);
    }
  }

  /**
   * Made by AppComponentImpl.retainedComponentBuilder; it holds the root so the retained component
   * and everything built under it reach the same singletons.
   */
  private static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    private final AppComponentImpl appComponent;

    private dagger.hilt.android.internal.managers.SavedStateHandleHolder activityRetainedModule;

    private ActivityRetainedComponentBuilder(AppComponentImpl appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityRetainedComponentBuilder savedStateHandleHolder(
        dagger.hilt.android.internal.managers.SavedStateHandleHolder activityRetainedModule) {
      // Null is rejected here with NullPointerException; a missing value is rejected later in
      // build.
      this.activityRetainedModule = dagger.internal.Preconditions.checkNotNull(activityRetainedModule);
      return this;
    }

    @Override
    public BaseListFragmentHost build() {
      dagger.internal.Preconditions.checkBuilderRequirement(activityRetainedModule, dagger.hilt.android.internal.managers.SavedStateHandleHolder.class);
      // The holder is checked for presence and handed to the component constructor, which passes
      // it to initialize.
      return new ActivityRetainedComponentImpl(appComponent, activityRetainedModule);
    }
  }

  /**
   * Made by AppComponentImpl.serviceComponentBuilder; the resulting component injects services
   * using the root's shared providers.
   */
  private static final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    private final AppComponentImpl appComponent;

    private Service service;

    private ServiceComponentBuilder(AppComponentImpl appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
      this.service = dagger.internal.Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public EvrizoListenerBase build() {
      // A build without a service set throws IllegalStateException naming Service.
      dagger.internal.Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceComponentImpl(appComponent, service);
    }
  }

  /**
   * A new one is made on each ActivityComponentImpl.getHiltInternalFactoryFactory call. It keeps
   * the root and the retained component, so view models built through it reach the root's
   * singletons.
   */
  private static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    /**
     * Set through savedStateHandle; build requires it to be non-null.
     */
    private androidx.lifecycle.SavedStateHandle savedStateHandleHolder;

    /**
     * Set through viewModelLifecycle; build also requires it.
     */
    private dagger.hilt.android.ViewModelLifecycle viewModelModule;

    private ViewModelComponentBuilder(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponent = appComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(
        androidx.lifecycle.SavedStateHandle savedStateHandleHolder) {
      this.savedStateHandleHolder = dagger.internal.Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(
        dagger.hilt.android.ViewModelLifecycle viewModelModule) {
      this.viewModelModule = dagger.internal.Preconditions.checkNotNull(viewModelModule);
      return this;
    }

    @Override
    public CompositeListenerBase build() {
      // The handle is checked before the lifecycle, so when both are missing the error names
      // SavedStateHandle.
      dagger.internal.Preconditions.checkBuilderRequirement(savedStateHandleHolder, androidx.lifecycle.SavedStateHandle.class);
      dagger.internal.Preconditions.checkBuilderRequirement(viewModelModule, dagger.hilt.android.ViewModelLifecycle.class);
      // Each build yields a new ViewModelComponentImpl with its own five providers.
      return new ViewModelComponentImpl(appComponent, activityRetainedComponentImpl, savedStateHandleHolder, viewModelModule);
    }
  }

  /**
   * Made by ActivityRetainedComponentImpl.activityComponentBuilder, so each activity component is
   * tied to the retained component that produced its builder.
   */
  private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private Activity activity;

    private ActivityComponentBuilder(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponent = appComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      this.activity = dagger.internal.Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public BaseHostActivity build() {
      // A build without an activity throws IllegalStateException naming Activity.
      dagger.internal.Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(appComponent, activityRetainedComponentImpl, activity);
    }
  }

  /**
   * Holds all three ancestors so the fragment component can reach the activity, the activity's
   * view model factories and the root singletons.
   */
  private static final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private Fragment fragment;

    private FragmentComponentBuilder(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.appComponent = appComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
      this.fragment = dagger.internal.Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public BaseChatHostFragment build() {
      // A build without a fragment throws IllegalStateException naming Fragment.
      dagger.internal.Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(appComponent, activityRetainedComponentImpl, activityComponentImpl, fragment);
    }
  }

  /**
   * Supplies view models to the view model factory. Its providers are not wrapped in DoubleCheck
   * or SingleCheck, so every get builds a new view model instance.
   */
  private static final class ViewModelComponentImpl extends CompositeListenerBase {
    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    /**
     * Handed to each switching provider alongside the parent components.
     */
    private final ViewModelComponentImpl viewModelComponentImpl = this;

    /**
     * Each of these five fields is filled once in initialize and read through getHiltViewModelMap.
     */
    private dagger.internal.Provider<AddParticipantsViewModel> addParticipantsViewModelProvider;

    private dagger.internal.Provider<ChatListViewModel> chatListViewModelProvider;

    private dagger.internal.Provider<CreateEditGroupViewModel> createEditGroupViewModelProvider;

    private dagger.internal.Provider<MainFragmentActivityViewModel> mainFragmentActivityViewModelProvider;

    private dagger.internal.Provider<MenuViewModel> profileViewModelProvider;

    private ViewModelComponentImpl(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        androidx.lifecycle.SavedStateHandle savedStateHandleHolder, dagger.hilt.android.ViewModelLifecycle viewModelModule) {
      this.appComponent = appComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;

      initialize(savedStateHandleHolder, viewModelModule);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final androidx.lifecycle.SavedStateHandle savedStateHandleHolder,
        final dagger.hilt.android.ViewModelLifecycle viewModelModule) {
      // The ids 0 to 4 must match the cases in ViewModelSwitchingProvider.get. An id with no case
      // throws AssertionError on get, and a mismatched id builds a different class than the
      // field's type; the unchecked cast is erased, so that only fails where the caller uses the
      // result.
      this.addParticipantsViewModelProvider = new ViewModelSwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 0);
      this.chatListViewModelProvider = new ViewModelSwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 1);
      this.createEditGroupViewModelProvider = new ViewModelSwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 2);
      this.mainFragmentActivityViewModelProvider = new ViewModelSwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 3);
      this.profileViewModelProvider = new ViewModelSwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 4);
    }

    /**
     * Empty: no view model in this component is created through an assisted factory.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.<Class<?>, Object>of();
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Keys are class names as strings and LazyClassKeyMap lets callers look them up by Class.
      // The raw Map cast exposes the providers under the javax Provider value type.
      // ImmutableMap.of throws IllegalArgumentException if two of the five name constants are
      // equal.
      return (Map) dagger.internal.LazyClassKeyMap.of(ImmutableMap.<String, Object>of(
          AddParticipantsViewModelName.addParticipantsClassName, addParticipantsViewModelProvider,
          ChatListViewModelName.chatListClassName, chatListViewModelProvider,
          CreateEditGroupViewModelName.createEditGroupClassName, createEditGroupViewModelProvider,
          MainActivityViewModelName.mainViewModelName, mainFragmentActivityViewModelProvider,
          ViewModelClassNames.CALL_DETAIL_VIEW_MODEL, profileViewModelProvider));
    }

    @SuppressWarnings("unchecked")
    private static final class ViewModelSwitchingProvider<T> implements dagger.internal.Provider<T> {
      private final AppComponentImpl appComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final ViewModelComponentImpl viewModelComponentImpl;

      /**
       * Chooses the case in get; fixed when the provider is made.
       */
      private final int providerId;

      ViewModelSwitchingProvider(AppComponentImpl appComponent,
          ActivityRetainedComponentImpl activityRetainedComponentImpl,
          ViewModelComponentImpl viewModelComponentImpl, int providerId) {
        this.appComponent = appComponent;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.viewModelComponentImpl = viewModelComponentImpl;
        this.providerId = providerId;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Every case calls constructors directly, so each get returns a new view model. The chat
        // service repository is the root's single instance, cast to ChatServiceRepositoryImpl; the
        // directory contacts repository is new on every call.
        switch (providerId) {
          case 0: // com.evrizo.mobile.android.ui.chat.viewmodel.AddParticipantsViewModel
          return (T) new AddParticipantsViewModel((ChatServiceRepositoryImpl) DaggerAppComponent.AppComponentImpl.getChatServiceRepositoryProvider(appComponent).get(), DaggerAppComponent.AppComponentImpl.getDirectoryContactsRepositoryImpl(appComponent));

          case 1: // com.evrizo.mobile.android.ui.chat.viewmodel.ChatListViewModel
          return (T) new ChatListViewModel((ChatServiceRepositoryImpl) DaggerAppComponent.AppComponentImpl.getChatServiceRepositoryProvider(appComponent).get(), DaggerAppComponent.AppComponentImpl.getDirectoryContactsRepositoryImpl(appComponent));

          case 2: // com.evrizo.mobile.android.ui.chat.viewmodel.CreateEditGroupViewModel
          return (T) new CreateEditGroupViewModel((ChatServiceRepositoryImpl) DaggerAppComponent.AppComponentImpl.getChatServiceRepositoryProvider(appComponent).get(), DaggerAppComponent.AppComponentImpl.getDirectoryContactsRepositoryImpl(appComponent));

          case 3: // com.evrizo.mobile.android.ui.viewmodels.MainFragmentActivityViewModel
          // Same two dependencies as cases 0 to 2, passed in the opposite order because this
          // constructor takes the directory repository first.
          return (T) new MainFragmentActivityViewModel(DaggerAppComponent.AppComponentImpl.getDirectoryContactsRepositoryImpl(appComponent), (ChatServiceRepositoryImpl) DaggerAppComponent.AppComponentImpl.getChatServiceRepositoryProvider(appComponent).get());

          case 4: // com.evrizo.mobile.android.ui.viewmodels.MenuViewModel
          // Takes the Application from the root's ApplicationContextModule and the shared
          // repository typed as the ChatServiceRepository interface rather than the
          // implementation.
          return (T) new MenuViewModel(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(DaggerAppComponent.AppComponentImpl.getAppModule(appComponent)), (ChatServiceRepository) DaggerAppComponent.AppComponentImpl.getChatServiceRepositoryProvider(appComponent).get());

          // Reached only if a provider was made with an id outside 0 to 4.
          default: throw new AssertionError(providerId);
        }
      }
    }
  }

  /**
   * Holds the root and itself for the activity components built under it; its single provider
   * gives the retained lifecycle.
   */
  private static final class ActivityRetainedComponentImpl extends BaseListFragmentHost {
    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

    private dagger.internal.Provider<dagger.hilt.android.ActivityRetainedLifecycle> activityRetainedLifecycleProvider;

    private ActivityRetainedComponentImpl(AppComponentImpl appComponent,
        dagger.hilt.android.internal.managers.SavedStateHandleHolder activityRetainedModule) {
      this.appComponent = appComponent;

      initialize(activityRetainedModule);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final dagger.hilt.android.internal.managers.SavedStateHandleHolder activityRetainedModule) {
      // DoubleCheck makes the lifecycle once, on first get, under a lock, so every
      // getActivityRetainedLifecycle call on this component returns the same object.
      this.activityRetainedLifecycleProvider = dagger.internal.DoubleCheck.provider(new ActivityRetainedSwitchingProvider<dagger.hilt.android.ActivityRetainedLifecycle>(appComponent, activityRetainedComponentImpl, 0));
    }

    @Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
      // Each call returns a new builder; activity components built from it share this retained
      // component and its lifecycle.
      return new ActivityComponentBuilder(appComponent, activityRetainedComponentImpl);
    }

    @Override
    public dagger.hilt.android.ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return activityRetainedLifecycleProvider.get();
    }

    @SuppressWarnings("unchecked")
    private static final class ActivityRetainedSwitchingProvider<T> implements dagger.internal.Provider<T> {
      private final AppComponentImpl appComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final int providerId;

      ActivityRetainedSwitchingProvider(AppComponentImpl appComponent,
          ActivityRetainedComponentImpl activityRetainedComponentImpl, int providerId) {
        this.appComponent = appComponent;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.providerId = providerId;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Only id 0 exists here; it asks Hilt's lifecycle factory for a new
        // ActivityRetainedLifecycle, which DoubleCheck then caches.
        switch (providerId) {
          case 0:
          return (T) dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(providerId);
        }
      }
    }
  }

  /**
   * Injects fragments hosted by one activity. It owns two lazily cached factories and delegates
   * view model factory lookup to its activity component.
   */
  private static final class FragmentComponentImpl extends BaseChatHostFragment {
    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private final FragmentComponentImpl fragmentComponentImpl = this;

    private dagger.internal.Provider<ChatViewViewModel.ViewModelFactory> chatViewViewModelFactoryProvider;

    private dagger.internal.Provider<ProfileViewViewModel.ViewModelCreator> profileViewViewModelFactoryProvider;

    private FragmentComponentImpl(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, Fragment fragmentParam) {
      this.appComponent = appComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;


      initialize(fragmentParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final Fragment fragmentParam) {
      // SingleCheck keeps the first factory it builds for the life of this component, without
      // locking, so concurrent first calls could each build one; later calls return the cached
      // instance.
      this.chatViewViewModelFactoryProvider = dagger.internal.SingleCheck.provider(new FragmentSwitchingProvider<ChatViewViewModel.ViewModelFactory>(appComponent, activityRetainedComponentImpl, activityComponentImpl, fragmentComponentImpl, 0));
      this.profileViewViewModelFactoryProvider = dagger.internal.SingleCheck.provider(new FragmentSwitchingProvider<ProfileViewViewModel.ViewModelCreator>(appComponent, activityRetainedComponentImpl, activityComponentImpl, fragmentComponentImpl, 1));
    }

    @Override
    public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the activity, so a fragment and its activity use the same enabled-map and
      // view model builder setup. Each call produces a new factory instance.
      return activityComponentImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Does nothing; ChatListFragment receives no members from this component.
     */
    @Override
    public void inject(ChatListFragment chatListFragment) {
    }

    @Override
    public void inject(ChatViewFragment chatViewFragment) {
      // Injection goes through the private helper, which sets the factory field.
      injectChatViewFragment(chatViewFragment);
    }

    /**
     * Does nothing; MainMenuFragment receives no members here.
     */
    @Override
    public void onMainMenuReady(MainMenuFragment mainMenuFragment) {
    }

    /**
     * Does nothing; ChatSearchFragment receives no members here.
     */
    @Override
    public void inject(ChatSearchFragment chatSearchFragment) {
    }

    private ChatViewFragment injectChatViewFragment(ChatViewFragment instance) {
      // Every ChatViewFragment injected by this component gets the same cached factory, and each
      // create call on it still builds a new view model.
      ChatViewFragmentMembersInjector.injectViewModelFactory(instance, chatViewViewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Does nothing; ChatInfoFragment receives no members here.
     */
    @Override
    public void inject(ChatInfoFragment chatInfoFragment) {
    }

    @Override
    public void injectFragment(ProfileViewFragment profileViewFragment) {
      injectProfileViewFragment(profileViewFragment);
    }

    private ProfileViewFragment injectProfileViewFragment(ProfileViewFragment instance) {
      // Sets a ViewModelCreator rather than a view model; the fragment's own code decides when
      // create is called.
      ProfileViewMembersInjector.injectViewModel(instance, profileViewViewModelFactoryProvider.get());
      return instance;
    }

    @SuppressWarnings("unchecked")
    private static final class FragmentSwitchingProvider<T> implements dagger.internal.Provider<T> {
      private final AppComponentImpl appComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final ActivityComponentImpl activityComponentImpl;

      private final FragmentComponentImpl fragmentComponentImpl;

      private final int providerId;

      FragmentSwitchingProvider(AppComponentImpl appComponent,
          ActivityRetainedComponentImpl activityRetainedComponentImpl,
          ActivityComponentImpl activityComponentImpl, FragmentComponentImpl fragmentComponentImpl,
          int providerId) {
        this.appComponent = appComponent;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.activityComponentImpl = activityComponentImpl;
        this.fragmentComponentImpl = fragmentComponentImpl;
        this.providerId = providerId;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (providerId) {
          case 0: // com.evrizo.mobile.android.ui.chat.viewmodel.ChatViewViewModel.ViewModelFactory
          // The anonymous factory captures this provider, so create reads the activity and root
          // from it at call time. Each call builds a new ChatViewViewModel from the activity, a
          // new ChatViewRepositoryImpl, the shared chat service and reactions singletons, and the
          // two caller arguments.
          return (T) new ChatViewViewModel.ViewModelFactory() {
            @Override
            public ChatViewViewModel create(RoomDataWrapper roomDataWrapper,
                kotlin.jvm.functions.Function0<kotlin.Unit> saveState) {
              // The reactions singleton is cast to ReactionSender, the type the constructor
              // expects.
              return new ChatViewViewModel(DaggerAppComponent.ActivityComponentImpl.getActivity(DaggerAppComponent.FragmentComponentImpl.FragmentSwitchingProvider.this.activityComponentImpl), FragmentComponentImpl.getChatViewRepositoryImpl(fragmentComponentImpl), (ChatServiceRepositoryImpl) DaggerAppComponent.AppComponentImpl.getChatServiceRepositoryProvider(DaggerAppComponent.FragmentComponentImpl.FragmentSwitchingProvider.this.appComponent).get(), (ReactionSender) DaggerAppComponent.AppComponentImpl.getReactionsRepositoryProvider(DaggerAppComponent.FragmentComponentImpl.FragmentSwitchingProvider.this.appComponent).get(), roomDataWrapper, saveState);
            }
          };

          case 1: // com.evrizo.mobile.android.ui.viewmodels.ProfileViewViewModel.ViewModelCreator
          // ProfileViewViewModel has no dependencies, so create only calls its no-argument
          // constructor.
          return (T) new ProfileViewViewModel.ViewModelCreator() {
            @Override
            public ProfileViewViewModel create() {
              return new ProfileViewViewModel();
            }
          };

          // Reached only for ids other than 0 and 1.
          default: throw new AssertionError(providerId);
        }
      }
    }

    /**
     * Static accessor so the nested provider can reach the private factory method; every call
     * returns a new repository.
     */
    static ChatViewRepositoryImpl getChatViewRepositoryImpl(FragmentComponentImpl instance) {
      return instance.createChatViewRepositoryImpl();
    }

    private ChatViewRepositoryImpl createChatViewRepositoryImpl() {
      // The session is read when each repository is created, so a ChatViewViewModel gets the
      // session that was current when its factory's create ran.
      return new ChatViewRepositoryImpl(SessionProvider.INSTANCE.currentSession());
    }
  }

  /**
   * Holds the activity for fragment and view model use and supplies the view model factory inputs
   * to Hilt.
   */
  private static final class ActivityComponentImpl extends BaseHostActivity {
    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl = this;

    private final Activity activity;

    private ActivityComponentImpl(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, Activity activityParam) {
      this.appComponent = appComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      // Kept so getActivity can give it to ChatViewViewModel through the fragment factory.
      this.activity = activityParam;


    }

    /**
     * Static accessor for the fragment provider's anonymous factory, which cannot call the private
     * field directly.
     */
    static Activity getActivity(ActivityComponentImpl instance) {
      return instance.activity;
    }

    /**
     * Does nothing; MainFragmentActivity receives no members from this component.
     */
    @Override
    public void inject(MainFragmentActivity mainFragmentActivity) {
    }

    @Override
    public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
      // The fragment builder carries this activity component, which is where the fragment's
      // getHiltInternalFactoryFactory and getActivity calls resolve.
      return new FragmentComponentBuilder(appComponent, activityRetainedComponentImpl, activityComponentImpl);
    }

    @Override
    public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Pairs a newly built enabled map with a new ViewModelComponentBuilder for the same retained
      // component. Hilt later calls savedStateHandle, viewModelLifecycle and build on that builder
      // for each view model it creates.
      return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelEnabledMap(), new ViewModelComponentBuilder(appComponent, activityRetainedComponentImpl));
    }

    public Map<Class<?>, Boolean> getViewModelEnabledMap() {
      // Feature flags are read each time this runs, and it runs on every getHiltInternalFactoryFactory
      // call. The returned map is immutable, so a flag change only shows in a map built
      // afterwards.
      return dagger.internal.LazyClassKeyMap.of(ImmutableMap.of(
          AddParticipantsViewModelNameAlt.addParticipantsClassNameAlt, ChatViewModelFeatureGate.isEnabled(),
          ChatListViewModelNameAlt.chatListClassNameAlt, ChatListFeatureGate.isEnabled(),
          CreateEditGroupViewModelNameAlt.createEditGroupClassNameAlt, CreateEditGroupFeatureGate.isEnabled(),
          MainActivityViewModelKey.mainViewModelKey, FeatureToggles.isEnabled(),
          ViewModelRegistry.VIEW_MODEL_CLASS_NAME, FeatureGate.isEnabled()));
    }
  }

  /**
   * Injects services from the root's providers; it keeps no reference to the service itself.
   */
  private static final class ServiceComponentImpl extends EvrizoListenerBase {
    private final AppComponentImpl appComponent;

    private final ServiceComponentImpl serviceComponentImpl = this;

    /**
     * The service argument is required by the builder but not stored.
     */
    private ServiceComponentImpl(AppComponentImpl appComponent, Service serviceParam) {
      this.appComponent = appComponent;


    }

    @Override
    public void injectMembers(FirebaseMessageReceiver firebaseMessageReceiver) {
      // The private helper does the field injection and returns the instance, which is discarded
      // here.
      injectFirebaseMessageReceiver(firebaseMessageReceiver);
    }

    private FirebaseMessageReceiver injectFirebaseMessageReceiver(
        FirebaseMessageReceiver instance) {
      // Each injection gets a new EvrizoCoreContactsRepositoryImpl. Only the database behind it
      // comes from the shared databaseProvider.
      FirebaseMessageReceiverMembersInjector.injectContactRepository(instance, DaggerAppComponent.AppComponentImpl.getEvrizoCoreContactsRepositoryImpl(appComponent));
      return instance;
    }
  }

  /**
   * Root component: owns the application module and the three lazily built singletons, and makes
   * builders for retained and service components.
   */
  private static final class AppComponentImpl extends EvrizoCallbackBase {
    private final dagger.hilt.android.internal.modules.ApplicationContextModule appModule;

    /**
     * Passed to switching providers and child builders so they reach this root's singletons.
     */
    private final AppComponentImpl appComponentImpl = this;

    /**
     * These three providers are assigned in initialize and are DoubleCheck wrappers, so each value
     * is built on first get and then reused.
     */
    private dagger.internal.Provider<EvrizoDatabase> databaseProvider;

    private dagger.internal.Provider<ChatServiceRepositoryImpl> chatServiceRepositoryProvider;

    private dagger.internal.Provider<ReactionsRepositoryImpl> reactionsRepositoryProvider;

    private AppComponentImpl(dagger.hilt.android.internal.modules.ApplicationContextModule appModuleParam) {
      this.appModule = appModuleParam;

      // Providers only read each other's fields inside get, so all three are in place before any
      // value is requested.
      initialize(appModuleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final dagger.hilt.android.internal.modules.ApplicationContextModule appModuleParam) {
      // Ids do not follow field order: the database is 1, the chat service repository 0, reactions
      // 2. Each must match its case in AppSwitchingProvider.get. Assignment order does not matter
      // because the chat repository reads databaseProvider only when first built.
      this.databaseProvider = dagger.internal.DoubleCheck.provider(new AppSwitchingProvider<EvrizoDatabase>(appComponentImpl, 1));
      this.chatServiceRepositoryProvider = dagger.internal.DoubleCheck.provider(new AppSwitchingProvider<ChatServiceRepositoryImpl>(appComponentImpl, 0));
      this.reactionsRepositoryProvider = dagger.internal.DoubleCheck.provider(new AppSwitchingProvider<ReactionsRepositoryImpl>(appComponentImpl, 2));
    }

    /**
     * Does nothing; the application receives no members from this component.
     */
    @Override
    public void init(EvrizoApplication evrizoApplication) {
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // An empty set means no value was supplied for this option.
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call returns a new builder; every retained component built from it shares this root.
      return new ActivityRetainedComponentBuilder(appComponentImpl);
    }

    @Override
    public dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder() {
      // Each call returns a new builder; every service component shares this root.
      return new ServiceComponentBuilder(appComponentImpl);
    }

    @SuppressWarnings("unchecked")
    private static final class AppSwitchingProvider<T> implements dagger.internal.Provider<T> {
      private final AppComponentImpl appComponentImpl;

      private final int providerId;

      AppSwitchingProvider(AppComponentImpl appComponentImpl, int providerId) {
        this.appComponentImpl = appComponentImpl;
        this.providerId = providerId;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (providerId) {
          case 0: // com.evrizo.mobile.android.chat.repositoryImpl.ChatServiceRepositoryImpl 
          // Creates the repository through its factory with a new core contacts repository, then
          // sets its session. Because this runs once per root, the core contacts repository made
          // here is the one the singleton keeps.
          return (T) DaggerAppComponent.AppComponentImpl.injectChatServiceRepository(appComponentImpl, ChatServiceRepositoryFactory.create(DaggerAppComponent.AppComponentImpl.getEvrizoCoreContactsRepositoryImpl(appComponentImpl)));

          case 1: // com.evrizo.mobile.android.database.EvrizoDatabase 
          // Opens the database from the application context taken from the module; this runs at
          // most once, on the first get of databaseProvider.
          return (T) DatabaseModule.provide(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(DaggerAppComponent.AppComponentImpl.getAppModule(appComponentImpl)));

          case 2: // com.evrizo.mobile.android.chat.repositoryImpl.ReactionsRepositoryImpl 
          // Reactions repository has no dependencies, so a plain constructor call suffices.
          return (T) new ReactionsRepositoryImpl();

          // Reached only for ids other than 0 to 2.
          default: throw new AssertionError(providerId);
        }
      }
    }

    /**
     * Passes the shared database to DirectoryApiModule.provide on every call, so the first
     * directory repository request opens the database if it is not open yet.
     */
    private ContactsDao provideDirectoryDataSource() {
      return DirectoryApiModule.provide(databaseProvider.get());
    }

    /**
     * Static accessor so nested providers can read the private module field.
     */
    static dagger.hilt.android.internal.modules.ApplicationContextModule getAppModule(AppComponentImpl instance) {
      return instance.appModule;
    }

    /**
     * Returns the raw provider, so callers must cast the result; the view model providers cast it
     * to ChatServiceRepositoryImpl or ChatServiceRepository.
     */
    static dagger.internal.Provider getChatServiceRepositoryProvider(AppComponentImpl instance) {
      return instance.chatServiceRepositoryProvider;
    }

    /**
     * Raw provider as above; the chat view factory casts its result to ReactionSender.
     */
    static dagger.internal.Provider getReactionsRepositoryProvider(AppComponentImpl instance) {
      return instance.reactionsRepositoryProvider;
    }

    /**
     * Every call builds a new repository around a DAO from the shared database.
     */
    static EvrizoCoreContactsRepositoryImpl getEvrizoCoreContactsRepositoryImpl(
        AppComponentImpl instance) {
      return instance.createEvrizoCoreContactsRepositoryImpl();
    }

    /**
     * Every call builds a new repository, so each view model gets its own instance.
     */
    static DirectoryContactsRepositoryImpl getDirectoryContactsRepositoryImpl(
        AppComponentImpl instance) {
      return instance.createDirectoryContactsRepositoryImpl();
    }

    /**
     * Static bridge so AppSwitchingProvider can reach the private member injection step.
     */
    static ChatServiceRepositoryImpl injectChatServiceRepository(AppComponentImpl instance,
        ChatServiceRepositoryImpl repository) {
      return instance.injectChatServiceRepositoryImpl(repository);
    }

    /**
     * Like provideDirectoryDataSource, it reads the shared database, opening it on first use.
     */
    private UserDao provideCoreDataSource() {
      return CoreContactsApiModule.provide(databaseProvider.get());
    }

    private EvrizoCoreContactsRepositoryImpl createEvrizoCoreContactsRepositoryImpl() {
      return new EvrizoCoreContactsRepositoryImpl(provideCoreDataSource());
    }

    private DirectoryContactsRepositoryImpl createDirectoryContactsRepositoryImpl() {
      return new DirectoryContactsRepositoryImpl(provideDirectoryDataSource());
    }

    private ChatServiceRepositoryImpl injectChatServiceRepositoryImpl(
        ChatServiceRepositoryImpl instance) {
      // currentSession is read once per root, when the chat service singleton is first built; the
      // same repository instance is then handed to every view model.
      ChatServiceMembersInjector.injectSession(instance, SessionProvider.INSTANCE.currentSession());
      return instance;
    }
  }
}
