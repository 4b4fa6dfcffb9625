/*
 * Each get() returns a new inner E2SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class E2Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public E2Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new E2SubcomponentFactory(null);
  }
}
