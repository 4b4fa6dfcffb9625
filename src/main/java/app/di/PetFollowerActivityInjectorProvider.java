package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new PetFollowerFactory, and nothing is cached between calls.
 */
public class PetFollowerActivityInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public PetFollowerActivityInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new PetFollowerFactory(null);
  }
}
