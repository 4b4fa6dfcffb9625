package app.crop.ui;

import b4.a.a;

import app.net.MeowApi;

public final class PhotoFactory implements a {

    public final a<MeowApi> apiProvider;

    public PhotoFactory(a<MeowApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    /**
     * Each call returns a new WebViewModel built on the fetched api.
     */
    @Override
    public Object get() {
        MeowApi api = apiProvider.get();
        return new WebViewModel(api);
    }
}
