package app.chat;

import app.net.MeowApi;

import com.netease.meowcam.db.AppDatabase;

public final class RepoDbBackupFactory implements b4.a.a {

    public final b4.a.a<MeowApi> apiProvider;

    public final b4.a.a<AppDatabase> databaseProvider;

    public RepoDbBackupFactory(b4.a.a<MeowApi> apiProvider, b4.a.a<AppDatabase> databaseProvider) {
        this.apiProvider = apiProvider;
        this.databaseProvider = databaseProvider;
    }

    /**
     * Creates a new FollowApplyViewModel on each call from the fetched api and database, in that
     * order.
     */
    @Override
    public Object get() {
        MeowApi api = apiProvider.get();
        AppDatabase database = databaseProvider.get();
        return new FollowApplyViewModel(api, database);
    }
}
