/*
 * Each get() returns a new inner E0SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class E0Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public E0Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new E0SubcomponentFactory(null);
  }
}
