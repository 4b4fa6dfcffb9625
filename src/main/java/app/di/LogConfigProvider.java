/*
 * Returns a new FileUploader labelled "mc" on every get(); its boolean argument is true only in
 * debug builds that are not automated test runs. A null module makes get() throw
 * NullPointerException instead.
 */
package app.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.picker.FileUploader;
import app.util.common.AppUtilsKt;

public final class LogConfigProvider implements Provider {
    public final AppMigrations module;

    public LogConfigProvider(AppMigrations appMigrations) {
        this.module = appMigrations;
    }

    @Override
    public Object get() {
        if (this.module != null) {
            FileUploader fileUploader = new FileUploader("mc", AppUtilsKt.isDebug() && !AppUtilsKt.isAutoTest());
            Preconditions.checkNotNull(fileUploader, "Cannot return null from a non-@Nullable @Provides method");
            return fileUploader;
        }
        throw null;
    }
}
