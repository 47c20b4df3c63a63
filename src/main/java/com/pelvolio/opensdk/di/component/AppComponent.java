/*
 * Declares the app-wide dependency graph. The Application and SdkOptions bound through the builder
 * feed the four listed modules. The graph fills the fields of KradioSDK and AccessTokenManager and
 * hands out session-level injectors.
 */
package com.pelvolio.opensdk.di.component;

import android.app.Application;

import com.pelvolio.opensdk.KradioSDK;
import com.pelvolio.opensdk.SdkOptions;
import com.pelvolio.opensdk.account.token.AccessTokenManager;
import com.pelvolio.opensdk.di.module.ApiModule;
import com.pelvolio.opensdk.di.module.AppModule;
import com.pelvolio.opensdk.di.module.DomainModule;
import com.pelvolio.opensdk.di.module.NetworkModule;
import com.pelvolio.opensdk.di.scope.AppScope;

import dagger.BindsInstance;
import dagger.Component;

@AppScope
@Component(
    modules = {
            AppModule.class,
            DomainModule.class,
            NetworkModule.class,
            ApiModule.class
    }
)
public interface AppComponent {
    //注入到具体类里。。。。
    void inject(KradioSDK sdk);

    void inject(AccessTokenManager accessTokenManager);

    Application application();

    SdkOptions options();

    SessionComponent getSessionComponent();

    // Both application and options must be bound before build(). The implementing builder throws
    // IllegalStateException when either one is missing.
    @Component.Builder
    interface AppComponentBuilder {
        @BindsInstance
        AppComponentBuilder application(Application application);
        @BindsInstance
        AppComponentBuilder options(SdkOptions options);
        AppComponent build();
    }
}
