/*
 * A hand-written provider. It keeps three dependency providers and resolves them only when get()
 * runs, passing the upload-post repository, api and database to the PostViewModel constructor.
 */
package app.ui.topic.post;

import android.content.Context;

import com.netease.meowcam.db.AppDatabase;

import javax.inject.Provider;

import app.net.MeowApi;
import app.repository.UploadMediaRepository;
import app.repository.UploadPostRepository;
import app.post.detail.PostViewModel;

/**
 * Builds a new PostViewModel on every get(); it is registered in the view-model map under its class.
 */
public final class PostViewModelProvider implements Provider<PostViewModel> {
    /**
     * Only the upload-post repository is injected here. The upload-media repository is not passed
     * to the view model.
     */
    private final Provider<UploadPostRepository> uploadPostRepositoryProvider;
    private final Provider<MeowApi> apiProvider;
    private final Provider<AppDatabase> databaseProvider;

    public PostViewModelProvider(Provider<UploadPostRepository> uploadPostRepositoryProvider, Provider<MeowApi> apiProvider, Provider<AppDatabase> databaseProvider) {
        this.uploadPostRepositoryProvider = uploadPostRepositoryProvider;
        this.apiProvider = apiProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public PostViewModel get() {
        // Each call asks every provider again, so the repository and database given to each new
        // view model depend on those providers' scopes.
        return new PostViewModel(uploadPostRepositoryProvider.get(), apiProvider.get(), databaseProvider.get());
    }
}
