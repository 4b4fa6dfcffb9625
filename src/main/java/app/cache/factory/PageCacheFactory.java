package app.cache.factory;

import com.netease.meowcam.db.AppDatabase;

import app.net.MeowApi;

/**
 * Assembles a UserCenterViewModel from two providers.
 */
public final class PageCacheFactory implements b4.a.a {
    public final b4.a.a<MeowApi> appProvider;

    public final b4.a.a<AppDatabase> databaseProvider;

    public PageCacheFactory(b4.a.a<MeowApi> appProvider,
            b4.a.a<AppDatabase> databaseProvider) {
        this.appProvider = appProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public Object get() {
        // Builds a new instance on every call, reading the API provider before the database
        // provider.
        return new UserCenterViewModel(appProvider.get(), databaseProvider.get());
    }
}
