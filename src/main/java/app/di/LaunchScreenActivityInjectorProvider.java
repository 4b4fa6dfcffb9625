package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new LaunchScreenFactory, and nothing is cached between calls.
 */
public class LaunchScreenActivityInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public LaunchScreenActivityInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new LaunchScreenFactory(null);
  }
}
