package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new AboutAppFragmentFactory, and nothing is cached between calls.
 */
public class AboutAppFragmentInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public AboutAppFragmentInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new AboutAppFragmentFactory(null);
  }
}
