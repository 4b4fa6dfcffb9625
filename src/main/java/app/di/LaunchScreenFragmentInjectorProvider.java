package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new LaunchScreenFragmentFactory, and nothing is cached between calls.
 */
public class LaunchScreenFragmentInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public LaunchScreenFragmentInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new LaunchScreenFragmentFactory(null);
  }
}
