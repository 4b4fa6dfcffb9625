package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new ChatListFactory, and nothing is cached between calls.
 */
public class ChatListActivityInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public ChatListActivityInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new ChatListFactory(null);
  }
}
