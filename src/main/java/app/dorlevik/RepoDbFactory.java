/*
 * Each get() resolves a MeowApi and an AppDatabase from their providers and returns a new
 * MomentViewModel built from them, typed as Object because Provider is implemented raw.
 */
package app.dorlevik;

import javax.inject.Provider;

import app.net.MeowApi;

import com.netease.meowcam.db.AppDatabase;

public final class RepoDbFactory implements Provider {

    public final Provider<MeowApi> apiProvider;

    public final Provider<AppDatabase> databaseProvider;

    public RepoDbFactory(Provider<MeowApi> apiProvider, Provider<AppDatabase> databaseProvider) {
        this.apiProvider = apiProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public Object get() {
        MeowApi api = apiProvider.get();
        AppDatabase database = databaseProvider.get();
        return new MomentViewModel(api, database);
    }
}
