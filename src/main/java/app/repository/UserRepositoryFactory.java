/*
 * A javax.inject Provider for LoginRepository. It keeps four dependency providers and combines
 * their current instances into a new repository in get, in the constructor's parameter order.
 */
package app.repository;

import android.content.Context;

import com.netease.meowcam.db.AppDatabase;

import javax.inject.Provider;

import app.im.YunxinService;

/**
 * Builds a LoginRepository on every get(); the component keeps a single one.
 */
public final class UserRepositoryFactory implements Provider<LoginRepository> {
    private final Provider<Context> contextProvider;
    private final Provider<AppDatabase> databaseProvider;
    /**
     * This dependency is itself a repository provider, so each get also draws an
     * UploadMediaRepository from it, whatever that provider returns at the time.
     */
    private final Provider<UploadMediaRepository> uploadMediaRepositoryProvider;
    private final Provider<YunxinService> yunxinServiceProvider;

    public UserRepositoryFactory(Provider<Context> contextProvider, Provider<AppDatabase> databaseProvider,
            Provider<UploadMediaRepository> uploadMediaRepositoryProvider, Provider<YunxinService> yunxinServiceProvider) {
        this.contextProvider = contextProvider;
        this.databaseProvider = databaseProvider;
        this.uploadMediaRepositoryProvider = uploadMediaRepositoryProvider;
        this.yunxinServiceProvider = yunxinServiceProvider;
    }

    @Override
    public LoginRepository get() {
        return new LoginRepository(contextProvider.get(), databaseProvider.get(), uploadMediaRepositoryProvider.get(), yunxinServiceProvider.get());
    }
}
