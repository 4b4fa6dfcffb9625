package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new ChatFactory, and nothing is cached between calls.
 */
public class ChatActivityInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public ChatActivityInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new ChatFactory(null);
  }
}
