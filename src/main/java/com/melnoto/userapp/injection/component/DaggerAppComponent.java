/*
 * Builds the app's object graph and fills activities, fragments, presenters and an adapter from
 * it. The Builder collects two modules, and build() creates the component, whose constructor runs
 * initialize once to wire every provider and members injector into fields. Each inject method then
 * hands its target to the matching injector. The session-holder module supplies a SessionHolder,
 * and the Retrofit module supplies a chain from OkHttpClient to Retrofit to EndPoints; each of
 * these four is wrapped in DoubleCheck, so one instance is cached per component. Presenter
 * providers are not cached, so every injection that asks for a presenter gets a new one, built
 * with the shared EndPoints and SessionHolder.
 */
package com.melnoto.userapp.injection.component;

import com.melnoto.userapp.MainActivity;
import com.melnoto.userapp.MainActivity_MembersInjector;
import com.melnoto.userapp.activity.AddLiveTvPresenter;
import com.melnoto.userapp.activity.AddLiveTvPresenter_Factory;
import com.melnoto.userapp.activity.AddLiveTvPresenter_MembersInjector;
import com.melnoto.userapp.activity.EnterotpActivity;
import com.melnoto.userapp.activity.EnterotpActivity_MembersInjector;
import com.melnoto.userapp.activity.FirstLoadActivity;
import com.melnoto.userapp.activity.FirstLoadActivity_MembersInjector;
import com.melnoto.userapp.activity.OtpVerifyPresenter;
import com.melnoto.userapp.activity.OtpVerifyPresenter_Factory;
import com.melnoto.userapp.activity.OtpVerifyPresenter_MembersInjector;
import com.melnoto.userapp.activity.SplashActivity;
import com.melnoto.userapp.activity.SplashActivity_MembersInjector;
import com.melnoto.userapp.activity.VerifyActivity;
import com.melnoto.userapp.activity.VerifyActivity_MembersInjector;
import com.melnoto.userapp.commons.pref.SessionHolder;
import com.melnoto.userapp.fragment.HomeNewFeedAdapter;
import com.melnoto.userapp.fragment.HomeNewFeedAdapter_MembersInjector;
import com.melnoto.userapp.fragment.HomeNewFragment;
import com.melnoto.userapp.fragment.HomeNewFragment_MembersInjector;
import com.melnoto.userapp.fragment.HomePresenter;
import com.melnoto.userapp.fragment.HomePresenter_Factory;
import com.melnoto.userapp.fragment.HomePresenter_MembersInjector;
import com.melnoto.userapp.fragment.NewFrament;
import com.melnoto.userapp.fragment.NewFrament_MembersInjector;
import com.melnoto.userapp.fragment.VideoFragment;
import com.melnoto.userapp.fragment.VideoFragment_MembersInjector;
import com.melnoto.userapp.fragment.VideoPresenter;
import com.melnoto.userapp.fragment.VideoPresenter_Factory;
import com.melnoto.userapp.fragment.VideoPresenter_MembersInjector;
import com.melnoto.userapp.injection.module.RetrofitModule;
import com.melnoto.userapp.injection.module.RetrofitModule_ProvideApiServiceFactory;
import com.melnoto.userapp.injection.module.RetrofitModule_ProvideHttpLoggingFactory;
import com.melnoto.userapp.injection.module.RetrofitModule_ProvideRetrofitFactory;
import com.melnoto.userapp.injection.module.SessionHolderModule;
import com.melnoto.userapp.injection.module.SessionHolderModule_ProvideUserHolderFactory;
import com.melnoto.userapp.newsDetails.NewsDetailsActivity;
import com.melnoto.userapp.newsDetails.NewsDetailsActivity_MembersInjector;
import com.melnoto.userapp.newsDetails.NewsDetailsFragment;
import com.melnoto.userapp.newsDetails.NewsDetailsFragment_MembersInjector;
import com.melnoto.userapp.newsDetails.NewsDetailsPresenter;
import com.melnoto.userapp.newsDetails.NewsDetailsPresenter_Factory;
import com.melnoto.userapp.newsDetails.NewsDetailsPresenter_MembersInjector;
import com.melnoto.userapp.notification.NotificationActivity;
import com.melnoto.userapp.notification.NotificationActivity_MembersInjector;
import com.melnoto.userapp.notification.NotificationFragment;
import com.melnoto.userapp.notification.NotificationFragment_MembersInjector;
import com.melnoto.userapp.notification.NotificationPresenter;
import com.melnoto.userapp.notification.NotificationPresenter_Factory;
import com.melnoto.userapp.notification.NotificationPresenter_MembersInjector;
import com.melnoto.userapp.search.SearchActivity;
import com.melnoto.userapp.search.SearchActivity_MembersInjector;
import com.melnoto.userapp.search.SearchFragment;
import com.melnoto.userapp.search.SearchFragment_MembersInjector;
import com.melnoto.userapp.search.SearchPresenter;
import com.melnoto.userapp.search.SearchPresenter_Factory;
import com.melnoto.userapp.search.SearchPresenter_MembersInjector;
import com.melnoto.userapp.shareddata.endPoints.EndPoints;
import com.melnoto.userapp.videoNewsDetails.VideoDetailsActivity;
import com.melnoto.userapp.videoNewsDetails.VideoDetailsActivity_MembersInjector;
import com.melnoto.userapp.videoNewsDetails.VideoDetailsPresenter;
import com.melnoto.userapp.videoNewsDetails.VideoDetailsPresenter_Factory;
import com.melnoto.userapp.videoNewsDetails.VideoDetailsPresenter_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * The cached SessionHolder and network objects are single only within one instance of this class;
 * building a second component creates a second SessionHolder, OkHttpClient, Retrofit and
 * EndPoints.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Presenter providers are left unwrapped, so each get() call constructs a new presenter rather
   * than returning a shared one.
   */
  private Provider<OtpVerifyPresenter> otpVerifyPresenterProvider;

  private Provider<AddLiveTvPresenter> addLiveTvPresenterProvider;

  private Provider<NotificationPresenter> notificationPresenterProvider;

  private Provider<NewsDetailsPresenter> newsDetailsPresenterProvider;

  private Provider<VideoDetailsPresenter> videoDetailsPresenterProvider;

  private Provider<SearchPresenter> searchPresenterProvider;

  private Provider<HomePresenter> homePresenterProvider;

  private Provider<VideoPresenter> videoPresenterProvider;

  /**
   * Wrapped in DoubleCheck, so every injector and presenter factory that receives this provider
   * sees the same SessionHolder instance.
   */
  private Provider<SessionHolder> provideUserHolderProvider;

  /**
   * First link of the network chain; it is created once, on the first request that reaches it
   * through the Retrofit provider.
   */
  private Provider<OkHttpClient> provideHttpLoggingProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  /**
   * Passed to every presenter factory, so all presenters share one EndPoints object and, through
   * it, one Retrofit and one OkHttpClient.
   */
  private Provider<EndPoints> provideApiServiceProvider;

  /**
   * Each members injector writes the injectable fields of one type; presenter injectors are not
   * called directly by inject methods but are handed to the presenter factories.
   */
  private MembersInjector<AddLiveTvPresenter> addLiveTvPresenterMembersInjector;

  private MembersInjector<FirstLoadActivity> firstLoadActivityMembersInjector;

  private MembersInjector<OtpVerifyPresenter> otpVerifyPresenterMembersInjector;

  private MembersInjector<EnterotpActivity> enterotpActivityMembersInjector;

  private MembersInjector<VerifyActivity> verifyActivityMembersInjector;

  private MembersInjector<NotificationPresenter> notificationPresenterMembersInjector;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private MembersInjector<NotificationFragment> notificationFragmentMembersInjector;

  private MembersInjector<NotificationActivity> notificationActivityMembersInjector;

  private MembersInjector<NewsDetailsPresenter> newsDetailsPresenterMembersInjector;

  private MembersInjector<NewsDetailsFragment> newsDetailsFragmentMembersInjector;

  private MembersInjector<NewsDetailsActivity> newsDetailsActivityMembersInjector;

  private MembersInjector<VideoDetailsPresenter> videoDetailsPresenterMembersInjector;

  private MembersInjector<VideoDetailsActivity> videoDetailsActivityMembersInjector;

  private MembersInjector<SearchPresenter> searchPresenterMembersInjector;

  private MembersInjector<SearchActivity> searchActivityMembersInjector;

  private MembersInjector<SearchFragment> searchFragmentMembersInjector;

  private MembersInjector<HomeNewFragment> homeNewFragmentMembersInjector;

  private MembersInjector<HomeNewFeedAdapter> homeNewFeedAdapterMembersInjector;

  private MembersInjector<HomePresenter> homePresenterMembersInjector;

  private MembersInjector<NewFrament> newFramentMembersInjector;

  private MembersInjector<VideoPresenter> videoPresenterMembersInjector;

  private MembersInjector<VideoFragment> videoFragmentMembersInjector;

  private MembersInjector<SplashActivity> splashActivityMembersInjector;

  /**
   * Private, so the only way in is Builder.build(), which has already checked that the Retrofit
   * module is present.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Assigned first because nearly every later injector takes it; each create call captures the
    // field's value at that moment, so moving an assignment below its first use would pass a null
    // reference into that call.
    this.provideUserHolderProvider =
        DoubleCheck.provider(
            SessionHolderModule_ProvideUserHolderFactory.create(builder.sessionHolderModule));
    // The presenter's members injector must exist before its factory, because the factory takes it
    // as an argument on the next lines.
    this.videoPresenterMembersInjector = VideoPresenter_MembersInjector.create(provideUserHolderProvider);
    this.provideHttpLoggingProvider =
        DoubleCheck.provider(
            RetrofitModule_ProvideHttpLoggingFactory.create(builder.retrofitModule));
    // The Retrofit factory receives the OkHttpClient provider, not a client, so no client is built
    // while wiring; it is built when Retrofit is first requested.
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            RetrofitModule_ProvideRetrofitFactory.create(
                builder.retrofitModule, provideHttpLoggingProvider));
    // The first get() on this provider builds the whole chain in order: OkHttpClient, then
    // Retrofit, then EndPoints, each only once; later calls return the cached EndPoints.
    this.provideApiServiceProvider =
        DoubleCheck.provider(
            RetrofitModule_ProvideApiServiceFactory.create(
                builder.retrofitModule, provideRetrofitProvider));
    // Same pattern as every presenter below: one members injector that supplies the SessionHolder,
    // plus the shared EndPoints provider.
    this.videoPresenterProvider =
        VideoPresenter_Factory.create(videoPresenterMembersInjector, provideApiServiceProvider);
    this.videoFragmentMembersInjector =
        VideoFragment_MembersInjector.create(videoPresenterProvider, provideUserHolderProvider);
    this.homePresenterMembersInjector = HomePresenter_MembersInjector.create(provideUserHolderProvider);
    this.homePresenterProvider =
        HomePresenter_Factory.create(homePresenterMembersInjector, provideApiServiceProvider);
    // NewFrament and HomeNewFragment share homePresenterProvider, but since it is unscoped, each
    // fragment gets its own HomePresenter instance rather than a shared one.
    this.newFramentMembersInjector =
        NewFrament_MembersInjector.create(homePresenterProvider, provideUserHolderProvider);
    // The adapter receives only the SessionHolder; it gets no presenter.
    this.homeNewFeedAdapterMembersInjector =
        HomeNewFeedAdapter_MembersInjector.create(provideUserHolderProvider);
    this.homeNewFragmentMembersInjector =
        HomeNewFragment_MembersInjector.create(homePresenterProvider, provideUserHolderProvider);
    this.searchPresenterMembersInjector = SearchPresenter_MembersInjector.create(provideUserHolderProvider);
    this.searchPresenterProvider =
        SearchPresenter_Factory.create(searchPresenterMembersInjector, provideApiServiceProvider);
    // SearchFragment receives only the presenter, while SearchActivity below also gets the
    // SessionHolder; each still gets a separate SearchPresenter.
    this.searchFragmentMembersInjector =
        SearchFragment_MembersInjector.create(searchPresenterProvider);
    this.searchActivityMembersInjector =
        SearchActivity_MembersInjector.create(searchPresenterProvider, provideUserHolderProvider);
    this.videoDetailsPresenterMembersInjector =
        VideoDetailsPresenter_MembersInjector.create(provideUserHolderProvider);
    this.videoDetailsPresenterProvider =
        VideoDetailsPresenter_Factory.create(
            videoDetailsPresenterMembersInjector, provideApiServiceProvider);
    this.videoDetailsActivityMembersInjector =
        VideoDetailsActivity_MembersInjector.create(
            videoDetailsPresenterProvider, provideUserHolderProvider);
    this.notificationPresenterMembersInjector =
        NotificationPresenter_MembersInjector.create(provideUserHolderProvider);
    this.notificationPresenterProvider =
        NotificationPresenter_Factory.create(
            notificationPresenterMembersInjector, provideApiServiceProvider);
    // MainActivity takes the SessionHolder plus a NotificationPresenter, which reuses the provider
    // built just above, so the notification wiring must come before this line.
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
            provideUserHolderProvider, notificationPresenterProvider);
    // NewsDetailsActivity gets only the SessionHolder; the NewsDetailsPresenter goes to
    // NewsDetailsFragment instead.
    this.newsDetailsActivityMembersInjector =
        NewsDetailsActivity_MembersInjector.create(provideUserHolderProvider);
    this.newsDetailsPresenterMembersInjector =
        NewsDetailsPresenter_MembersInjector.create(provideUserHolderProvider);
    this.newsDetailsPresenterProvider =
        NewsDetailsPresenter_Factory.create(
            newsDetailsPresenterMembersInjector, provideApiServiceProvider);
    this.newsDetailsFragmentMembersInjector =
        NewsDetailsFragment_MembersInjector.create(
            newsDetailsPresenterProvider, provideUserHolderProvider);
    // NotificationFragment and NotificationActivity take only the presenter provider, with no
    // SessionHolder, and each injection creates its own NotificationPresenter.
    this.notificationFragmentMembersInjector =
        NotificationFragment_MembersInjector.create(notificationPresenterProvider);
    this.notificationActivityMembersInjector =
        NotificationActivity_MembersInjector.create(notificationPresenterProvider);
    this.addLiveTvPresenterMembersInjector =
        AddLiveTvPresenter_MembersInjector.create(provideUserHolderProvider);
    this.addLiveTvPresenterProvider =
        AddLiveTvPresenter_Factory.create(
            addLiveTvPresenterMembersInjector, provideApiServiceProvider);
    // FirstLoadActivity is the only consumer of the AddLiveTvPresenter provider.
    this.firstLoadActivityMembersInjector =
        FirstLoadActivity_MembersInjector.create(
            addLiveTvPresenterProvider, provideUserHolderProvider);
    this.otpVerifyPresenterMembersInjector =
        OtpVerifyPresenter_MembersInjector.create(provideUserHolderProvider);
    this.otpVerifyPresenterProvider =
        OtpVerifyPresenter_Factory.create(
            otpVerifyPresenterMembersInjector, provideApiServiceProvider);
    // EnterotpActivity and VerifyActivity share the OTP presenter provider; as elsewhere, each
    // injection receives a new OtpVerifyPresenter.
    this.enterotpActivityMembersInjector =
        EnterotpActivity_MembersInjector.create(
            otpVerifyPresenterProvider, provideUserHolderProvider);
    this.verifyActivityMembersInjector =
        VerifyActivity_MembersInjector.create(otpVerifyPresenterProvider, provideUserHolderProvider);
    // SplashActivity depends on nothing but the SessionHolder, so its place at the end of the
    // sequence has no ordering constraint.
    this.splashActivityMembersInjector =
        SplashActivity_MembersInjector.create(provideUserHolderProvider);
  }

  /**
   * Every inject method only forwards to an injector prepared in initialize; injecting the same
   * object twice overwrites its fields with new presenter instances but the same cached
   * SessionHolder.
   */
  @Override
  public void inject(VideoFragment videoFragment) {
    videoFragmentMembersInjector.injectMembers(videoFragment);
  }

  @Override
  public void inject(NewFrament newFrament) {
    newFramentMembersInjector.injectMembers(newFrament);
  }

  @Override
  public void inject(HomeNewFeedAdapter homeNewFeedAdapter) {
    homeNewFeedAdapterMembersInjector.injectMembers(homeNewFeedAdapter);
  }

  @Override
  public void inject(HomeNewFragment homeNewFragment) {
    homeNewFragmentMembersInjector.injectMembers(homeNewFragment);
  }

  @Override
  public void inject(SearchFragment searchFragment) {
    searchFragmentMembersInjector.injectMembers(searchFragment);
  }

  @Override
  public void inject(SearchActivity searchActivity) {
    searchActivityMembersInjector.injectMembers(searchActivity);
  }

  @Override
  public void inject(VideoDetailsActivity videoDetailsActivity) {
    videoDetailsActivityMembersInjector.injectMembers(videoDetailsActivity);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    // Fills both the SessionHolder and a fresh NotificationPresenter, in the order fixed by the
    // injector's create arguments.
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(NewsDetailsActivity newsDetailsActivity) {
    newsDetailsActivityMembersInjector.injectMembers(newsDetailsActivity);
  }

  @Override
  public void inject(NewsDetailsFragment newsDetailsFragment) {
    newsDetailsFragmentMembersInjector.injectMembers(newsDetailsFragment);
  }

  @Override
  public void inject(NotificationFragment notificationFragment) {
    notificationFragmentMembersInjector.injectMembers(notificationFragment);
  }

  @Override
  public void inject(NotificationActivity notificationActivity) {
    notificationActivityMembersInjector.injectMembers(notificationActivity);
  }

  @Override
  public void inject(FirstLoadActivity firstLoadActivity) {
    firstLoadActivityMembersInjector.injectMembers(firstLoadActivity);
  }

  @Override
  public void inject(EnterotpActivity enterotpActivity) {
    enterotpActivityMembersInjector.injectMembers(enterotpActivity);
  }

  @Override
  public void inject(VerifyActivity verifyActivity) {
    verifyActivityMembersInjector.injectMembers(verifyActivity);
  }

  @Override
  public void inject(SplashActivity splashActivity) {
    splashActivityMembersInjector.injectMembers(splashActivity);
  }

  /**
   * Collects the two modules before construction; the component reads them from the Builder only
   * once, inside initialize.
   */
  public static final class Builder {
    private SessionHolderModule sessionHolderModule;

    private RetrofitModule retrofitModule;

    private Builder() {}

    public AppComponent build() {
      // The session-holder module can be created with no arguments, so it is defaulted here when
      // the caller never set one.
      if (sessionHolderModule == null) {
        this.sessionHolderModule = new SessionHolderModule();
      }
      // The Retrofit module has no default and must be supplied; if it is missing, the message is
      // the module's canonical class name followed by "must be set".
      if (retrofitModule == null) {
        throw new IllegalStateException(RetrofitModule.class.getCanonicalName() + " must be set");
      }
      // The Builder itself is passed in, so modules set after this call do not affect the returned
      // component; calling build() again yields a separate component with its own cached
      // instances.
      return new DaggerAppComponent(this);
    }

    public Builder retrofitModule(RetrofitModule retrofitModule) {
      // checkNotNull throws on null, so a null module never reaches build(); returning this allows
      // chained calls, and calling the setter again replaces the earlier module.
      this.retrofitModule = Preconditions.checkNotNull(retrofitModule);
      return this;
    }

    public Builder sessionHolderModule(SessionHolderModule sessionHolderModule) {
      // Because null is rejected here, the default in build() applies only when this setter was
      // never called.
      this.sessionHolderModule = Preconditions.checkNotNull(sessionHolderModule);
      return this;
    }
  }
}
