/*
 * A javax.inject Provider for UploadPostRepository. It holds one provider per dependency, and get
 * asks each of them for an instance and passes the five results to the repository constructor.
 */
package app.repository;

import android.content.Context;

import com.netease.meowcam.db.AppDatabase;

import javax.inject.Provider;

import app.log.ImageLoader;
import app.net.MeowApi;
import app.picker.FileUploader;

/**
 * Builds the UploadPostRepository (the posts kept and uploaded from this device) on every get();
 * the component keeps a single one.
 */
public final class LocalRepositoryProvider implements Provider<UploadPostRepository> {
    /**
     * Providers are kept instead of instances, so no dependency is created or fetched until get
     * runs.
     */
    private final Provider<Context> contextProvider;
    private final Provider<MeowApi> apiProvider;
    private final Provider<FileUploader> fileUploaderProvider;
    private final Provider<AppDatabase> databaseProvider;
    private final Provider<ImageLoader> imageLoaderProvider;

    public LocalRepositoryProvider(Provider<Context> contextProvider, Provider<MeowApi> apiProvider,
            Provider<FileUploader> fileUploaderProvider, Provider<AppDatabase> databaseProvider,
            Provider<ImageLoader> imageLoaderProvider) {
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
        this.fileUploaderProvider = fileUploaderProvider;
        this.databaseProvider = databaseProvider;
        this.imageLoaderProvider = imageLoaderProvider;
    }

    @Override
    public UploadPostRepository get() {
        // Arguments go in the constructor's parameter order and are fetched left to right. Each
        // call takes whatever those providers return now and builds a new repository every time.
        return new UploadPostRepository(contextProvider.get(), apiProvider.get(), fileUploaderProvider.get(),
                databaseProvider.get(), imageLoaderProvider.get());
    }
}
