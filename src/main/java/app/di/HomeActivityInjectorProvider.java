package app.di;

import javax.inject.Provider;

public class HomeActivityInjectorProvider implements Provider<Object> {
    public final AppComponent component;

    public HomeActivityInjectorProvider(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override
    public Object get() {
        // Every call creates a fresh HomeFactory bound to this component.
        return this.component.new HomeFactory(null);
    }
}
