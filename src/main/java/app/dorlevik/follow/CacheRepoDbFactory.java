package app.dorlevik.follow;

import app.net.MeowApi;

import com.netease.meowcam.db.AppDatabase;

public final class CacheRepoDbFactory implements b4.a.a {

    public final b4.a.a<MeowApi> apiProvider;

    public final b4.a.a<AppDatabase> databaseProvider;

    public CacheRepoDbFactory(b4.a.a<MeowApi> apiProvider, b4.a.a<AppDatabase> databaseProvider) {
        this.apiProvider = apiProvider;
        this.databaseProvider = databaseProvider;
    }

    /**
     * Creates a new PetFollowerRepository on each call from the fetched api and database. Nothing
     * is cached in this class.
     */
    @Override
    public Object get() {
        MeowApi api = apiProvider.get();
        AppDatabase database = databaseProvider.get();
        return new PetFollowerRepository(api, database);
    }
}
