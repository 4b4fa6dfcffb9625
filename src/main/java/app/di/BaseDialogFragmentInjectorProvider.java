package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new BaseDialogFragmentFactory, and nothing is cached between calls.
 */
public class BaseDialogFragmentInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public BaseDialogFragmentInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new BaseDialogFragmentFactory(null);
  }
}
