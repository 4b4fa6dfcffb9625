package app.ui.main;

import android.content.Context;

import app.log.ImageLoader;
import app.net.MeowApi;

public final class ViewModelFactory implements b4.a.a {
    public final b4.a.a<Context> contextProvider;

    public final b4.a.a<MeowApi> appProvider;

    public final b4.a.a<ImageLoader> repositoryProvider;

    public ViewModelFactory(b4.a.a<Context> contextProvider,
            b4.a.a<MeowApi> appProvider, b4.a.a<ImageLoader> repositoryProvider) {
        this.contextProvider = contextProvider;
        this.appProvider = appProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public Object get() {
        // Returns a fresh AiViewModel per call. Java evaluates arguments left to right, so the
        // providers are queried in parameter order.
        return new AiViewModel(contextProvider.get(), appProvider.get(), repositoryProvider.get());
    }
}
