package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new TopicDetailFactory, and nothing is cached between calls.
 */
public class TopicDetailActivityInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public TopicDetailActivityInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new TopicDetailFactory(null);
  }
}
