package app.di;

import javax.inject.Provider;

public class UploadVideoActivityInjectorProvider implements Provider<Object> {
    public final AppComponent component;

    public UploadVideoActivityInjectorProvider(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override
    public Object get() {
        // Every call creates a fresh UploadVideoFactory bound to this component.
        return this.component.new UploadVideoFactory(null);
    }
}
