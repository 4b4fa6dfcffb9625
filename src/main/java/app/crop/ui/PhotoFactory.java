/*
 * Each get() builds a new WebViewModel around the MeowApi taken from its one provider, returned as
 * Object because Provider is used raw.
 */
package app.crop.ui;

import javax.inject.Provider;

import app.net.MeowApi;

public final class PhotoFactory implements Provider {

    public final Provider<MeowApi> apiProvider;

    public PhotoFactory(Provider<MeowApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public Object get() {
        MeowApi api = apiProvider.get();
        return new WebViewModel(api);
    }
}
