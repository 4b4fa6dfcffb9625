/*
 * Each get() returns a new inner Y1SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class Y1Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public Y1Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new Y1SubcomponentFactory(null);
  }
}
