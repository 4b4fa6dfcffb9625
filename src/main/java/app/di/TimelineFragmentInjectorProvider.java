package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new TimelineFragmentFactory, and nothing is cached between calls.
 */
public class TimelineFragmentInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public TimelineFragmentInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new TimelineFragmentFactory(null);
  }
}
