package app.di;

import javax.inject.Provider;

public class WxEntryActivityInjectorProvider implements Provider<Object> {
    public final AppComponent component;

    public WxEntryActivityInjectorProvider(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override
    public Object get() {
        // Every call creates a fresh WXEntryFactory bound to this component.
        return this.component.new WXEntryFactory(null);
    }
}
