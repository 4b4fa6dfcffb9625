package app.di;

import javax.inject.Provider;

public class CatSelectActivityInjectorProvider implements Provider<Object> {
    public final AppComponent component;

    public CatSelectActivityInjectorProvider(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override
    public Object get() {
        // Every call creates a fresh CatSelectFactory bound to this component.
        return this.component.new CatSelectFactory(null);
    }
}
