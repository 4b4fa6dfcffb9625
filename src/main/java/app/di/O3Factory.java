/*
 * Each get() returns a new inner O3SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class O3Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public O3Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new O3SubcomponentFactory(null);
  }
}
