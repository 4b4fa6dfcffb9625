/*
 * Each get() returns a new inner S3SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class S3Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public S3Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new S3SubcomponentFactory(null);
  }
}
