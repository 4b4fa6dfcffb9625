package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new TopicPostFragmentFactory, and nothing is cached between calls.
 */
public class TopicPostFragmentInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public TopicPostFragmentInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new TopicPostFragmentFactory(null);
  }
}
