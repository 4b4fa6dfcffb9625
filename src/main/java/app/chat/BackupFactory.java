/*
 * Creates a NoticeViewModel from six injected dependencies: context, network api, database, Yunxin
 * service, login repository and file uploader. The providers are stored at construction and
 * queried only inside get(), so nothing is resolved until a view model is requested.
 */
package app.chat;

import javax.inject.Provider;

import android.content.Context;

import app.im.YunxinService;
import app.net.MeowApi;
import app.picker.FileUploader;
import app.repository.LoginRepository;

import com.netease.meowcam.db.AppDatabase;

public final class BackupFactory implements Provider<NoticeViewModel> {

    public final Provider<Context> contextProvider;

    public final Provider<MeowApi> apiProvider;

    public final Provider<AppDatabase> databaseProvider;

    public final Provider<YunxinService> yunxinServiceProvider;

    public final Provider<LoginRepository> loginRepositoryProvider;

    public final Provider<FileUploader> fileUploaderProvider;

    /**
     * Arguments are stored by position, not by parameter name: repository feeds apiProvider, sync
     * feeds yunxinServiceProvider, uploader feeds loginRepositoryProvider and preferences feeds
     * fileUploaderProvider.
     */
    public BackupFactory(Provider<Context> context, Provider<MeowApi> repository, Provider<AppDatabase> database, Provider<YunxinService> sync, Provider<LoginRepository> uploader, Provider<FileUploader> preferences) {
        this.contextProvider = context;
        this.apiProvider = repository;
        this.databaseProvider = database;
        this.yunxinServiceProvider = sync;
        this.loginRepositoryProvider = uploader;
        this.fileUploaderProvider = preferences;
    }

    /**
     * The class implements the generic Provider<NoticeViewModel>, so get() returns the concrete
     * type and callers need no cast. If any provider throws, the later providers are not queried
     * and no view model is built.
     */
    @Override
    public NoticeViewModel get() {
        Context context = contextProvider.get();
        MeowApi api = apiProvider.get();
        AppDatabase database = databaseProvider.get();
        YunxinService yunxinService = yunxinServiceProvider.get();
        LoginRepository loginRepository = loginRepositoryProvider.get();
        FileUploader fileUploader = fileUploaderProvider.get();
        return new NoticeViewModel(context, api, database, yunxinService, loginRepository, fileUploader);
    }
}
