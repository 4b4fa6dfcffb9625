package app.di;

import javax.inject.Provider;

public class UploadPhotoActivityInjectorProvider implements Provider<Object> {
    public final AppComponent component;

    public UploadPhotoActivityInjectorProvider(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override
    public Object get() {
        // Every call creates a fresh UploadPhotoFactory bound to this component.
        return this.component.new UploadPhotoFactory(null);
    }
}
