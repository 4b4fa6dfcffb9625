/*
 * Each get() returns a new inner A1SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class A1Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public A1Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new A1SubcomponentFactory(null);
  }
}
