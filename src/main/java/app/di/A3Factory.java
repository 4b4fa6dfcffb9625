/*
 * Each get() returns a new inner A3SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class A3Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public A3Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new A3SubcomponentFactory(null);
  }
}
