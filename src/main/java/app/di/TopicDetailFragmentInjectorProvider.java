package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new TopicDetailFragmentFactory, and nothing is cached between calls.
 */
public class TopicDetailFragmentInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public TopicDetailFragmentInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new TopicDetailFragmentFactory(null);
  }
}
