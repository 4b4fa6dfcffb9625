/*
 * Each get() returns a new inner I3SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class I3Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public I3Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new I3SubcomponentFactory(null);
  }
}
