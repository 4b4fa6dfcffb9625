package app.dorlevik.petlist;

import b4.a.a;

import app.net.MeowApi;

public final class RemoteRepoFactory implements a {

    public final a<MeowApi> apiProvider;

    public RemoteRepoFactory(a<MeowApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    /**
     * Returns a new PetListViewModel on each call, typed as Object.
     */
    @Override
    public Object get() {
        MeowApi api = apiProvider.get();
        return new PetListViewModel(api);
    }
}
