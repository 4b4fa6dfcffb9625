/*
 * Creates a new FollowPetRepository on each get() call, taking the API client and the database
 * from its providers at call time; the raw Provider type returns it as Object.
 */
package app.follow.pet.boundary;

import javax.inject.Provider;

import com.netease.meowcam.db.AppDatabase;

import app.net.MeowApi;

public final class HistoryFactory implements Provider {
    public final Provider<MeowApi> appProvider;

    public final Provider<AppDatabase> databaseProvider;

    public HistoryFactory(Provider<MeowApi> appProvider,
            Provider<AppDatabase> databaseProvider) {
        this.appProvider = appProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public Object get() {
        return new FollowPetRepository(appProvider.get(), databaseProvider.get());
    }
}
