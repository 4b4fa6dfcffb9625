package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new MomentCommentReplyFactory, and nothing is cached between calls.
 */
public class MomentCommentReplyActivityInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public MomentCommentReplyActivityInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new MomentCommentReplyFactory(null);
  }
}
