/*
 * Creates CatProfileViewModel instances from a Context, a MeowApi and a FileUploader. The three
 * providers are kept as public final fields, and get() resolves them in declaration order before
 * calling the constructor. The result is returned as Object for callers to cast.
 */
package app.dorlevik.breed;

import javax.inject.Provider;

import android.content.Context;

import app.net.MeowApi;
import app.picker.FileUploader;

public final class RemoteSyncFactory implements Provider {

    public final Provider<Context> contextProvider;

    public final Provider<MeowApi> apiProvider;

    public final Provider<FileUploader> fileUploaderProvider;

    public RemoteSyncFactory(Provider<Context> contextProvider, Provider<MeowApi> apiProvider, Provider<FileUploader> fileUploaderProvider) {
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
        this.fileUploaderProvider = fileUploaderProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        MeowApi api = apiProvider.get();
        FileUploader fileUploader = fileUploaderProvider.get();
        return new CatProfileViewModel(context, api, fileUploader);
    }
}
