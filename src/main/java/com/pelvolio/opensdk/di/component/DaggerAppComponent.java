/*
 * Implements AppComponent by wiring a graph of javax.inject providers once per component and then
 * using them to fill the fields of SDK objects. initialize() creates every provider in dependency
 * order. Providers wrapped in DoubleCheck hand out one shared instance per component, while plain
 * factories go back to their create logic on each get(). No provider's get() is called inside
 * initialize(), so the SDK objects are only built when an inject method or a consumer first asks
 * for them. The session, request and music-player injectors are inner classes that read the same
 * component fields, so they all share the component's scoped objects.
 */
package com.pelvolio.opensdk.di.component;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.TypeAdapterFactory;
import com.pelvolio.opensdk.KradioSDK;
import com.pelvolio.opensdk.KradioSDKMembersInjector;
import com.pelvolio.opensdk.SdkOptions;
import com.pelvolio.opensdk.account.profile.KaolaProfileHelperFactory;
import com.pelvolio.opensdk.account.profile.KaolaProfileManager;
import com.pelvolio.opensdk.account.profile.KaolaProfileManagerFactory;
import com.pelvolio.opensdk.account.profile.QQMusicProfileHelperFactory;
import com.pelvolio.opensdk.account.profile.QQMusicProfileManager;
import com.pelvolio.opensdk.account.profile.QQMusicProfileManagerFactory;
import com.pelvolio.opensdk.account.token.AccessTokenManager;
import com.pelvolio.opensdk.account.token.AccessTokenManagerMembersInjector;
import com.pelvolio.opensdk.account.token.ITokenCache;
import com.pelvolio.opensdk.account.token.KaolaAccessToken;
import com.pelvolio.opensdk.account.token.KaolaAccessTokenCache;
import com.pelvolio.opensdk.account.token.KaolaAccessTokenCacheFactory;
import com.pelvolio.opensdk.account.token.KaolaAccessTokenCacheMembersInjector;
import com.pelvolio.opensdk.account.token.QQMusicAccessToken;
import com.pelvolio.opensdk.account.token.QQMusicAccessTokenCache;
import com.pelvolio.opensdk.account.token.QQMusicAccessTokenCacheFactory;
import com.pelvolio.opensdk.account.token.QQMusicAccessTokenCacheMembersInjector;
import com.pelvolio.opensdk.api.ApiMembersInjector;
import com.pelvolio.opensdk.api.BaseApi;
import com.pelvolio.opensdk.api.init.InitRequest;
import com.pelvolio.opensdk.api.init.InitRequestFactory;
import com.pelvolio.opensdk.api.init.InitRequestMembersInjector;
import com.pelvolio.opensdk.api.init.VerifyActivationImpl;
import com.pelvolio.opensdk.api.init.VerifyActivationImplFactory;
import com.pelvolio.opensdk.api.music.qq.QQMusicRequest;
import com.pelvolio.opensdk.api.music.qq.QQMusicRequestFactory;
import com.pelvolio.opensdk.api.music.qq.QQMusicRequestMembersInjector;
import com.pelvolio.opensdk.api.music.qq.QQMusicTokenInterceptorFactory;
import com.pelvolio.opensdk.di.module.AccessTokenManagerFactory;
import com.pelvolio.opensdk.di.module.AccessTokenParamsFactory;
import com.pelvolio.opensdk.di.module.ApiUrlFactory;
import com.pelvolio.opensdk.di.module.CacheFactoryProvider;
import com.pelvolio.opensdk.di.module.CommonParamsFactory;
import com.pelvolio.opensdk.di.module.DomainModule;
import com.pelvolio.opensdk.di.module.DomainsFactory;
import com.pelvolio.opensdk.di.module.GsonFactory;
import com.pelvolio.opensdk.di.module.HttpHandlerInterceptorFactory;
import com.pelvolio.opensdk.di.module.KaoloInitParamsFactory;
import com.pelvolio.opensdk.di.module.KaolaAccessTokenFactory;
import com.pelvolio.opensdk.di.module.KaolaParamsFactory;
import com.pelvolio.opensdk.di.module.KradioParamsFactory;
import com.pelvolio.opensdk.di.module.NetworkModule;
import com.pelvolio.opensdk.di.module.OkHttpClientBuilderFactory;
import com.pelvolio.opensdk.di.module.OkHttpClientFactory;
import com.pelvolio.opensdk.di.module.OpenKaolaParamsFactory;
import com.pelvolio.opensdk.di.module.PrintHttpLogLevelFactory;
import com.pelvolio.opensdk.di.module.ProfileFactory;
import com.pelvolio.opensdk.di.module.QQMusicSignerFactory;
import com.pelvolio.opensdk.di.module.QQRefreshParamsFactory;
import com.pelvolio.opensdk.di.module.ResponseErrorListenerFactory;
import com.pelvolio.opensdk.di.module.ResponseErrorListenersFactory;
import com.pelvolio.opensdk.di.module.RetrofitFactory;
import com.pelvolio.opensdk.di.module.SubscribeParamsFactory;
import com.pelvolio.opensdk.di.module.TypeAdapterFactory1;
import com.pelvolio.opensdk.di.module.TypeAdapterFactory2;
import com.pelvolio.opensdk.di.module.TypeAdapterFactory3;
import com.pelvolio.opensdk.di.module.TypeAdapterFactory4;
import com.pelvolio.opensdk.di.module.UserInfoParamsFactory;
import com.pelvolio.opensdk.di.module.VoiceSearchParamsFactory;
import com.pelvolio.opensdk.di.module.WxRefreshParamsFactory;
import com.pelvolio.opensdk.http.cache.factory.CacheFactory;
import com.pelvolio.opensdk.http.core.HttpHandler;
import com.pelvolio.opensdk.http.core.HttpHandlerFactory;
import com.pelvolio.opensdk.http.core.HttpLogFactory;
import com.pelvolio.opensdk.http.core.RepositoryManager;
import com.pelvolio.opensdk.http.core.RepositoryManagerFactory;
import com.pelvolio.opensdk.http.core.RequestInterceptor;
import com.pelvolio.opensdk.http.core.RequestInterceptorFactory;
import com.pelvolio.opensdk.http.core.RetrofitUrlManager;
import com.pelvolio.opensdk.http.core.RetrofitUrlManagerFactory;
import com.pelvolio.opensdk.http.error.ResponseErrorListener;
import com.pelvolio.opensdk.log.LogLevel;
import com.pelvolio.opensdk.player.MusicPlayerManager;
import com.pelvolio.opensdk.player.MusicPlayerManager_MembersInjector;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.SetFactory;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Wraps the Application bound in the builder. The profile managers, the cache factory and the
   * init params read it through this provider.
   */
  private Provider<Application> applicationProvider;

  private Provider<KaolaProfileManager> kaolaProfileManagerProvider;

  /**
   * Scoped, so KradioSDK and the QQMusic common params built in every session injector get the
   * same profile manager.
   */
  private Provider<QQMusicProfileManager> qQMusicProfileMangerProvider;

  /**
   * Scoped manager shared by KradioSDK, the QQMusic token interceptor, VerifyActivationImpl,
   * InitRequest and every injected API object. Its factory takes no inputs; token caches reach an
   * AccessTokenManager only through inject(AccessTokenManager).
   */
  private Provider<AccessTokenManager> provideAccessTokenManagerProvider;

  private Provider<CacheFactory> provideCacheFactoryProvider;

  /**
   * The fields below that hold bare factory types are unscoped. Each get() on them calls the
   * factory again, so different consumers of domains, profile, token or params may each receive a
   * separately built value.
   */
  private DomainsFactory provideDomainsProvider;

  private ProfileFactory provideProfileProvider;

  private KaolaAccessTokenFactory provideKaolaAccessTokenProvider;

  private KradioParamsFactory provideKradioParamsProvider;

  private KaolaParamsFactory provideKaolaParamsProvider;

  private OpenKaolaParamsFactory provideOpenKaolaParamsProvider;

  private VoiceSearchParamsFactory provideVoiceSearchParamsProvider;

  private SubscribeParamsFactory provideSubscribeParamsProvider;

  /**
   * Maps a parameter-group name to a provider rather than a value. Each parameter map is therefore
   * built only when its consumer calls get() on that entry.
   */
  private Provider<Map<String, Provider<Map<String, String>>>>
      paramQualifierMapOfStringAndProviderOfMapOfStringAndStringProvider;

  private Provider<RetrofitUrlManager> retrofitUrlManagerProvider;

  /**
   * Holds a DelegateFactory placeholder while initialize() runs and the scoped real provider
   * afterwards.
   */
  private Provider<VerifyActivationImpl> verifyActivationImplProvider;

  private Provider<HttpHandler> httpHandlerProvider;

  private Provider<LogLevel.RequestLevel> providePrintHttpLogLevelProvider;

  private Provider<RequestInterceptor> requestInterceptorProvider;

  private HttpHandlerInterceptorFactory provideHttpHandlerInterceptorProvider;

  private QQMusicTokenInterceptorFactory qQMusicTokenInterceptorProvider;

  /**
   * Holds one provider, the QQMusic token interceptor. SetFactory builds a new set on each get().
   */
  private Provider<Set<Interceptor>> httpInterceptorSetOfInterceptorProvider;

  private Provider<OkHttpClient.Builder> provideOkHttpClientBuilderProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<HttpUrl> provideApiUrlProvider;

  private Provider<Set<TypeAdapterFactory>> setOfTypeAdapterFactoryProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<Set<ResponseErrorListener>> setOfResponseErrorListenerProvider;

  /**
   * List form of the error-listener set. It is scoped, so RepositoryManager and any other caller
   * see one list.
   */
  private Provider<List<ResponseErrorListener>> provideResponseErrorListenersProvider;

  private Provider<RepositoryManager> repositoryManagerProvider;

  private KaoloInitParamsFactory provideKaoloInitParamsProvider;

  /**
   * Unscoped. Each get() asks the factory for another InitRequest built from the providers passed
   * to it.
   */
  private InitRequestFactory initRequestProvider;

  /**
   * The raw bound instances are kept for application(), for the token caches and for music player
   * injection. Both are assigned at the very end of initialize().
   */
  private Application application;

  private SdkOptions options;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Each call returns a fresh builder. Every component built from one owns its own scoped objects,
   * so building twice yields two independent graphs.
   */
  public static AppComponentBuilder builder() {
    return new Builder();
  }

  /**
   * Asks the factory for a new cache, then fills its fields. This runs once per call to the
   * token-cache map builder.
   */
  private KaolaAccessTokenCache getKaolaAccessTokenCache() {
    return injectKaolaAccessTokenCache(KaolaAccessTokenCacheFactory.create(application));
  }

  private QQMusicAccessTokenCache getQQMusicAccessTokenCache() {
    return injectQQMusicAccessTokenCache(QQMusicAccessTokenCacheFactory.create(application));
  }

  /**
   * Builds a new two-entry map on every call: "token_kaola" maps to a Kaola cache and
   * "token_qq_music" to a QQMusic cache, both obtained anew from their factories.
   */
  private Map<String, ITokenCache> getAccessTokenQualifierMapOfStringAndITokenCache() {
    return MapBuilder.<String, ITokenCache>newMapBuilder(2)
        .put("token_kaola", getKaolaAccessTokenCache())
        .put("token_qq_music", getQQMusicAccessTokenCache())
        .build();
  }

  /**
   * Providers are assigned strictly in dependency order. Each create() call receives only fields
   * assigned above it, so moving a block below one of its users would hand that user a null
   * provider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.applicationProvider = InstanceFactory.create(builder.application);
    // Both profile managers are scoped, so KradioSDK and the params factories share one instance
    // of each.
    this.kaolaProfileManagerProvider =
        DoubleCheck.provider(
            KaolaProfileManagerFactory.create(
                applicationProvider, KaolaProfileHelperFactory.create()));
    this.qQMusicProfileMangerProvider =
        DoubleCheck.provider(
            QQMusicProfileManagerFactory.create(
                applicationProvider, QQMusicProfileHelperFactory.create()));
    this.provideAccessTokenManagerProvider =
        DoubleCheck.provider(AccessTokenManagerFactory.create());
    this.provideCacheFactoryProvider =
        DoubleCheck.provider(CacheFactoryProvider.create(applicationProvider));
    // Domain-level providers are unscoped and take builder.domainModule. build() supplies a
    // default DomainModule, so this is never null here.
    this.provideDomainsProvider = DomainsFactory.create(builder.domainModule);
    this.provideProfileProvider =
        ProfileFactory.create(builder.domainModule, kaolaProfileManagerProvider);
    this.provideKaolaAccessTokenProvider =
        KaolaAccessTokenFactory.create(
            builder.domainModule, provideAccessTokenManagerProvider);
    // The Kradio and Kaola params both read the same profile and Kaola token providers. The open,
    // voice search and subscribe params are each layered on top of the Kaola params provider.
    this.provideKradioParamsProvider =
        KradioParamsFactory.create(
            builder.domainModule, provideProfileProvider, provideKaolaAccessTokenProvider);
    this.provideKaolaParamsProvider =
        KaolaParamsFactory.create(
            builder.domainModule, provideProfileProvider, provideKaolaAccessTokenProvider);
    this.provideOpenKaolaParamsProvider =
        OpenKaolaParamsFactory.create(builder.domainModule, provideKaolaParamsProvider);
    this.provideVoiceSearchParamsProvider =
        VoiceSearchParamsFactory.create(builder.domainModule, provideKaolaParamsProvider);
    this.provideSubscribeParamsProvider =
        SubscribeParamsFactory.create(builder.domainModule, provideKaolaParamsProvider);
    // A name missing from this map has no parameter provider. The argument 4 is the expected entry
    // count and matches the four puts.
    this.paramQualifierMapOfStringAndProviderOfMapOfStringAndStringProvider =
        MapProviderFactory
            .<String, Map<String, String>>builder(4)
            .put("kradio_user", provideKradioParamsProvider)
            .put("open_kaola", provideOpenKaolaParamsProvider)
            .put("voice_search", provideVoiceSearchParamsProvider)
            .put("kradio_subscribe", provideSubscribeParamsProvider)
            .build();
    // Scoped, and shared by HttpHandler, InitRequest and every API object filled through the
    // session injectors.
    this.retrofitUrlManagerProvider =
        DoubleCheck.provider(
            RetrofitUrlManagerFactory.create(
                provideDomainsProvider,
                paramQualifierMapOfStringAndProviderOfMapOfStringAndStringProvider,
                provideProfileProvider));
    // There is a dependency cycle. VerifyActivationImpl needs InitRequest, which needs
    // RepositoryManager, Retrofit, OkHttpClient, its builder, RequestInterceptor and finally
    // HttpHandler, which in turn needs VerifyActivationImpl. The DelegateFactory stands in so
    // HttpHandler can be wired first and pointed at the real provider at the end.
    this.verifyActivationImplProvider = new DelegateFactory<>();
    // The raw Provider cast lets the placeholder pass as the VerifyActivationImpl provider. The
    // HttpHandler factory keeps this placeholder permanently, and it forwards to the scoped
    // provider once that is set.
    this.httpHandlerProvider =
        DoubleCheck.provider(
            HttpHandlerFactory.create(
                retrofitUrlManagerProvider,
                (Provider) verifyActivationImplProvider));
    this.providePrintHttpLogLevelProvider =
        DoubleCheck.provider(PrintHttpLogLevelFactory.create());
    // The request interceptor gets HttpHandler, an HTTP log factory and the scoped log level. The
    // same scoped HttpHandler also feeds the handler interceptor created next.
    this.requestInterceptorProvider =
        DoubleCheck.provider(
            RequestInterceptorFactory.create(
                httpHandlerProvider,
                HttpLogFactory.create(),
                providePrintHttpLogLevelProvider));
    this.provideHttpHandlerInterceptorProvider =
        HttpHandlerInterceptorFactory.create(httpHandlerProvider);
    this.qQMusicTokenInterceptorProvider =
        QQMusicTokenInterceptorFactory.create(provideAccessTokenManagerProvider);
    // The arguments (1, 0) mean one single-element provider and no collection providers.
    this.httpInterceptorSetOfInterceptorProvider =
        SetFactory.<Interceptor>builder(1, 0)
            .addProvider(qQMusicTokenInterceptorProvider)
            .build();
    // Both the client builder and the client are scoped. The client is therefore configured once
    // from the request interceptor, the handler interceptor and the interceptor set, and then
    // shared.
    this.provideOkHttpClientBuilderProvider =
        DoubleCheck.provider(
            OkHttpClientBuilderFactory.create(
                builder.networkModule,
                (Provider) requestInterceptorProvider,
                provideHttpHandlerInterceptorProvider,
                httpInterceptorSetOfInterceptorProvider));
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            OkHttpClientFactory.create(
                builder.networkModule, provideOkHttpClientBuilderProvider));
    this.provideApiUrlProvider = DoubleCheck.provider(ApiUrlFactory.create());
    // Four single-element providers and no collection providers. The set is rebuilt on each get(),
    // but the Gson provider below is scoped and so reads it only once.
    this.setOfTypeAdapterFactoryProvider =
        SetFactory.<TypeAdapterFactory>builder(4, 0)
            .addProvider(TypeAdapterFactory2.create())
            .addProvider(TypeAdapterFactory1.create())
            .addProvider(TypeAdapterFactory3.create())
            .addProvider(TypeAdapterFactory4.create())
            .build();
    this.provideGsonProvider =
        DoubleCheck.provider(
            GsonFactory.create(builder.networkModule, setOfTypeAdapterFactoryProvider));
    // Retrofit is assembled from the shared OkHttpClient, the scoped base HttpUrl and the shared
    // Gson.
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            RetrofitFactory.create(
                builder.networkModule,
                provideOkHttpClientProvider,
                provideApiUrlProvider,
                provideGsonProvider));
    // One listener, collected into a set that the scoped list provider below converts.
    this.setOfResponseErrorListenerProvider =
        SetFactory.<ResponseErrorListener>builder(1, 0)
            .addProvider(ResponseErrorListenerFactory.create())
            .build();
    this.provideResponseErrorListenersProvider =
        DoubleCheck.provider(
            ResponseErrorListenersFactory.create(setOfResponseErrorListenerProvider));
    // Scoped hub shared by InitRequest and every API object. It combines the cache factory,
    // Retrofit and the error-listener list.
    this.repositoryManagerProvider =
        DoubleCheck.provider(
            RepositoryManagerFactory.create(
                provideCacheFactoryProvider,
                provideRetrofitProvider,
                provideResponseErrorListenersProvider));
    // Init params are unscoped and read the Application and the profile. They reach InitRequest
    // both through InitRequestFactory and through field injection in doInjectInitRequest.
    this.provideKaoloInitParamsProvider =
        KaoloInitParamsFactory.create(
            builder.domainModule, applicationProvider, provideProfileProvider);
    // InitRequest takes the RepositoryManager provider through a raw cast. Through that manager it
    // leads back to HttpHandler, which closes the cycle described above.
    this.initRequestProvider =
        InitRequestFactory.create(
            (Provider) repositoryManagerProvider,
            retrofitUrlManagerProvider,
            provideProfileProvider,
            provideGsonProvider,
            provideAccessTokenManagerProvider,
            provideKaoloInitParamsProvider);
    // The placeholder must be read from the field before the next statement overwrites it. The
    // local name shadows the field, which is why this. marks the field from here on.
    DelegateFactory verifyActivationImplProvider =
        (DelegateFactory) (this.verifyActivationImplProvider);
    // Scoped, so KradioSDK and HttpHandler end up with the same VerifyActivationImpl.
    this.verifyActivationImplProvider =
        DoubleCheck.provider(
            VerifyActivationImplFactory.create(
                provideAccessTokenManagerProvider, initRequestProvider));
    // From here on the placeholder forwards get() to the scoped provider. A get() on the
    // placeholder before this line would fail, so nothing earlier in initialize() may call get().
    verifyActivationImplProvider.setDelegatedProvider(this.verifyActivationImplProvider);
    // Assigned last. The helper methods that read these fields only run after construction has
    // finished.
    this.application = builder.application;
    this.options = builder.options;
  }

  @Override
  public void inject(KradioSDK kradioSDK) {
    injectKradioSDK(kradioSDK);
  }

  @Override
  public void inject(AccessTokenManager accessTokenManager) {
    injectAccessTokenManager(accessTokenManager);
  }

  @Override
  public Application application() {
    return application;
  }

  @Override
  public SdkOptions options() {
    return options;
  }

  @Override
  public SessionComponent getSessionComponent() {
    // Returns a new session object on each call. It keeps no state of its own, so all sessions
    // share this component's scoped objects.
    return new SessionComponentImpl();
  }

  /**
   * This may be the first get() on these providers, which then constructs the profile managers,
   * the token manager and VerifyActivationImpl. By now verifyActivationImplProvider holds the
   * scoped provider rather than the placeholder.
   */
  private KradioSDK injectKradioSDK(KradioSDK instance) {
    KradioSDKMembersInjector.injectKaolaProfileManager(
        instance, kaolaProfileManagerProvider.get());
    KradioSDKMembersInjector.injectQQMusicProfileManager(
        instance, qQMusicProfileMangerProvider.get());
    KradioSDKMembersInjector.injectAccessTokenManager(
        instance, provideAccessTokenManagerProvider.get());
    KradioSDKMembersInjector.injectActivationVerifier(
        instance, verifyActivationImplProvider.get());
    return instance;
  }

  /**
   * Each cache gets a new KaolaAccessToken and a lazy handle to the scoped Gson. That Gson is
   * built only when the cache first reads it, and it is the same instance Retrofit uses.
   */
  private KaolaAccessTokenCache injectKaolaAccessTokenCache(KaolaAccessTokenCache instance) {
    KaolaAccessTokenCacheMembersInjector.injectAccessToken(instance,
            new KaolaAccessToken());
    KaolaAccessTokenCacheMembersInjector.injectGson(instance,
            DoubleCheck.lazy(provideGsonProvider));
    return instance;
  }

  /**
   * Same pattern as the Kaola cache: a lazy handle to the shared Gson plus a new
   * QQMusicAccessToken per cache.
   */
  private QQMusicAccessTokenCache injectQQMusicAccessTokenCache(QQMusicAccessTokenCache instance) {
    QQMusicAccessTokenCacheMembersInjector.injectGson(instance,
            DoubleCheck.lazy(provideGsonProvider));
    QQMusicAccessTokenCacheMembersInjector.injectAccessToken(instance,
            new QQMusicAccessToken());
    return instance;
  }

  /**
   * Each call injects a newly built map whose caches were obtained anew from the factories.
   */
  private AccessTokenManager injectAccessTokenManager(AccessTokenManager instance) {
    AccessTokenManagerMembersInjector.injectTokenCaches(instance,
            getAccessTokenQualifierMapOfStringAndITokenCache());
    return instance;
  }

  /**
   * Only Application and SdkOptions have setters here. DomainModule and NetworkModule are
   * therefore always created by build().
   */
  private static final class Builder implements AppComponentBuilder {
    private DomainModule domainModule;

    private NetworkModule networkModule;

    private Application application;

    private SdkOptions options;

    @Override
    public AppComponent build() {
      // The module defaults come first, then the required checks. Each check throws
      // IllegalStateException naming the missing type.
      if (domainModule == null) {
        this.domainModule = new DomainModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      if (options == null) {
        throw new IllegalStateException(SdkOptions.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }
    /**
     * Preconditions.checkNotNull rejects a null argument right away, so a null Application never
     * reaches build().
     */
    public Builder setApplication(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    public Builder setOptions(SdkOptions options) {
      this.options = Preconditions.checkNotNull(options);
      return this;
    }

    /**
     * Both interface methods delegate to the setters, so every path applies the same null check.
     */
    @Override
    public AppComponentBuilder options(SdkOptions options) {
      return this.setOptions(options);
    }

    @Override
    public AppComponentBuilder application(Application application) {
      return this.setApplication(application);
    }
  }

  private final class SessionComponentImpl implements SessionComponent {
    @Override
    public RequestInjectorSource getRequestInjector() {
      // Each call returns a new RequestInjector. Separate injectors share nothing except the outer
      // component's providers.
      return new RequestInjector();
    }

    @Override
    public MusicPlayerInjectorSource getMusicPlayerInjector() {
      return new MusicPlayerInjector();
    }

    private final class RequestInjector implements RequestInjectorSource {
      @Override
      public void injectApi(BaseApi api) {
        doInjectApi(api);
      }

      @Override
      public void injectInitRequest(InitRequest request) {
        doInjectInitRequest(request);
      }

      @Override
      public QQMusicRequestInjectorSource getQQMusicRequestInjector() {
        return new QQMusicRequestInjector();
      }

      /**
       * Fills the five fields common to every BaseApi. RepositoryManager and RetrofitUrlManager
       * are resolved immediately. Profile, Gson and the token manager are wrapped in
       * DoubleCheck.lazy and built on first use. Because profile is unscoped, each lazy handle
       * memoizes its own profile value once it is read.
       */
      private BaseApi doInjectApi(BaseApi instance) {
        ApiMembersInjector.injectMRepositoryManager(instance, repositoryManagerProvider.get());
        ApiMembersInjector.injectMRetrofitUrlManager(instance, retrofitUrlManagerProvider.get());
        ApiMembersInjector.injectMProfileLazy(
            instance, DoubleCheck.lazy(provideProfileProvider));
        ApiMembersInjector.injectMGsonLazy(instance, DoubleCheck.lazy(provideGsonProvider));
        ApiMembersInjector.injectMAccessTokenManagerLazy(
            instance, DoubleCheck.lazy(provideAccessTokenManagerProvider));
        return instance;
      }

      /**
       * Fills the same five fields as doInjectApi, then the init params. The params are passed as
       * the factory itself rather than a built value.
       */
      private InitRequest doInjectInitRequest(InitRequest instance) {
        ApiMembersInjector.injectMRepositoryManager(instance, repositoryManagerProvider.get());
        ApiMembersInjector.injectMRetrofitUrlManager(instance, retrofitUrlManagerProvider.get());
        ApiMembersInjector.injectMProfileLazy(
            instance, DoubleCheck.lazy(provideProfileProvider));
        ApiMembersInjector.injectMGsonLazy(instance, DoubleCheck.lazy(provideGsonProvider));
        ApiMembersInjector.injectMAccessTokenManagerLazy(
            instance, DoubleCheck.lazy(provideAccessTokenManagerProvider));
        InitRequestMembersInjector.injectMKaolaInitParams(
            instance, provideKaoloInitParamsProvider);
        return instance;
      }

      /**
       * Each instance builds its own parameter factory chain in its constructor. Injectors
       * obtained from separate getQQMusicRequestInjector() calls therefore do not share factory
       * objects.
       */
      private final class QQMusicRequestInjector implements QQMusicRequestInjectorSource {
        private AccessTokenParamsFactory accessTokenParams;

        private CommonParamsFactory commonParams;

        private WxRefreshParamsFactory wxRefreshParams;

        private QQRefreshParamsFactory qqRefreshParams;

        private UserInfoParamsFactory userInfoParams;

        private QQMusicRequestInjector() {
          initialize3();
        }
        @SuppressWarnings("unchecked")
        private void initialize3() {
          // accessTokenParams is created first because the common, WX refresh, QQ refresh and
          // user-info params all take it. Each of those also receives its own signer factory.
          this.accessTokenParams =
              AccessTokenParamsFactory.create(provideAccessTokenManagerProvider);
          this.commonParams =
              CommonParamsFactory.create(
                  qQMusicProfileMangerProvider, QQMusicSignerFactory.create(), accessTokenParams);
          this.wxRefreshParams =
              WxRefreshParamsFactory.create(accessTokenParams, QQMusicSignerFactory.create());
          this.qqRefreshParams =
              QQRefreshParamsFactory.create(accessTokenParams, QQMusicSignerFactory.create());
          this.userInfoParams =
              UserInfoParamsFactory.create(accessTokenParams, QQMusicSignerFactory.create());
        }

        @Override
        public void injectQQMusicRequest(QQMusicRequest instance) {
          doInjectQQMusicRequest(instance);
        }

        private QQMusicRequest doInjectQQMusicRequest(QQMusicRequest instance) {
          ApiMembersInjector.injectMRepositoryManager(instance, repositoryManagerProvider.get());
          ApiMembersInjector.injectMRetrofitUrlManager(instance, retrofitUrlManagerProvider.get());
          ApiMembersInjector.injectMProfileLazy(
              instance, DoubleCheck.lazy(provideProfileProvider));
          ApiMembersInjector.injectMGsonLazy(instance, DoubleCheck.lazy(provideGsonProvider));
          ApiMembersInjector.injectMAccessTokenManagerLazy(
              instance, DoubleCheck.lazy(provideAccessTokenManagerProvider));
          // The QQMusic-specific fields receive the factories built in initialize3(). These are
          // shared by every request this injector fills.
          QQMusicRequestMembersInjector.injectMQQMusicCommonParams(instance, commonParams);
          QQMusicRequestMembersInjector.injectMWxRefreshParamsLazy(instance, wxRefreshParams);
          QQMusicRequestMembersInjector.injectMQQRefreshParamsLazy(instance, qqRefreshParams);
          QQMusicRequestMembersInjector.injectMQQUserInfoParamsLazy(instance, userInfoParams);
          return instance;
        }
      }
    }

    /**
     * Builds the same parameter factory chain as QQMusicRequestInjector, independently of it, and
     * uses it to fill a QQMusicRequest that it creates itself for each MusicPlayerManager.
     */
    private final class MusicPlayerInjector implements MusicPlayerInjectorSource {
      private AccessTokenParamsFactory accessTokenParams;

      private CommonParamsFactory commonParams;

      private WxRefreshParamsFactory wxRefreshParams;

      private QQRefreshParamsFactory qqRefreshParams;

      private UserInfoParamsFactory userInfoParams;

      private MusicPlayerInjector() {
        initialize2();
      }

      /**
       * Creates a request through QQMusicRequestFactory and fills it the same way
       * doInjectQQMusicRequest does.
       */
      private QQMusicRequest newQQMusicRequest() {
        return injectQQMusicRequest(QQMusicRequestFactory.newQQMusicRequest());
      }

      @SuppressWarnings("unchecked")
      private void initialize2() {
        this.accessTokenParams =
            AccessTokenParamsFactory.create(provideAccessTokenManagerProvider);
        this.commonParams =
            CommonParamsFactory.create(
                qQMusicProfileMangerProvider, QQMusicSignerFactory.create(), accessTokenParams);
        this.wxRefreshParams =
            WxRefreshParamsFactory.create(accessTokenParams, QQMusicSignerFactory.create());
        this.qqRefreshParams =
            QQRefreshParamsFactory.create(accessTokenParams, QQMusicSignerFactory.create());
        this.userInfoParams =
            UserInfoParamsFactory.create(accessTokenParams, QQMusicSignerFactory.create());
      }

      @Override
      public void inject(MusicPlayerManager manager) {
        injectMusicPlayerManager(manager);
      }

      private QQMusicRequest injectQQMusicRequest(QQMusicRequest instance) {
        ApiMembersInjector.injectMRepositoryManager(instance, repositoryManagerProvider.get());
        ApiMembersInjector.injectMRetrofitUrlManager(instance, retrofitUrlManagerProvider.get());
        ApiMembersInjector.injectMProfileLazy(instance,
                DoubleCheck.lazy(provideProfileProvider));
        ApiMembersInjector.injectMGsonLazy(instance, DoubleCheck.lazy(provideGsonProvider));
        ApiMembersInjector.injectMAccessTokenManagerLazy(instance,
                DoubleCheck.lazy(provideAccessTokenManagerProvider));
        QQMusicRequestMembersInjector.injectMQQMusicCommonParams(
                instance, commonParams);
        QQMusicRequestMembersInjector.injectMWxRefreshParamsLazy(
                instance, wxRefreshParams);
        QQMusicRequestMembersInjector.injectMQQRefreshParamsLazy(
                instance, qqRefreshParams);
        QQMusicRequestMembersInjector.injectMQQUserInfoParamsLazy(
                instance, userInfoParams);
        return instance;
      }

      /**
       * Each injected manager gets its own new QQMusicRequest plus the Application bound on the
       * outer component.
       */
      private MusicPlayerManager injectMusicPlayerManager(MusicPlayerManager instance) {
        MusicPlayerManager_MembersInjector.injectMMusicRequest(instance,
                this.newQQMusicRequest());
        MusicPlayerManager_MembersInjector.injectMApplication(
                instance, application);
        return instance;
      }
    }
  }
}
