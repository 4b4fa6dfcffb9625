package app.dorlevik.create;

import android.content.Context;

import app.net.MeowApi;
import app.picker.FileUploader;
import app.repository.LoginRepository;

import com.netease.meowcam.db.AppDatabase;

/**
 * This yields a PetRepository, not a view model. Each get() builds a separate one, so callers that
 * need one shared repository must keep the first result.
 */
public final class RemoteUploadFactory implements b4.a.a {

    public final b4.a.a<Context> contextProvider;

    public final b4.a.a<MeowApi> apiProvider;

    public final b4.a.a<FileUploader> fileUploaderProvider;

    public final b4.a.a<LoginRepository> loginRepositoryProvider;

    public final b4.a.a<AppDatabase> databaseProvider;

    public RemoteUploadFactory(b4.a.a<Context> contextProvider, b4.a.a<MeowApi> apiProvider, b4.a.a<FileUploader> fileUploaderProvider, b4.a.a<LoginRepository> loginRepositoryProvider, b4.a.a<AppDatabase> databaseProvider) {
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
        this.fileUploaderProvider = fileUploaderProvider;
        this.loginRepositoryProvider = loginRepositoryProvider;
        this.databaseProvider = databaseProvider;
    }

    /**
     * The five values are fetched in constructor order. All their types differ, so reordered
     * arguments would not compile.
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
