package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new NoticeFragmentFactory, and nothing is cached between calls.
 */
public class NoticeFragmentInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public NoticeFragmentInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new NoticeFragmentFactory(null);
  }
}
