/*
 * A javax.inject Provider for UploadMediaRepository. It stores the four dependency providers and
 * draws from them only inside get, passing the results to the constructor in its parameter order.
 */
package app.repository;

import android.content.Context;

import com.netease.meowcam.db.AppDatabase;

import javax.inject.Provider;

import app.net.MeowApi;
import app.picker.FileUploader;

/**
 * Builds an UploadMediaRepository from its four dependencies on every get(); the component keeps
 * a single one.
 */
public final class UploadMediaFactory implements Provider<UploadMediaRepository> {
    private final Provider<Context> contextProvider;
    private final Provider<MeowApi> apiProvider;
    private final Provider<FileUploader> fileUploaderProvider;
    private final Provider<AppDatabase> databaseProvider;

    public UploadMediaFactory(Provider<Context> contextProvider, Provider<MeowApi> apiProvider,
            Provider<FileUploader> fileUploaderProvider, Provider<AppDatabase> databaseProvider) {
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
        this.fileUploaderProvider = fileUploaderProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public UploadMediaRepository get() {
        // Each call fetches all four dependencies afresh from their providers and returns a
        // repository that no earlier call has returned.
        return new UploadMediaRepository(contextProvider.get(), apiProvider.get(), fileUploaderProvider.get(), databaseProvider.get());
    }
}
