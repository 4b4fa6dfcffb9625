/*
 * Supplies a new LaunchScreenViewModel on each get() call from four providers: the API client,
 * Context, database and ImageLoader. None of them is resolved at construction, so each call
 * reflects whatever the providers return at that time.
 */
package app.launchscreen;

import android.content.Context;

import javax.inject.Provider;

import com.netease.meowcam.db.AppDatabase;

import app.log.ImageLoader;
import app.net.MeowApi;

public final class ListFactory implements Provider<LaunchScreenViewModel> {
    public final Provider<MeowApi> appProvider;

    public final Provider<Context> contextProvider;

    public final Provider<AppDatabase> databaseProvider;

    public final Provider<ImageLoader> repositoryProvider;

    public ListFactory(Provider<MeowApi> appProvider,
            Provider<Context> contextProvider, Provider<AppDatabase> databaseProvider,
            Provider<ImageLoader> repositoryProvider) {
        this.appProvider = appProvider;
        this.contextProvider = contextProvider;
        this.databaseProvider = databaseProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public LaunchScreenViewModel get() {
        // Each argument comes from a fresh get() on its provider, so a scoped provider may hand
        // back a shared instance while an unscoped one creates a new one.
        return new LaunchScreenViewModel(appProvider.get(), contextProvider.get(), databaseProvider.get(), repositoryProvider.get());
    }
}
