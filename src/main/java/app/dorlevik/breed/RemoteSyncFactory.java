package app.dorlevik.breed;

import android.content.Context;

import app.net.MeowApi;
import app.picker.FileUploader;

public final class RemoteSyncFactory implements b4.a.a {

    public final b4.a.a<Context> contextProvider;

    public final b4.a.a<MeowApi> apiProvider;

    public final b4.a.a<FileUploader> fileUploaderProvider;

    public RemoteSyncFactory(b4.a.a<Context> contextProvider, b4.a.a<MeowApi> apiProvider, b4.a.a<FileUploader> fileUploaderProvider) {
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
        this.fileUploaderProvider = fileUploaderProvider;
    }

    /**
     * Builds a new CatProfileViewModel on each call. Values are taken in constructor order
     * (context, api, file uploader), and a failure in any of them stops construction.
     */
    @Override
    public Object get() {
        Context context = contextProvider.get();
        MeowApi api = apiProvider.get();
        FileUploader fileUploader = fileUploaderProvider.get();
        return new CatProfileViewModel(context, api, fileUploader);
    }
}
