package app.launchscreen;

import android.content.Context;

import com.netease.meowcam.db.AppDatabase;

import app.log.ImageLoader;
import app.net.MeowApi;

/**
 * Holds the providers a LaunchScreenViewModel needs.
 */
public final class ListFactory implements b4.a.a {
    public final b4.a.a<MeowApi> appProvider;

    public final b4.a.a<Context> contextProvider;

    public final b4.a.a<AppDatabase> databaseProvider;

    public final b4.a.a<ImageLoader> repositoryProvider;

    public ListFactory(b4.a.a<MeowApi> appProvider,
            b4.a.a<Context> contextProvider, b4.a.a<AppDatabase> databaseProvider,
            b4.a.a<ImageLoader> repositoryProvider) {
        this.appProvider = appProvider;
        this.contextProvider = contextProvider;
        this.databaseProvider = databaseProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public Object get() {
        // The API goes first and the context second, so reordering these arguments would break the
        // constructor match.
        return new LaunchScreenViewModel(appProvider.get(), contextProvider.get(), databaseProvider.get(), repositoryProvider.get());
    }
}
