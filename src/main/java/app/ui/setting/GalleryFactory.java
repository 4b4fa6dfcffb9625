package app.ui.setting;

import android.content.Context;

import app.im.YunxinService;
import app.net.MeowApi;
import app.picker.FileUploader;
import app.repository.LoginRepository;

import com.netease.meowcam.db.AppDatabase;

/**
 * Builds SettingViewModel from six values. The constructor, the fields, get() and the view model
 * constructor share one order: context, login repository, Yunxin service, database, api, file
 * uploader.
 */
public final class GalleryFactory implements b4.a.a {

    public final b4.a.a<Context> contextProvider;

    public final b4.a.a<LoginRepository> loginRepositoryProvider;

    public final b4.a.a<YunxinService> yunxinServiceProvider;

    public final b4.a.a<AppDatabase> databaseProvider;

    public final b4.a.a<MeowApi> apiProvider;

    public final b4.a.a<FileUploader> fileUploaderProvider;

    public GalleryFactory(b4.a.a<Context> contextProvider, b4.a.a<LoginRepository> loginRepositoryProvider, b4.a.a<YunxinService> yunxinServiceProvider, b4.a.a<AppDatabase> databaseProvider, b4.a.a<MeowApi> apiProvider, b4.a.a<FileUploader> fileUploaderProvider) {
        this.contextProvider = contextProvider;
        this.loginRepositoryProvider = loginRepositoryProvider;
        this.yunxinServiceProvider = yunxinServiceProvider;
        this.databaseProvider = databaseProvider;
        this.apiProvider = apiProvider;
        this.fileUploaderProvider = fileUploaderProvider;
    }

    /**
     * Returns a new instance on each call. Nothing is checked when the fields are stored, so a
     * null field throws here.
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
