package app.di;

import javax.inject.Provider;

public class NimNotificationDispatchActivityInjectorProvider implements Provider<Object> {
    public final AppComponent component;

    public NimNotificationDispatchActivityInjectorProvider(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override
    public Object get() {
        // Every call creates a fresh NimNotificationFactory bound to this component.
        return this.component.new NimNotificationFactory(null);
    }
}
