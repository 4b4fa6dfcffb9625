/*
 * Each get() returns a new inner OSubcomponentFactory of the stored AppComponent, built with null.
 */
package app.di;

public class OFactory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public OFactory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new OSubcomponentFactory(null);
  }
}
