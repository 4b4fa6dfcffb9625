package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new MomentCommentFragmentFactory, and nothing is cached between calls.
 */
public class MomentCommentFragmentInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public MomentCommentFragmentInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new MomentCommentFragmentFactory(null);
  }
}
