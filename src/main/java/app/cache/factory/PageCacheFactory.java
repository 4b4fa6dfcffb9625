/*
 * Builds a new UserCenterViewModel on each get() call, taking the API client and the database from
 * the two stored providers at that moment rather than at construction.
 */
package app.cache.factory;

import com.netease.meowcam.db.AppDatabase;

import app.net.MeowApi;

import javax.inject.Provider;

public final class PageCacheFactory implements Provider<UserCenterViewModel> {
    public final Provider<MeowApi> appProvider;

    public final Provider<AppDatabase> databaseProvider;

    public PageCacheFactory(Provider<MeowApi> appProvider,
            Provider<AppDatabase> databaseProvider) {
        this.appProvider = appProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public UserCenterViewModel get() {
        // Arguments follow the constructor order: API client first, then the database.
        return new UserCenterViewModel(appProvider.get(), databaseProvider.get());
    }
}
