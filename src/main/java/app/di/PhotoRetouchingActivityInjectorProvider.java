package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new PhotoRetouchingFactory, and nothing is cached between calls.
 */
public class PhotoRetouchingActivityInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public PhotoRetouchingActivityInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new PhotoRetouchingFactory(null);
  }
}
