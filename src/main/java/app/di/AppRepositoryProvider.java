/*
 * Supplies a new YunxinService built from the Application and a MeowApi each time get() runs. Both
 * providers are called before the module null check, so a MeowApi is built even when get() then
 * fails.
 */
package app.di;

import kotlin.jvm.internal.Intrinsics;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.app.Application;

import app.im.YunxinService;
import app.net.MeowApi;

/**
 * Implements the raw Provider type, so get() returns Object and callers must cast to
 * YunxinService.
 */
public final class AppRepositoryProvider implements Provider {
    public final Provider<Application> applicationProvider;
    public final Provider<MeowApi> apiServiceProvider;
    public final AppMigrations module;

    public AppRepositoryProvider(AppMigrations appMigrations, Provider<Application> applicationProvider,
                                 Provider<MeowApi> apiServiceProvider) {
        this.module = appMigrations;
        this.applicationProvider = applicationProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public Object get() {
        YunxinService yunxinService;
        AppMigrations appMigrations = this.module;
        Application app2 = this.applicationProvider.get();
        MeowApi apiService = this.apiServiceProvider.get();
        // A null module reaches throw null at the end, raising a NullPointerException after both
        // dependencies were already fetched.
        if (appMigrations != null) {
            Intrinsics.checkNotNullParameter(app2, "app");
            Intrinsics.checkNotNullParameter(apiService, "apiService");
            yunxinService = new YunxinService(app2, apiService);
            Preconditions.checkNotNull(yunxinService, "Cannot return null from a non-@Nullable @Provides method");
            return yunxinService;
        }
        throw null;
    }
}
