package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new EmojiListFragmentFactory, and nothing is cached between calls.
 */
public class EmojiListFragmentInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public EmojiListFragmentInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new EmojiListFragmentFactory(null);
  }
}
