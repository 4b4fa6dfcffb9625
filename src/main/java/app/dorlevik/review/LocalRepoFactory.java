/*
 * Each get() takes a MeowApi from its only provider and returns a new PhotoReviewViewModel built
 * on it, as an Object the caller must cast.
 */
package app.dorlevik.review;

import app.net.MeowApi;

public final class LocalRepoFactory implements javax.inject.Provider {

    public final javax.inject.Provider<MeowApi> apiProvider;

    public LocalRepoFactory(javax.inject.Provider<MeowApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public Object get() {
        MeowApi api = apiProvider.get();
        return new PhotoReviewViewModel(api);
    }
}
