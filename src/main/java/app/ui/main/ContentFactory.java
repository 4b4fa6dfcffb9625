package app.ui.main;

import android.content.Context;

import com.netease.meowcam.db.AppDatabase;

import app.log.ImageLoader;
import app.net.MeowApi;

/**
 * Holds the four providers a MainViewModel needs and keeps none of the built instances.
 */
public final class ContentFactory implements b4.a.a {
    public final b4.a.a<Context> contextProvider;

    public final b4.a.a<MeowApi> appProvider;

    public final b4.a.a<AppDatabase> databaseProvider;

    public final b4.a.a<ImageLoader> repositoryProvider;

    public ContentFactory(b4.a.a<Context> contextProvider, b4.a.a<MeowApi> appProvider,
            b4.a.a<AppDatabase> databaseProvider, b4.a.a<ImageLoader> repositoryProvider) {
        this.contextProvider = contextProvider;
        this.appProvider = appProvider;
        this.databaseProvider = databaseProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public Object get() {
        // Each call queries all four providers once, context first, and returns a new
        // MainViewModel.
        return new MainViewModel(contextProvider.get(), appProvider.get(), databaseProvider.get(), repositoryProvider.get());
    }
}
