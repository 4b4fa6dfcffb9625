package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new TodayFragmentFactory, and nothing is cached between calls.
 */
public class TodayFragmentInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public TodayFragmentInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new TodayFragmentFactory(null);
  }
}
