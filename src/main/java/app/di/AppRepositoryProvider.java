package app.di;

import android.app.Application;

import app.im.YunxinService;
import app.net.MeowApi;

public final class AppRepositoryProvider implements b4.a.a {
    public final b4.a.a<Application> applicationProvider;
    public final b4.a.a<MeowApi> apiServiceProvider;
    public final AppMigrations module;

    public AppRepositoryProvider(AppMigrations appMigrations, b4.a.a<Application> applicationProvider,
                                 b4.a.a<MeowApi> apiServiceProvider) {
        this.module = appMigrations;
        this.applicationProvider = applicationProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override // b4.a.a
    public Object get() {
        YunxinService yunxinService;
        AppMigrations appMigrations = this.module;
        // Both dependencies are fetched before the module check, so their providers run even when
        // module is null.
        Application app2 = this.applicationProvider.get();
        MeowApi apiService = this.apiServiceProvider.get();
        if (appMigrations != null) {
            d0.y.c.j.f(app2, "app");
            d0.y.c.j.f(apiService, "apiService");
            // Every get() call constructs a new YunxinService from the app and the API service.
            yunxinService = new YunxinService(app2, apiService);
            d.r.a.a.u(yunxinService, "Cannot return null from a non-@Nullable @Provides method");
            return yunxinService;
        }
        throw null;
    }
}
