package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new PhotoAlbumFactory, and nothing is cached between calls.
 */
public class PhotoAlbumActivityInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public PhotoAlbumActivityInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new PhotoAlbumFactory(null);
  }
}
