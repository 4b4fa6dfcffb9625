package app.di;

import javax.inject.Provider;

public class DorleVikGuideActivityInjectorProvider implements Provider<Object> {
    public final AppComponent component;

    public DorleVikGuideActivityInjectorProvider(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override
    public Object get() {
        // Every call creates a fresh DorleVikGuideFactory bound to this component.
        return this.component.new DorleVikGuideFactory(null);
    }
}
