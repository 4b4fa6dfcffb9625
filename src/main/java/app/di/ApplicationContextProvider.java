/*
 * Returns the application-wide Context of the Application from applicationProvider; the provider
 * is queried before the module null check, and a null module makes get() throw
 * NullPointerException.
 */
package app.di;

import kotlin.jvm.internal.Intrinsics;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.app.Application;
import android.content.Context;

public final class ApplicationContextProvider implements Provider {
    public final Provider<Application> applicationProvider;
    public final AppMigrations module;

    public ApplicationContextProvider(AppMigrations appMigrations, Provider<Application> applicationProvider) {
        this.module = appMigrations;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public Object get() {
        AppMigrations appMigrations = this.module;
        Application application = this.applicationProvider.get();
        if (appMigrations != null) {
            Intrinsics.checkNotNullParameter(application, "app");
            // The returned Context lives as long as the application process, so long-lived holders
            // can keep it.
            Context applicationContext = application.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "app.applicationContext");
            Preconditions.checkNotNull(applicationContext, "Cannot return null from a non-@Nullable @Provides method");
            return applicationContext;
        }
        throw null;
    }
}
