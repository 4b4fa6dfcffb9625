/*
 * Assembles a PetRepository, not a view model, from five injected dependencies: context, network
 * api, file uploader, login repository and database. The providers are held until get(), which
 * resolves each one in the same order as the repository constructor's parameters.
 */
package app.dorlevik.create;

import javax.inject.Provider;

import android.content.Context;

import app.net.MeowApi;
import app.picker.FileUploader;
import app.repository.LoginRepository;

import com.netease.meowcam.db.AppDatabase;

public final class RemoteUploadFactory implements Provider {

    public final Provider<Context> contextProvider;

    public final Provider<MeowApi> apiProvider;

    public final Provider<FileUploader> fileUploaderProvider;

    public final Provider<LoginRepository> loginRepositoryProvider;

    public final Provider<AppDatabase> databaseProvider;

    public RemoteUploadFactory(Provider<Context> contextProvider, Provider<MeowApi> apiProvider, Provider<FileUploader> fileUploaderProvider, Provider<LoginRepository> loginRepositoryProvider, Provider<AppDatabase> databaseProvider) {
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
        this.fileUploaderProvider = fileUploaderProvider;
        this.loginRepositoryProvider = loginRepositoryProvider;
        this.databaseProvider = databaseProvider;
    }

    /**
     * Every call constructs a new PetRepository, and this method keeps no instance of its own
     * between calls. The result is returned as Object because Provider is used raw.
     */
    @Override
    public Object get() {
        Context context = contextProvider.get();
        MeowApi api = apiProvider.get();
        FileUploader fileUploader = fileUploaderProvider.get();
        LoginRepository loginRepository = loginRepositoryProvider.get();
        AppDatabase database = databaseProvider.get();
        return new PetRepository(context, api, fileUploader, loginRepository, database);
    }
}
