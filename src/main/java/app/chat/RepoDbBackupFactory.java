/*
 * Produces FollowApplyViewModel instances for injection by reading a MeowApi and an AppDatabase
 * from their providers on each get() call and passing both to a new view model's constructor in
 * that order.
 */
package app.chat;

import javax.inject.Provider;

import app.net.MeowApi;

import com.netease.meowcam.db.AppDatabase;

public final class RepoDbBackupFactory implements Provider<FollowApplyViewModel> {

    public final Provider<MeowApi> apiProvider;

    public final Provider<AppDatabase> databaseProvider;

    public RepoDbBackupFactory(Provider<MeowApi> apiProvider, Provider<AppDatabase> databaseProvider) {
        this.apiProvider = apiProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public FollowApplyViewModel get() {
        MeowApi api = apiProvider.get();
        AppDatabase database = databaseProvider.get();
        return new FollowApplyViewModel(api, database);
    }
}
