/*
 * Creates ShareViewModel instances from a Context, a MeowApi, an AppDatabase and a FileUploader,
 * each taken from an injected provider when get() is called. Because the class implements
 * Provider<ShareViewModel>, get() returns the concrete type and needs no cast where it is called.
 */
package app.share.dialog;

import android.content.Context;

import app.net.MeowApi;

import javax.inject.Provider;
import app.picker.FileUploader;

import com.netease.meowcam.db.AppDatabase;

public final class PhotoEditFactory implements Provider<ShareViewModel> {

    public final Provider<Context> contextProvider;

    public final Provider<MeowApi> apiProvider;

    public final Provider<AppDatabase> databaseProvider;

    public final Provider<FileUploader> fileUploaderProvider;

    public PhotoEditFactory(Provider<Context> contextProvider, Provider<MeowApi> apiProvider, Provider<AppDatabase> databaseProvider, Provider<FileUploader> fileUploaderProvider) {
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
        this.databaseProvider = databaseProvider;
        this.fileUploaderProvider = fileUploaderProvider;
    }

    /**
     * A new ShareViewModel is built on every call; this method keeps no reference to earlier ones.
     */
    @Override
    public ShareViewModel get() {
        Context context = contextProvider.get();
        MeowApi api = apiProvider.get();
        AppDatabase database = databaseProvider.get();
        FileUploader fileUploader = fileUploaderProvider.get();
        return new ShareViewModel(context, api, database, fileUploader);
    }
}
