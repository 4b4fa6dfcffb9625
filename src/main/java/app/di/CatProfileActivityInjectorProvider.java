package app.di;

import javax.inject.Provider;

public class CatProfileActivityInjectorProvider implements Provider<Object> {
    public final AppComponent component;

    public CatProfileActivityInjectorProvider(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override
    public Object get() {
        // Every call creates a fresh CatProfileFactory bound to this component.
        return this.component.new CatProfileFactory(null);
    }
}
