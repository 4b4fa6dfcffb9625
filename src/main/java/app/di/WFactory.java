/*
 * Each get() returns a new inner WSubcomponentFactory of the stored AppComponent, built with null.
 */
package app.di;

public class WFactory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public WFactory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new WSubcomponentFactory(null);
  }
}
