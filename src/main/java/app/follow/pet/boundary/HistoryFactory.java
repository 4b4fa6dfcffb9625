package app.follow.pet.boundary;

import com.netease.meowcam.db.AppDatabase;

import app.net.MeowApi;

/**
 * Assembles a FollowPetRepository from two providers.
 */
public final class HistoryFactory implements b4.a.a {
    public final b4.a.a<MeowApi> appProvider;

    public final b4.a.a<AppDatabase> databaseProvider;

    public HistoryFactory(b4.a.a<MeowApi> appProvider,
            b4.a.a<AppDatabase> databaseProvider) {
        this.appProvider = appProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public Object get() {
        // Nothing is cached, so every call yields a separate repository built from fresh provider
        // reads.
        return new FollowPetRepository(appProvider.get(), databaseProvider.get());
    }
}
