/*
 * Each get() takes a MeowApi from the single provider and returns a new PetListViewModel wrapping
 * it, typed as Object because Provider is used raw.
 */
package app.dorlevik.petlist;

import javax.inject.Provider;

import app.net.MeowApi;

public final class RemoteRepoFactory implements Provider {

    public final Provider<MeowApi> apiProvider;

    public RemoteRepoFactory(Provider<MeowApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public Object get() {
        MeowApi api = apiProvider.get();
        return new PetListViewModel(api);
    }
}
