package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new TopicDescriptionFragmentFactory, and nothing is cached between calls.
 */
public class TopicDescriptionFragmentInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public TopicDescriptionFragmentInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new TopicDescriptionFragmentFactory(null);
  }
}
