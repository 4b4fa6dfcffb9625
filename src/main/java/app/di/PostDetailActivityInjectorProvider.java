package app.di;

import javax.inject.Provider;

public class PostDetailActivityInjectorProvider implements Provider<Object> {
    public final AppComponent component;

    public PostDetailActivityInjectorProvider(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override
    public Object get() {
        // Every call creates a fresh PostDetailFactory bound to this component.
        return this.component.new PostDetailFactory(null);
    }
}
