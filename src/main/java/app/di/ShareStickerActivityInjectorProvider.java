package app.di;

import javax.inject.Provider;

public class ShareStickerActivityInjectorProvider implements Provider<Object> {
    public final AppComponent component;

    public ShareStickerActivityInjectorProvider(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override
    public Object get() {
        // Every call creates a fresh ShareStickerFactory bound to this component.
        return this.component.new ShareStickerFactory(null);
    }
}
