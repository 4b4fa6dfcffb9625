package app.di;

import javax.inject.Provider;

public class CatPhotoReviewActivityInjectorProvider implements Provider<Object> {
    public final AppComponent component;

    public CatPhotoReviewActivityInjectorProvider(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override
    public Object get() {
        // Every call creates a fresh CatPhotoReviewFactory bound to this component.
        return this.component.new CatPhotoReviewFactory(null);
    }
}
