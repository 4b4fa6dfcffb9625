/*
 * Each get() returns a new inner M1SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class M1Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public M1Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new M1SubcomponentFactory(null);
  }
}
