/*
 * Each get() returns a new inner K3SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class K3Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public K3Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new K3SubcomponentFactory(null);
  }
}
