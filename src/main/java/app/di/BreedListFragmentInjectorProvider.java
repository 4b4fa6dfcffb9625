package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new BreedListFragmentFactory, and nothing is cached between calls.
 */
public class BreedListFragmentInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public BreedListFragmentInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new BreedListFragmentFactory(null);
  }
}
