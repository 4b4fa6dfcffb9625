package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new EmojiCustomizeFragmentFactory, and nothing is cached between calls.
 */
public class EmojiCustomizeFragmentInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public EmojiCustomizeFragmentInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new EmojiCustomizeFragmentFactory(null);
  }
}
