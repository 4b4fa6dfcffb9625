package app.di;

import javax.inject.Provider;

public class PostReplyActivityInjectorProvider implements Provider<Object> {
    public final AppComponent component;

    public PostReplyActivityInjectorProvider(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override
    public Object get() {
        // Every call creates a fresh PostReplyFactory bound to this component.
        return this.component.new PostReplyFactory(null);
    }
}
