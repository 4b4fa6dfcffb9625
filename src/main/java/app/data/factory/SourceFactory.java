package app.data.factory;

import app.net.MeowApi;

public final class SourceFactory implements b4.a.a {
    public final b4.a.a<MeowApi> appProvider;

    public SourceFactory(b4.a.a<MeowApi> appProvider) {
        this.appProvider = appProvider;
    }

    @Override
    public Object get() {
        // The only dependency is the API; each call builds a new instance.
        return new FeedbackViewModel(appProvider.get());
    }
}
