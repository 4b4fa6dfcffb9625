package app.di;

import javax.inject.Provider;

public class EmojiProduceActivityInjectorProvider implements Provider<Object> {
    public final AppComponent component;

    public EmojiProduceActivityInjectorProvider(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override
    public Object get() {
        // Every call creates a fresh EmojiProduceFactory bound to this component.
        return this.component.new EmojiProduceFactory(null);
    }
}
