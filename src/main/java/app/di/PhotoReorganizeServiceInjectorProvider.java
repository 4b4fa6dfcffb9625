package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new PhotoReorganizeServiceFactory, and nothing is cached between calls.
 */
public class PhotoReorganizeServiceInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public PhotoReorganizeServiceInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new PhotoReorganizeServiceFactory(null);
  }
}
