/*
 * Each get() returns a new inner E1SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class E1Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public E1Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new E1SubcomponentFactory(null);
  }
}
