package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new PreviewFragmentFactory, and nothing is cached between calls.
 */
public class PreviewFragmentInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public PreviewFragmentInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new PreviewFragmentFactory(null);
  }
}
