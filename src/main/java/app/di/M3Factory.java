/*
 * Each get() returns a new inner M3SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class M3Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public M3Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new M3SubcomponentFactory(null);
  }
}
