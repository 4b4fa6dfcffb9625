package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new PetListFragmentFactory, and nothing is cached between calls.
 */
public class PetListFragmentInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public PetListFragmentInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new PetListFragmentFactory(null);
  }
}
