package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new SettingFactory, and nothing is cached between calls.
 */
public class SettingActivityInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public SettingActivityInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new SettingFactory(null);
  }
}
