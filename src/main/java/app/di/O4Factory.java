/*
 * Each get() returns a new inner O4SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class O4Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public O4Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new O4SubcomponentFactory(null);
  }
}
