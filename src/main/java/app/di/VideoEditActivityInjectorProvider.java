package app.di;

import javax.inject.Provider;

public class VideoEditActivityInjectorProvider implements Provider<Object> {
    public final AppComponent component;

    public VideoEditActivityInjectorProvider(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override
    public Object get() {
        // Every call creates a fresh VideoEditFactory bound to this component.
        return this.component.new VideoEditFactory(null);
    }
}
