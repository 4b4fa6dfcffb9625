package app.cat.follow;

import com.netease.meowcam.db.AppDatabase;

import app.net.MeowApi;

/**
 * Assembles a ShowCatViewModel from two providers.
 */
public final class JournalFactory implements b4.a.a {
    public final b4.a.a<MeowApi> appProvider;

    public final b4.a.a<AppDatabase> databaseProvider;

    public JournalFactory(b4.a.a<MeowApi> appProvider,
            b4.a.a<AppDatabase> databaseProvider) {
        this.appProvider = appProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public Object get() {
        // A new instance per call; the argument order must match the ShowCatViewModel constructor.
        return new ShowCatViewModel(appProvider.get(), databaseProvider.get());
    }
}
