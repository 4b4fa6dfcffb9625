package app.dorlevik;

import b4.a.a;

import app.net.MeowApi;

import com.netease.meowcam.db.AppDatabase;

public final class RepoDbFactory implements a {

    public final a<MeowApi> apiProvider;

    public final a<AppDatabase> databaseProvider;

    public RepoDbFactory(a<MeowApi> apiProvider, a<AppDatabase> databaseProvider) {
        this.apiProvider = apiProvider;
        this.databaseProvider = databaseProvider;
    }

    /**
     * Each call creates a new MomentViewModel. api is fetched before database, matching the
     * constructor's argument order.
     */
    @Override
    public Object get() {
        MeowApi api = apiProvider.get();
        AppDatabase database = databaseProvider.get();
        return new MomentViewModel(api, database);
    }
}
