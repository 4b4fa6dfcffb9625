package app.di;

import app.picker.FileUploader;
import app.util.common.AppUtilsKt;

public final class LogConfigProvider implements b4.a.a {
    public final AppMigrations module;

    public LogConfigProvider(AppMigrations appMigrations) {
        this.module = appMigrations;
    }

    @Override // b4.a.a
    public Object get() {
        if (this.module != null) {
            // The uploader is tagged "mc". Its flag is set only in debug builds that are not
            // auto-test runs.
            FileUploader fileUploader = new FileUploader("mc", AppUtilsKt.isDebug() && !AppUtilsKt.isAutoTest());
            d.r.a.a.u(fileUploader, "Cannot return null from a non-@Nullable @Provides method");
            return fileUploader;
        }
        throw null;
    }
}
