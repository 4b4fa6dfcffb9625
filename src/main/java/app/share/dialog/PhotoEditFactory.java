package app.share.dialog;

import android.content.Context;

import app.net.MeowApi;
import app.picker.FileUploader;

import com.netease.meowcam.db.AppDatabase;

/**
 * Produces ShareViewModel. database comes before the file uploader in both the fields and the
 * constructor arguments.
 */
public final class PhotoEditFactory implements b4.a.a {

    public final b4.a.a<Context> contextProvider;

    public final b4.a.a<MeowApi> apiProvider;

    public final b4.a.a<AppDatabase> databaseProvider;

    public final b4.a.a<FileUploader> fileUploaderProvider;

    public PhotoEditFactory(b4.a.a<Context> contextProvider, b4.a.a<MeowApi> apiProvider, b4.a.a<AppDatabase> databaseProvider, b4.a.a<FileUploader> fileUploaderProvider) {
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
        this.databaseProvider = databaseProvider;
        this.fileUploaderProvider = fileUploaderProvider;
    }

    /**
     * Each call fetches all four values and returns a new instance typed as Object.
     */
    @Override
    public Object get() {
        Context context = contextProvider.get();
        MeowApi api = apiProvider.get();
        AppDatabase database = databaseProvider.get();
        FileUploader fileUploader = fileUploaderProvider.get();
        return new ShareViewModel(context, api, database, fileUploader);
    }
}
