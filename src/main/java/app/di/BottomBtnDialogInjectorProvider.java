package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new ManagerFactory, and nothing is cached between calls.
 */
public class BottomBtnDialogInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public BottomBtnDialogInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new ManagerFactory(null);
  }
}
