/*
 * Builds SettingViewModel instances from six injected dependencies: context, login repository,
 * Yunxin service, database, network api and file uploader. The providers are stored at
 * construction and resolved only in get(), one after another, in the same order as the view model
 * constructor's parameters.
 */
package app.ui.setting;

import javax.inject.Provider;

import android.content.Context;

import app.im.YunxinService;
import app.net.MeowApi;
import app.picker.FileUploader;
import app.repository.LoginRepository;

import com.netease.meowcam.db.AppDatabase;

public final class GalleryFactory implements Provider {

    public final Provider<Context> contextProvider;

    public final Provider<LoginRepository> loginRepositoryProvider;

    public final Provider<YunxinService> yunxinServiceProvider;

    public final Provider<AppDatabase> databaseProvider;

    public final Provider<MeowApi> apiProvider;

    public final Provider<FileUploader> fileUploaderProvider;

    /**
     * Parameter order here must match the fields assigned below. All six types differ, so a
     * mismatch fails to compile instead of passing the wrong dependency.
     */
    public GalleryFactory(Provider<Context> contextProvider, Provider<LoginRepository> loginRepositoryProvider, Provider<YunxinService> yunxinServiceProvider, Provider<AppDatabase> databaseProvider, Provider<MeowApi> apiProvider, Provider<FileUploader> fileUploaderProvider) {
        this.contextProvider = contextProvider;
        this.loginRepositoryProvider = loginRepositoryProvider;
        this.yunxinServiceProvider = yunxinServiceProvider;
        this.databaseProvider = databaseProvider;
        this.apiProvider = apiProvider;
        this.fileUploaderProvider = fileUploaderProvider;
    }

    /**
     * Returns Object because Provider is implemented raw, so callers cast to SettingViewModel;
     * each call yields a new instance.
     */
    @Override
    public Object get() {
        Context context = contextProvider.get();
        LoginRepository loginRepository = loginRepositoryProvider.get();
        YunxinService yunxinService = yunxinServiceProvider.get();
        AppDatabase database = databaseProvider.get();
        MeowApi api = apiProvider.get();
        FileUploader fileUploader = fileUploaderProvider.get();
        return new SettingViewModel(context, loginRepository, yunxinService, database, api, fileUploader);
    }
}
