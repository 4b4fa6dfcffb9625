/*
 * Produces a new MainViewModel on each get() call, pulling a Context, the API client, the database
 * and an ImageLoader from its providers at that moment. Callers see it as Object through the raw
 * Provider type.
 */
package app.ui.main;

import javax.inject.Provider;

import android.content.Context;

import com.netease.meowcam.db.AppDatabase;

import app.log.ImageLoader;
import app.net.MeowApi;

public final class ContentFactory implements Provider {
    public final Provider<Context> contextProvider;

    public final Provider<MeowApi> appProvider;

    public final Provider<AppDatabase> databaseProvider;

    public final Provider<ImageLoader> repositoryProvider;

    public ContentFactory(Provider<Context> contextProvider, Provider<MeowApi> appProvider,
            Provider<AppDatabase> databaseProvider, Provider<ImageLoader> repositoryProvider) {
        this.contextProvider = contextProvider;
        this.appProvider = appProvider;
        this.databaseProvider = databaseProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public Object get() {
        // The ImageLoader is taken from the field named repositoryProvider and passed last.
        return new MainViewModel(contextProvider.get(), appProvider.get(), databaseProvider.get(), repositoryProvider.get());
    }
}
