/*
 * Each get() call builds a new FeedbackViewModel from whatever API client the stored provider
 * returns at that moment.
 */
package app.data.factory;

import javax.inject.Provider;

import app.net.MeowApi;

public final class SourceFactory implements Provider {
    public final Provider<MeowApi> appProvider;

    public SourceFactory(Provider<MeowApi> appProvider) {
        this.appProvider = appProvider;
    }

    @Override
    public Object get() {
        return new FeedbackViewModel(appProvider.get());
    }
}
