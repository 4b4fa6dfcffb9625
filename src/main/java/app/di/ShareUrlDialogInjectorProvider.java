package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new ShareUrlDialogFactory, and nothing is cached between calls.
 */
public class ShareUrlDialogInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public ShareUrlDialogInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new ShareUrlDialogFactory(null);
  }
}
