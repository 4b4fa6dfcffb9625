/*
 * Produces a PetFollowerRepository by asking its MeowApi provider and then its AppDatabase
 * provider for values inside get(). It constructs a new repository on each call and returns it as
 * Object.
 */
package app.dorlevik.follow;

import javax.inject.Provider;

import app.net.MeowApi;

import com.netease.meowcam.db.AppDatabase;

public final class CacheRepoDbFactory implements Provider {

    public final Provider<MeowApi> apiProvider;

    public final Provider<AppDatabase> databaseProvider;

    public CacheRepoDbFactory(Provider<MeowApi> apiProvider, Provider<AppDatabase> databaseProvider) {
        this.apiProvider = apiProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public Object get() {
        MeowApi api = apiProvider.get();
        AppDatabase database = databaseProvider.get();
        return new PetFollowerRepository(api, database);
    }
}
