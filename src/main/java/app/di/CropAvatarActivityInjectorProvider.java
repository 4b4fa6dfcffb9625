package app.di;

import javax.inject.Provider;

public class CropAvatarActivityInjectorProvider implements Provider<Object> {
    public final AppComponent component;

    public CropAvatarActivityInjectorProvider(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override
    public Object get() {
        // Every call creates a fresh CropAvatarFactory bound to this component.
        return this.component.new CropAvatarFactory(null);
    }
}
