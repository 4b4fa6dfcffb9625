package app.dorlevik.review;

import app.net.MeowApi;

public final class LocalRepoFactory implements b4.a.a {

    public final b4.a.a<MeowApi> apiProvider;

    public LocalRepoFactory(b4.a.a<MeowApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    /**
     * Each call wraps the fetched api in a new PhotoReviewViewModel.
     */
    @Override
    public Object get() {
        MeowApi api = apiProvider.get();
        return new PhotoReviewViewModel(api);
    }
}
