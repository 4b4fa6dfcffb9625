package app.di;

import javax.inject.Provider;

public class PhotoPreviewActivityInjectorProvider implements Provider<Object> {
    public final AppComponent component;

    public PhotoPreviewActivityInjectorProvider(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override
    public Object get() {
        // Every call creates a fresh PhotoPreviewFactory bound to this component.
        return this.component.new PhotoPreviewFactory(null);
    }
}
