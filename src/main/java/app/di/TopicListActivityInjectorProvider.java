package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new TopicListFactory, and nothing is cached between calls.
 */
public class TopicListActivityInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public TopicListActivityInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new TopicListFactory(null);
  }
}
