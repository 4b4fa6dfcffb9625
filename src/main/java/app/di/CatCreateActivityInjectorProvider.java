package app.di;

import javax.inject.Provider;

public class CatCreateActivityInjectorProvider implements Provider<Object> {
    public final AppComponent component;

    public CatCreateActivityInjectorProvider(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override
    public Object get() {
        // Every call creates a fresh CatCreateFactory bound to this component.
        return this.component.new CatCreateFactory(null);
    }
}
