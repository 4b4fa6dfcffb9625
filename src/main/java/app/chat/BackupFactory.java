package app.chat;

import android.content.Context;

import app.im.YunxinService;
import app.net.MeowApi;
import app.picker.FileUploader;
import app.repository.LoginRepository;

import com.netease.meowcam.db.AppDatabase;

public final class BackupFactory implements b4.a.a {

    public final b4.a.a<Context> contextProvider;

    public final b4.a.a<MeowApi> apiProvider;

    public final b4.a.a<AppDatabase> databaseProvider;

    public final b4.a.a<YunxinService> yunxinServiceProvider;

    public final b4.a.a<LoginRepository> loginRepositoryProvider;

    public final b4.a.a<FileUploader> fileUploaderProvider;

    /**
     * Parameter names do not match their types: repository is the api, sync the Yunxin service,
     * uploader the login repository and preferences the file uploader. Each is stored in the field
     * of its type.
     */
    public BackupFactory(b4.a.a<Context> context, b4.a.a<MeowApi> repository, b4.a.a<AppDatabase> database, b4.a.a<YunxinService> sync, b4.a.a<LoginRepository> uploader, b4.a.a<FileUploader> preferences) {
        this.contextProvider = context;
        this.apiProvider = repository;
        this.databaseProvider = database;
        this.yunxinServiceProvider = sync;
        this.loginRepositoryProvider = uploader;
        this.fileUploaderProvider = preferences;
    }

    /**
     * Returns a new NoticeViewModel on each call, with values fetched in its parameter order.
     */
    @Override
    public Object get() {
        Context context = contextProvider.get();
        MeowApi api = apiProvider.get();
        AppDatabase database = databaseProvider.get();
        YunxinService yunxinService = yunxinServiceProvider.get();
        LoginRepository loginRepository = loginRepositoryProvider.get();
        FileUploader fileUploader = fileUploaderProvider.get();
        return new NoticeViewModel(context, api, database, yunxinService, loginRepository, fileUploader);
    }
}
