package app.di;

import javax.inject.Provider;

public class CatManageActivityInjectorProvider implements Provider<Object> {
    public final AppComponent component;

    public CatManageActivityInjectorProvider(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override
    public Object get() {
        // Every call creates a fresh CatManageFactory bound to this component.
        return this.component.new CatManageFactory(null);
    }
}
