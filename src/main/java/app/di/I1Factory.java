/*
 * Each get() returns a new inner I1SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class I1Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public I1Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new I1SubcomponentFactory(null);
  }
}
