package app.di;

import javax.inject.Provider;

public class VideoPreviewActivityInjectorProvider implements Provider<Object> {
    public final AppComponent component;

    public VideoPreviewActivityInjectorProvider(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override
    public Object get() {
        // Every call creates a fresh VideoPreviewFactory bound to this component.
        return this.component.new VideoPreviewFactory(null);
    }
}
