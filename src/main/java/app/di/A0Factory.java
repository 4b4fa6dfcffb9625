/*
 * Each get() returns a new inner A0SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class A0Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public A0Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new A0SubcomponentFactory(null);
  }
}
