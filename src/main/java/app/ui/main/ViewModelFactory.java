/*
 * Each get() call builds a new AiViewModel from a Context, the API client and an ImageLoader, all
 * fetched from providers at call time; no database is involved.
 */
package app.ui.main;

import javax.inject.Provider;

import android.content.Context;

import app.log.ImageLoader;
import app.net.MeowApi;

public final class ViewModelFactory implements Provider {
    public final Provider<Context> contextProvider;

    public final Provider<MeowApi> appProvider;

    public final Provider<ImageLoader> repositoryProvider;

    public ViewModelFactory(Provider<Context> contextProvider,
            Provider<MeowApi> appProvider, Provider<ImageLoader> repositoryProvider) {
        this.contextProvider = contextProvider;
        this.appProvider = appProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public Object get() {
        // The ImageLoader comes from the field named repositoryProvider.
        return new AiViewModel(contextProvider.get(), appProvider.get(), repositoryProvider.get());
    }
}
