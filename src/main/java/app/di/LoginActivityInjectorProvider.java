package app.di;

import javax.inject.Provider;

public class LoginActivityInjectorProvider implements Provider<Object> {
    public final AppComponent component;

    public LoginActivityInjectorProvider(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override
    public Object get() {
        // Every call creates a fresh LoginFactory bound to this component.
        return this.component.new LoginFactory(null);
    }
}
