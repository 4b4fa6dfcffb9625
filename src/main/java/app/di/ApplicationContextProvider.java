package app.di;

import android.app.Application;
import android.content.Context;

public final class ApplicationContextProvider implements b4.a.a {
    public final b4.a.a<Application> applicationProvider;
    public final AppMigrations module;

    public ApplicationContextProvider(AppMigrations appMigrations, b4.a.a<Application> applicationProvider) {
        this.module = appMigrations;
        this.applicationProvider = applicationProvider;
    }

    @Override // b4.a.a
    public Object get() {
        AppMigrations appMigrations = this.module;
        // The application is fetched before the module check. The result is the application-level
        // context, not the Application itself, and a null value fails the check.
        Application application = this.applicationProvider.get();
        if (appMigrations != null) {
            d0.y.c.j.f(application, "app");
            Context applicationContext = application.getApplicationContext();
            d0.y.c.j.b(applicationContext, "app.applicationContext");
            d.r.a.a.u(applicationContext, "Cannot return null from a non-@Nullable @Provides method");
            return applicationContext;
        }
        throw null;
    }
}
